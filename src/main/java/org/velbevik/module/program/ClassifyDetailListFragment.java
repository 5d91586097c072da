/*
 * Shows paged search results for one category and sub-category and keeps the rows in step with
 * playback. The list view's callbacks set the page and filter and call the private searchAudio,
 * which cancels any open request, sends the query as search_program_new through DataManager and
 * keeps its token. onRecvResult accepts only the answer carrying that token. A refresh starts at
 * page 0 and takes its keywords from the parent ClassifyDetailFragment. RadioManager callbacks are
 * registered in onCreate, removed in onDestroy, and redraw the rows when the play state or stream
 * changes.
 */
package org.velbevik.module.program;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BaseFragment;
import org.velbevik.entity.CateBigSearch;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.program.view.ClassifyListView;
import org.velbevik.utils.ToastUtil;

public class ClassifyDetailListFragment extends BaseFragment implements RadioManager.OnRadioChangedListener, OnRecvResultListener {

    private ClassifyListView classifyListView;
    private String mKeywords;
    /**
     * Sent as the filter parameter; set from the type passed by each refresh or load-more
     * callback.
     */
    private int mSearchType = 0;
    // 页码
    private int mCurPage;
    private String mScate;
    private String mCate;

    /**
     * Token of the one request in flight, or null when none is open; cleared on answer, cancel or
     * destroy.
     */
    private ResultToken resultToken;

    private ClassifyDetailFragment mClassifyDetailFragment;

    public static ClassifyDetailListFragment newInstance(ClassifyDetailFragment classifyDetailFragment, final String cate, final String scate) {
        ClassifyDetailListFragment classifyDetailListFragment = new ClassifyDetailListFragment();
        // Kept only as a field, not in the arguments, so a page rebuilt from saved state has this
        // as null until refresh looks up the parent fragment again.
        classifyDetailListFragment.mClassifyDetailFragment = classifyDetailFragment;
        Bundle bundle = new Bundle();
        bundle.putString("cate", cate);
        bundle.putString("sCate", scate);
        classifyDetailListFragment.setArguments(bundle);
        return classifyDetailListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mCate = getArguments().getString("cate");
        mScate = getArguments().getString("sCate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);

        classifyListView = new ClassifyListView(getContext(), new ClassifyListView.ViewListener() {
            @Override
            public void onLoadMoreRequested(int type, int page) {
                mSearchType = type;
                mCurPage = page;
                searchAudio();
            }

            @Override
            public void onRefresh(int type) {
                if (mClassifyDetailFragment == null && getParentFragment() instanceof ClassifyDetailFragment) {
                    mClassifyDetailFragment = (ClassifyDetailFragment) getParentFragment();
                }
                // A refresh restarts at page 0, and onRecvResult treats an answer for page 0 as a
                // first page.
                mCurPage = 0;
                mSearchType = type;
                if (mClassifyDetailFragment != null) {
                    mKeywords = mClassifyDetailFragment.getKeywords();
                }
                searchAudio();
            }

            @Override
            public void onClickPlay(CateBigSearch item) {
                RadioManager.getInstance().toggleProgram(item.programId);
            }

            @Override
            public void onClickItem(CateBigSearch item) {
                EnterCommunitytManager.enterCommunityHomeDirect(mContext,item);
            }

        });
        return FragmentAgent.onCreateView(classifyListView,FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load as soon as the view exists, through the list view's refresh.
        classifyListView.refresh();
    }

    @Override
    protected void onSupportVisible(boolean hidden) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate, then cancels any open request and clears the
        // token, so even a late answer fails the token check in onRecvResult.
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        classifyListView.unbind();
        if (resultToken != null) {
            resultToken.cancel();
            resultToken = null;
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    public String getKeyWords(){
        return StringUtils.getStringData(mKeywords);
    }

    /**
     * Stores the new keywords and resets to page 0 before asking the view to refresh, so the next
     * query starts from the first page.
     */
    public void searchAudio(String keywords) {
        mKeywords = keywords;
        mCurPage = 0;
        classifyListView.refresh();
    }

    private void searchAudio() {
        // A new query cancels the previous one, so a slow answer for an older page or filter
        // cannot overwrite newer results.
        if (resultToken != null) {
            resultToken.cancel();
            resultToken = null;
        }
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("filter", String.valueOf(mSearchType));
        parameters.put("page", String.valueOf(mCurPage));
        parameters.put("catName", mCate);
        parameters.put("scatName", mScate);
        // q is sent only for non-empty keywords; otherwise the query covers the whole category and
        // sub-category.
        if (!StringUtils.isEmptyData(mKeywords)) {
            parameters.put("q", mKeywords);
        }

        resultToken = DataManager.getInstance().getData("search_program_new", this, parameters);
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Skips a null status and the single state 4096; any other state redraws the rows.
        if(playStatus == null || playStatus.getState() == 4096){
            return;
        }
        classifyListView.notifyDataSetChanged();
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
        // A stream change updates the padding before redrawing.
        classifyListView.changePadding();
        classifyListView.notifyDataSetChanged();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Answers carrying any other token, from cancelled or replaced requests, are ignored.
        if (resultToken == this.resultToken) {
            this.resultToken = null;
            if(result.getSuccess() && result.getData() != null){
                classifyListView.setKey(mKeywords);
                // The page is read from the answering request's own parameters, not from mCurPage,
                // which may have moved on; page "0" passes true and any later page, e.g. "2",
                // passes false.
                classifyListView.notifyDataSetChanged((ArrayList<CateBigSearch>) result.getData(), String.valueOf(resultToken.getParametets().get("page")).equals("0"));
            }else {
                ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "获取数据失败");
                // Only a failed first page puts the list in its failure state; a failed later page
                // just shows the toast.
                if (String.valueOf(resultToken.getParametets().get("page")).equals("0")) {
                    classifyListView.notifyFailure();
                }
            }
        }
    }
}
