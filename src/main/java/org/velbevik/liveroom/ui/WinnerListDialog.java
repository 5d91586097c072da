/*
 * Shows a paged list of prize winners for one id in a dialog fragment, with pull-to-refresh,
 * load-more and an empty message. newInstance stores the id in the arguments and onCreate reads it
 * back. onCreateView builds the view only while mView is unset, so later passes reuse the layout,
 * adapter and helper; onDestroyView detaches mView from its parent so it can be returned again.
 * Refresh and load-more both go through getWinnerList, which keeps only one call outstanding,
 * replaces the data for offset 0 and appends otherwise. The automatic first refresh runs in
 * onViewCreated only while the adapter is empty.
 */
package org.velbevik.liveroom.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.refresh.MultiWrapperHelper;
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener;
import com.belnoro.android.base.widget.refresh.OnRefreshListener;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.bean.WinnerInfo;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.model.service.LiveRoomServiceImpl;

import retrofit2.Call;

/**
 * 中奖用户列表
 */
public class WinnerListDialog extends BaseDialogFragment {

    AutoRecyclerView recy;
    AjSwipeRefreshLayout refreshLayout;
    TextView commonTitle;
    View line;
    ImageView close;
    /**
     * Id sent as the first argument of every winner list request.
     */
    private long mPhId;

    private CommonAdapter<WinnerInfo> adapter;
    private MultiWrapperHelper mMultiWrapperHelper;
    private LiveRoomSkin mSkin;
    private static String TITLE = "中奖用户";
    /**
     * Batch size requested per call; the response handler compares the batch length with a literal
     * 20, which matches this value.
     */
    private static int COUNT = 20;

    public static WinnerListDialog newInstance(long phId){
        WinnerListDialog instance = new WinnerListDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("phId", phId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mPhId = bundle.getLong("phId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When mView is already set, the earlier layout, bindings and loaded rows are returned as
        // they are, without inflating again.
        if (mView == null){
            mView = inflater.inflate(R.layout.winner_list_layout, container, false);
            ButterKnife.bind(this, mView);
            // initSkin runs after bind and before initAdapter, because it reads the bound title,
            // line and close views and sets the mSkin that convert uses.
            initSkin();
            initAdapter();
            commonTitle.setText(TITLE);
            recy.setLayoutManager(new LinearLayoutManager(mContext));
            mMultiWrapperHelper = new MultiWrapperHelper(adapter, inflater, refreshLayout, true);
            mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Load-more passes the current row count as the offset; after 40 rows, for
                    // example, the next request starts at index 40.
                    getWinnerList(adapter.getDatas().size());
                }
            });
            mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getWinnerList(0);
                }
            });
            // The RecyclerView gets the helper's wrapper instead of the bare adapter, which is why
            // data changes below are announced through the helper.
            recy.setAdapter(mMultiWrapperHelper.getWrapper());
            mMultiWrapperHelper.showLoadMore();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an empty list triggers the automatic refresh, so a reused view that already has
        // rows is not reloaded.
        if (adapter.getDatas().size() == 0){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reused mView must have no parent when onCreateView returns it again, because Android
        // refuses to add a view that already has one.
        if (mView.getParent() != null){
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new CommonAdapter<WinnerInfo>(mContext, R.layout.winner_item_layout, new ArrayList<WinnerInfo>()) {
                @Override
                protected void convert(ViewHolder holder, WinnerInfo info, int position) {
                    // A null row returns early, leaving the recycled row's earlier contents in
                    // place.
                    if (info == null) {
                        return;
                    }
                    //用户昵称
                    holder.setText(R.id.winner_item_usrnick, info.getUserNickName());
                    holder.setTextColor(R.id.winner_item_usrnick, mSkin.getDialogTextColor());
                    //奖品信息
                    if (info.getListingType() == 0) {
                        holder.setText(R.id.winner_item_rewardinfo, info.getRewardDescription() + "x" + info.getRewardCount());
                    } else {
                        holder.setText(R.id.winner_item_rewardinfo, info.getRewardCount() + "x1");
                    }
                    holder.setTextColor(R.id.winner_item_rewardinfo, mSkin.getDialogTextColor());
                    //用户头像
                    AImageView userImg = holder.getView(R.id.winner_item_userimg);
                    //奖品图标
                    AImageView awardImage = holder.getView(R.id.winner_item_rewardimg);
                    // The avatar listener only records the click for analytics.
                    userImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.trackViewOnClick(v);
                        }
                    });
                    userImg.showSmallImage(info.getUserImgPath());
                    awardImage.showSmallImage(info.getRewardImgPath());
                }
            };
        }
    }

    /**
     * 给各个view设置对应的样式
     */
    private void initSkin() {
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        mView.setBackgroundColor(mSkin.getDialogBgColor());
        commonTitle.setTextColor(mSkin.getDialogTextColor());
        line.setBackgroundColor(mSkin.getDialogLineColor());
        //关闭按钮
        close.setImageResource(mSkin.getLrDetailCloseResName());
    }

    private Call call;
    private void getWinnerList(final int index){
        // Cancelling the previous call keeps one request outstanding, so a late response for an
        // older offset cannot mix into the list.
        if (call != null){
            call.cancel();
        }
        call = AjRetrofit.getInstance().getServiceImpl(LiveRoomServiceImpl.class)
                .getWinnerList(mPhId, index, COUNT, new AjCallback<ArrayList<WinnerInfo>>() {
            @Override
            public void onResponse(ArrayList<WinnerInfo> infoArrayList) {
                // A null result is handled as an empty list.
                if (infoArrayList == null){
                    infoArrayList = new ArrayList<WinnerInfo>();
                }
                // Offset 0 means a refresh, so the old rows are dropped before the new batch is
                // added; any other offset appends.
                if (index == 0){
                    adapter.getDatas().clear();
                }
                adapter.getDatas().addAll(infoArrayList);
                mMultiWrapperHelper.notifyDataSetChanged();
                // A batch shorter than 20 hides load-more as the last page, while a full batch
                // keeps it shown.
                if (infoArrayList.size() < 20){
                    mMultiWrapperHelper.hideLoadMore();
                } else {
                    mMultiWrapperHelper.showLoadMore();
                }
                refreshLayout.setRefreshing(false);
                // The empty message depends on the total row count, not on this batch, so an empty
                // later page still shows the rows already loaded.
                if (adapter.getDatas().size() == 0){
                    mMultiWrapperHelper.showEmpty("当前没有中奖用户");
                } else {
                    mMultiWrapperHelper.hideEmpty();
                }
            }

            @Override
            public void onError(String code, String msg) {
                // An error only shows a toast and stops the spinner; the rows and the load-more
                // state stay as they were.
                ToastUtil.showToast(mContext, msg);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Called through the binder's click listener on the close view.
     */
    public void onClick(){
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending response is cancelled so that it cannot run after the fragment is destroyed;
        // unbind then clears the bound view fields.
        if (call != null){
            call.cancel();
        }
        ButterKnife.unbind(this);
    }
}
