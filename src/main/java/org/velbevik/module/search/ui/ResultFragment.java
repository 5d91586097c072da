/*
 * Shows one tab of search results, with the group chosen at creation deciding which filter buttons
 * appear, how they map to search types and which empty message is shown. A query set through
 * search, a pull to refresh, a load-more request or a filter click all end in searchContent, which
 * asks SearchModel for one page and passes the answer to addData. addData updates ResultAdapter
 * and the RecyclerWrapper around it. mQuery, mType and mPage carry the current query, type and
 * last loaded page between these calls. The fragment also listens to RadioManager and the download
 * presenter to redraw rows, registering in onViewCreated and unregistering in onDestroyView.
 */
package org.velbevik.module.search.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.http.OnResponse;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import org.velbevik.module.download.presenter.IAudioDownloadPresenterImpl;
import org.velbevik.module.download.view.listener.IDownloadView;
import org.velbevik.module.search.model.SearchModel;
import org.velbevik.module.search.model.localbean.LocalSearchResult;
import org.velbevik.module.search.ui.adapter.result.ResultAdapter;
import org.velbevik.module.search.ui.listener.OnSearchClickListener;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

/**
 *
 * <pre>
 *     desc  : 搜索结果fragment
 * </pre>
 */

public class ResultFragment extends BaseFragment<IAudioDownloadPresenter> implements RadioManager.OnRadioChangedListener, IDownloadView<AudioTable>{

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null in onDestroyView, so these
     * are null while no view exists; the null checks on mRefreshLayout and mArvAudio below rely on
     * that.
     */
    @Bind(R.id.radio_group)
    RadioGroup mRadioGroup;
    @Bind(R.id.rbt_1)
    RadioButton mRbt1;
    @Bind(R.id.rbt_2)
    RadioButton mRbt2;
    @Bind(R.id.rbt_3)
    RadioButton mRbt3;
    @Bind(R.id.rbt_4)
    RadioButton mRbt4;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.arv_audio)
    AutoRecyclerView mArvAudio;

    private SearchModel mSearchModel;
    private ResultAdapter mResultAdapter;
    private RecyclerWrapper mRecyclerWrapper;
    private OnSearchClickListener mListener;

    /**
     * Read from the "group" argument; values 0 to 4 have their own filter labels and empty
     * messages, and 0 also hides the filters and turns off paging through isAll.
     */
    private int mGroup;
    /**
     * Last page whose results arrived; it is set only in addData, so a failed next-page request
     * leaves it unchanged and the next load-more asks for the same page again.
     */
    private int mPage;
    /**
     * Search type reused by load-more and refresh; it is set when a request is sent, not when it
     * succeeds, so a failed filter change still sticks.
     */
    private int mType;
    /**
     * Starts empty, so any refresh before search is called sends no request.
     */
    private String mQuery = "";

    /**
     * The group is kept in the fragment arguments, while the listener is held only in a field of
     * this instance.
     */
    public static ResultFragment newInstance(int group, OnSearchClickListener listener) {
        ResultFragment fragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("group", group);
        fragment.setArguments(bundle);
        fragment.setOnSearchClickListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroup = getArguments().getInt("group", 0);
        mType = 0;
        mSearchModel = new SearchModel();
        // Built here, before onCreateView, because the adapter created there is handed this
        // presenter.
        mPresenter = new IAudioDownloadPresenterImpl(mContext, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The four arguments are pushed onto FragmentAgent stacks here and popped again in the
        // return statement, so each push must stay paired with its pop.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The inflate arguments are handed to InflateAgent and read back one by one for the actual
        // inflate call, which does not attach the view to container.
        InflateAgent.beginInflate(inflater, R.layout.fragment_search_result, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);
        // The adapter takes mListener's value at this moment, so setOnSearchClickListener only
        // reaches it when called before onCreateView.
        mResultAdapter = new ResultAdapter(mContext, mPresenter, mListener);
        mArvAudio.setLayoutManager(new LinearLayoutManager(mContext));
        // The list is given the wrapper's adapter, so every refresh of the list below goes through
        // mRecyclerWrapper rather than mResultAdapter.
        mRecyclerWrapper = new RecyclerWrapper(mResultAdapter, inflater, mRefreshLayout, true);
        mRecyclerWrapper.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Group 0 never loads past its first page; other groups ask for the page after the
                // last one that arrived.
                if (!isAll()) {
                    searchContent(mQuery, mType, mPage + 1);
                }
            }
        });
        mRecyclerWrapper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0 with the current query and type.
                searchContent(mQuery, mType, 0);
            }
        });
        mArvAudio.setAdapter(mRecyclerWrapper.getWrapper());
        // Leaves room of ScreenSize.playerHeight below the last row; onSupportVisible and
        // onStreamChanged apply it again when needed.
        mArvAudio.setPadding(0, 0, 0, ScreenSize.playerHeight);
        // Each group labels only the buttons it uses and hides the rest; group 0 hides the whole
        // radio group, and any other value keeps the layout's own labels.
        switch (mGroup) {
            case 0:
                mRadioGroup.setVisibility(View.GONE);
                break;
            case 1:
                mRbt1.setText("全部");
                mRbt2.setText("正在直播");
                mRbt3.setText("收听最多");
                mRbt4.setText("粉丝最多");
                break;
            case 2:
            case 3:
                mRbt1.setText("全部");
                mRbt2.setText("最多播放");
                mRbt3.setText("最新上传");
                mRbt4.setVisibility(View.GONE);
                break;
            case 4:
                mRbt1.setText("内容");
                mRbt2.setText("发帖人");
                mRbt3.setVisibility(View.GONE);
                mRbt4.setVisibility(View.GONE);
                break;
        }
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with each view and removed in onDestroyView, so a view recreated from the
        // back stack gets radio callbacks again.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        if (mPresenter!=null) {
            mPresenter.addListener(this);
        }
        if (mRefreshLayout != null) {
            // Runs with each new view, so a view recreated from the back stack searches again for
            // the kept query.
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onSupportVisible(boolean isVisible) {
        if (mArvAudio != null && isVisible) {
            // Padding is applied again only when the player height no longer matches, which avoids
            // a full redraw on every visibility change.
            if (mArvAudio.getPaddingBottom() != ScreenSize.playerHeight) {
                mArvAudio.setPadding(0, 0, 0, ScreenSize.playerHeight);
                mRecyclerWrapper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        if (mPresenter!=null) {
            mPresenter.removeListener();
        }
    }

    @Override
    public void onDestroy() {
        if (mSearchModel != null) {
            // Pending requests are cancelled before the fragment goes away, so their callbacks do
            // not run into a dead fragment.
            mSearchModel.cancelAll();
        }
        super.onDestroy();
    }

    @OnClick({R.id.rbt_1, R.id.rbt_2, R.id.rbt_3, R.id.rbt_4})
    public void clickRbt(View view) {
        // The spinner is shown directly because this path calls the search itself rather than
        // going through the refresh listener; it is shown first, so an empty query clears it.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
        // For group 1 the second button sends type 3 and the fourth type 1; for other groups it is
        // the other way round. The first button always sends type 0 and the third type 2, and
        // every click restarts at page 0 with the current query.
        switch (view.getId()) {
            case R.id.rbt_1:
                searchContent(mQuery, 0, 0);
                break;
            case R.id.rbt_2:
                if (mGroup == 1) {
                    searchContent(mQuery, 3, 0);
                }else{
                    searchContent(mQuery, 1, 0);
                }
                break;
            case R.id.rbt_3:
                searchContent(mQuery, 2, 0);
                break;
            case R.id.rbt_4:
                if (mGroup == 1) {
                    searchContent(mQuery, 1, 0);
                }else{
                    searchContent(mQuery, 3, 0);
                }
                break;
        }
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        mListener = listener;
    }

    /**
     * Before a view exists only the query is stored, and the first search then runs from
     * onViewCreated.
     */
    public void search(String query) {
        mQuery = query;
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void searchContent(String query, int type, final int page) {
        // An empty query sends no request, so the refresh spinner started by the caller is
        // cleared here directly.
        if (TextUtils.isEmpty(query)) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
        } else {
            // A first-page request shows the load-more footer again, which an earlier empty or
            // final page may have hidden.
            if (page == 0) {
                mRecyclerWrapper.showLoadMore();
            }
            mType = type;
            mSearchModel.searchContent(query, mGroup, type, page, new OnResponse<ArrayList<LocalSearchResult>>() {
                @Override
                public void onSuccess(ArrayList<LocalSearchResult> searchResults, Object obj) {
                    // page is the one this request asked for, captured by the callback, so a late
                    // answer is still filed under its own page.
                    addData(searchResults, page);
                    if (mRefreshLayout!=null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtil.showToast(mContext, msg);
                    if (mRefreshLayout!=null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    private void addData(ArrayList<LocalSearchResult> searchResults, int page) {
        // A null list, or results that arrive after the view is gone, are dropped without touching
        // mPage or the list.
        if (searchResults != null && mView != null) {
            mPage = page;
            // isMore is false only for page 0, and a fresh first page also scrolls the list back
            // to the top.
            boolean isMore = mPage != 0;
            if (!isMore && mArvAudio != null) {
                mArvAudio.scrollTo(0);
            }
            if (searchResults.size() > 0) {
                mResultAdapter.setData(searchResults, isMore, mQuery);
                mRecyclerWrapper.notifyDataSetChanged();
                // In group 0 the footer is hidden after any non-empty page because it never pages;
                // other groups keep it until an empty page arrives.
                if (isAll()) {
                    mRecyclerWrapper.hideLoadMore();
                } else {
                    mRecyclerWrapper.showLoadMore();
                }
            } else {
                // An empty first page clears the list and shows the group's message, empty for a
                // group outside 0 to 4; an empty later page only hides the footer, which ends
                // paging.
                if (mPage == 0) {
                    StringBuilder sb = new StringBuilder();
                    switch (mGroup) {
                        case 0:
                            sb.append("还没内容哦，看看别的吧");
                            break;
                        case 1:
                            sb.append("还没节目哦，看看别的吧");
                            break;
                        case 2:
                            sb.append("还没专辑哦，看看别的吧");
                            break;
                        case 3:
                            sb.append("还没音频哦，看看别的吧");
                            break;
                        case 4:
                            sb.append("还没帖子哦，看看别的吧");
                            break;
                    }
                    mResultAdapter.clearData();
                    mRecyclerWrapper.notifyDataSetChanged();
                    mRecyclerWrapper.showTextEmpty(sb.toString());
                } else {
                    mRecyclerWrapper.hideLoadMore();
                }
            }
        }
    }

    /**
     * Paging is off only for group 0; every other group keeps asking for pages until one comes
     * back empty.
     */
    private boolean isAll(){
        return mGroup==0;
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Only the listed play states redraw the list; any other state is ignored.
        switch (playStatus.getState()) {
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                mRecyclerWrapper.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int pos) {
        // The player height may have changed with the stream, so the bottom padding is reset
        // before redrawing.
        mArvAudio.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mRecyclerWrapper.notifyDataSetChanged();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onStatusUpdate(HashMap<String, AudioTable> map) {

    }

    @Override
    public void onDownloadUpdate(HashMap<String, AudioTable> map) {
        // Adapter index i is shifted by the wrapper's header count to get the list position; with
        // one header, the result at i = 2 is redrawn at position 3. Only audio results are
        // checked, matched to map entries by their audio attachment's live URL.
        int headerCount = mRecyclerWrapper.getHeaderCount();
        for (int i=0; i<mResultAdapter.getDatas().size(); i++) {
            LocalSearchResult result = mResultAdapter.getDatas().get(i);
            if (result.isAudio()) {
                if (map.containsKey(result.getItem().getAudioAttach().getLiveUrl())) {
                    result.setAudioTable(map.get(result.getItem().getAudioAttach().getLiveUrl()));
                    mRecyclerWrapper.notifyItemChanged(i + headerCount);
                }
            }
        }
    }
}
