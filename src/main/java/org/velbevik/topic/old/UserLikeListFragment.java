/*
 * Shows a paged list of the users who liked a topic, under a toolbar whose left button pops the
 * fragment and whose right button opens a brand home for the program. newInstance stores programId
 * and topicId as arguments, and onCreate reads them back. onCreateView binds the views and wraps
 * an adapter over mList in a RecyclerWrapper, and onViewCreated starts a refresh. Refresh and
 * load-more both call getTopicFavoriteList, whose callback clears mList for page 0, appends the
 * returned users and redraws the list.
 */
package org.velbevik.topic.old;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.LikeInfo;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.topic.model.TopicModel;

/**点赞用户列表
 */

public class UserLikeListFragment extends BaseFragment {
    CustomToolBar mCustomBar;
    AjSwipeRefreshLayout mRefreshLayout;
    AutoRecyclerView mRecy;

    /**
     * Both ids stay 0 when the fragment has no arguments.
     */
    private long mProgramId;
    private long mTopicId;

    private TopicModel mTopicModel;
    private RecyclerWrapper mRecycleWrapper;
    /**
     * The adapter reads this same list, and getTopicFavoriteList changes it in place, so the field
     * must not be reassigned after onCreateView.
     */
    private ArrayList<User> mList;

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    /**
     * Ids travel in the arguments Bundle, which Android keeps when it recreates the fragment, not
     * in constructor fields.
     */
    public static UserLikeListFragment newInstance(long programId,long topicId){
        UserLikeListFragment fragment = new UserLikeListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("programId", programId);
        bundle.putLong("topicId", topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopicModel = new TopicModel();
        mList = new ArrayList<>();
        if(getArguments()!=null){
            mProgramId = getArguments().getLong("programId");
            mTopicId = getArguments().getLong("topicId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_like_list, container, false);
        ButterKnife.bind(this, mView);
        mCustomBar.setLeftListener(view -> {
            popFragment();
            ClickTracker.trackViewOnClick(view);
        }).setRightListener(view -> {
            pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(mProgramId));
            ClickTracker.trackViewOnClick(view);
        });

        mRecy.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleWrapper = new RecyclerWrapper(new CommonAdapter<User>(mContext, R.layout.item_user_like, mList) {
            @Override
            protected void convert(ViewHolder holder, final User user, int position) {
                // The divider line is hidden only above the first row; the name and sign rows are
                // hidden when their text is empty.
                holder.setVisible(R.id.line, position != 0);
                ((AImageView)holder.getView(R.id.aiv_portrait)).showSmallImage( user.getImgPath());
                holder.setVisible(R.id.tv_user_name,!TextUtils.isEmpty(user.getNick()));
                holder.setText(R.id.tv_user_name, user.getNick() );
                ((AImageView)holder.getView(R.id.aiv_user_level)).showSmallImage( user.getRankimgPath());
                holder.setVisible(R.id.tv_user_sign,!TextUtils.isEmpty(user.getIntro()));
                holder.setText(R.id.tv_user_sign, user.getIntro() );

                holder.getConvertView().setOnClickListener(view -> {
                    pushFragment(ParentBrandHomeFragment.newInstance().setUserId(user.getUserId()));
                    ClickTracker.trackViewOnClick(view);
                });
            }

        },inflater, mRefreshLayout).setOnLoadMoreListener(()->{
            // The next page index is the count of pages already held, at 10 users a page with a
            // partial page counted as one: 20 users gives 2, 23 users gives 2 + 1 = 3.
            int page = mList.size()/ 10 + (mList.size()%10 == 0 ? 0 : 1);
            getTopicFavoriteList(page);
        });
        mRecycleWrapper.setOnRefreshListener(()->{
            // Page 0 makes the response callback clear mList before adding, so a refresh replaces
            // rather than appends.
            getTopicFavoriteList(0);
        });

        mRecy.setAdapter(mRecycleWrapper.getWrapper());
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // The TopicModel is cancelled here because its callbacks use mRefreshLayout and
        // mRecycleWrapper, which belong to the view just released.
        mTopicModel.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Page 0 replaces the list and any other page appends to it; success and error both stop the
     * refresh spinner.
     */
    public void getTopicFavoriteList(int page) {
        mTopicModel.getTopicFavoriteList(mTopicId, page, new AjCallback<LikeInfo>() {
            @Override
            public void onResponse(LikeInfo liveList) {
                super.onResponse(liveList);
                mRefreshLayout.setRefreshing(false);
                // Clearing only once the response arrives keeps the old rows on screen while the
                // request is pending.
                if (page == 0) mList.clear();
                // Load-more stays offered while ListUtil.exist accepts the returned user list;
                // otherwise it is hidden.
                if (ListUtil.exist(liveList.getUserList()) ) {
                    mRecycleWrapper.showLoadMore();
                } else {
                    mRecycleWrapper.hideLoadMore();
                }
                mList.addAll(liveList.getUserList());
                mRecycleWrapper.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                mRefreshLayout.setRefreshing(false);
                // On error mList is left as it was, and only the server message is shown as a
                // toast.
                ToastUtil.showToast(mContext, message);
            }
        });
    }

}
