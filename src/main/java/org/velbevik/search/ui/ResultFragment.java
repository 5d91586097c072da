/*
 * Shows the paged search results of one search group in a three-column grid with pull-to-refresh
 * and load-more. A keyword arrives through search or setSearchKeyword, and searchContent sends it
 * through SearchModel in either the new or the old request form, as chosen by AppConfig. Each
 * request callback drops its reply when its keyword no longer equals mQuery. handleOnResponse then
 * fills the adapter, shows or hides the load-more footer or the empty text, and reports the first
 * page and the scroll depth to SearchBurriedPointManager. Clicks from the adapter come back
 * through the delegate methods and go on to OnSearchResultListener, and media status changes reset
 * the list's bottom padding.
 */
package org.velbevik.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.search.model.SearchModel;
import org.velbevik.search.model.bean.SearchGroup;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.stat.SearchBurriedPointManager;
import org.velbevik.search.ui.adapter.result.ResultAdapter;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;
import org.velbevik.search.ui.listener.OnSearchResultListener;

/**
 * @类名: ResultFragment
 * @描述: 搜索结果页面
 */

public class ResultFragment extends BaseFragment implements OnSearchResultDelegateListener {


    private AjSwipeRefreshLayout mRefreshLayout;//刷新控件
    private AutoRecyclerView mArvAudio;

    /**
     * The RecyclerView holds the wrapper's adapter rather than mResultAdapter, so list changes are
     * notified through the wrapper, which also owns the refresh, load-more and empty views.
     */
    protected RecyclerWrapper mRecyclerWrapper;
    /**
     * Set when the keyword differs from lastSearchKey; onSupportVisible then runs a page-0 search,
     * and handleOnResponse clears it after any reply.
     */
    protected boolean isNeedRefresh;
    protected ResultAdapter mResultAdapter;
    protected SearchGroup searchGroup;
    /**
     * Current keyword; replies for any other keyword are dropped by the callbacks in
     * searchContent.
     */
    protected String mQuery = "";
    protected OnSearchResultListener mListener;
    protected SearchModel mSearchModel;
    /**
     * Last page that returned items; load-more asks for mPage + 1, so a failed or empty page is
     * asked for again on the next load-more.
     */
    protected int mPage;
    /**
     * Copy of the last page-0 result, used by isDifferentResultList so that an identical first
     * page is not reported to statistics a second time.
     */
    protected ArrayList<LocalSearchResult> firstPageList = new ArrayList<>();
    /**
     * Keyword last accepted by setSearchKeyword or search; an equal keyword is ignored by both.
     */
    protected String lastSearchKey = "";

    /**
     * Sets the group and the listener as fields, not through an arguments bundle.
     */
    public static ResultFragment newInstance(
            SearchGroup searchGroup, OnSearchResultListener mListener) {
        ResultFragment fragment = new ResultFragment();
        fragment.setSearchGroup(searchGroup);
        fragment.setOnSearchResultListener(mListener);
        return fragment;
    }

    public void setSearchGroup(SearchGroup searchGroup) {
        this.searchGroup = searchGroup;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the model exists before any view callback reaches searchContent;
        // onDestroy cancels its requests.
        mSearchModel = new SearchModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the view inflated earlier, keeping its adapter, wrapper and listeners instead of
        // building a second set.
        if (null != mView) {
            return mView;
        }

        mView = inflater.inflate(R.layout.fragment_search_result, container, false);
        mRefreshLayout = mView.findViewById(R.id.refresh_layout);
        mArvAudio = mView.findViewById(R.id.arv_audio);
        mArvAudio.setOnScrollStateChangedListener(new AutoRecyclerView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(int newState, int firstVisibleItemPosition, int lastVisibleItemPosition) {
                // 0: scrolling has stopped
                if (0 == newState) {
                    // Once scrolling stops, the adapter's real position of the last visible item
                    // is reported as the page depth.
                    SearchBurriedPointManager.sharedInstance()
                            .setSearchResultPageDepth(mResultAdapter.getRealPosition(lastVisibleItemPosition));
                }
            }
        });

        mResultAdapter = new ResultAdapter(mContext, this);


        RelativeLayout.LayoutParams refreshLayoutParams = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        refreshLayoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(
                AppConfig.get().isSearchNewVersion() ? R.dimen.x_15_00 : R.dimen.x_0_33);
        // Grid of 3 spans in which items default to the full width of 3, giving a single-column
        // look.
        CustomGridLayoutManager linearLayoutManager = new CustomGridLayoutManager(mContext, 3);
        linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = 3;
                // Only a non-header item of group type 7 in the old search version drops to 1
                // span, so three such items share a row; a run of six type-7 items fills two rows.
                if (ListUtil.exist(mResultAdapter.getDatas(), position)) {
                    LocalSearchResult result = mResultAdapter.getDatas().get(position);
                    if (!result.isHeader() && result.getSearchGroup().getGroupType() == 7
                            && !AppConfig.get().isSearchNewVersion()) {
                        spanCount = 1;
                    }
                }
                return spanCount;
            }
        });
        mArvAudio.setLayoutManager(linearLayoutManager);
        mRecyclerWrapper = new RecyclerWrapper(mResultAdapter, inflater, mRefreshLayout);
        // Load-more asks for the page after mPage, but only when isMore allows paging for this
        // group.
        mRecyclerWrapper.setOnLoadMoreListener(() -> {
            if (isMore()) {
                searchContent(mQuery, mPage + 1);
            }
        });
        // Pull-to-refresh always restarts at page 0.
        mRecyclerWrapper.setOnRefreshListener(() ->
                searchContent(mQuery, 0));
        mArvAudio.setAdapter(mRecyclerWrapper.getWrapper());
        // Bottom padding of ScreenSize.playerHeight; onSupportVisible and didStatusChanged restore
        // it when it differs.
        mArvAudio.setPadding(0, 0, 0, ScreenSize.playerHeight);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers with MediaManager so that didStatusChanged runs on media status changes.
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onSupportVisible(boolean visible) {
        // Nothing to update before onCreateView has built the list.
        if (null == mArvAudio) {
            return;
        }
        // Restores the bottom padding if it no longer matches the player height, then redraws the
        // list.
        if (visible && mArvAudio.getPaddingBottom() != ScreenSize.playerHeight) {
            mArvAudio.setPadding(0, 0, 0, ScreenSize.playerHeight);
            mRecyclerWrapper.notifyDataSetChanged();
        }
        // A keyword stored while the page was hidden is searched only now, from page 0, with the
        // refresh animation shown.
        if (visible && isNeedRefresh) {
            mRefreshLayout.autoRefreshAnimation();
            searchContent(mQuery, 0);
        }
        if (isSupportVisible()) {
            SearchBurriedPointManager.sharedInstance()
                    .setSearchResultPageDepth(mResultAdapter.getRealPosition(mArvAudio.findLastVisibleItemPosition()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mSearchModel) {
            // Stops the search requests still running through the model.
            mSearchModel.cancelAll();
        }
    }

    public void setOnSearchResultListener(OnSearchResultListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Only records the keyword; the search itself runs on the next onSupportVisible call with
     * visible true.
     */
    public void setSearchKeyword(String keyword) {
        mQuery = keyword;
        if (!StringUtils.equals(lastSearchKey, keyword)) {
            lastSearchKey = mQuery;
            isNeedRefresh = true;
        }
    }

    public void search(String keyword) {
        mQuery = keyword;
        // An unchanged keyword does nothing; a new one clears the list and, once the view exists,
        // searches page 0 at once.
        if (!StringUtils.equals(lastSearchKey, keyword)) {
            // Before onCreateView the adapter is null, so only mQuery changes and lastSearchKey
            // keeps its old value.
            if (null != mResultAdapter) {
                lastSearchKey = mQuery;
                isNeedRefresh = true;
                mResultAdapter.clearData();
                mRecyclerWrapper.notifyDataSetChanged();
                if (null != mRefreshLayout) {
                    mPage = 0;
                    mRefreshLayout.autoRefreshAnimation();
                    searchContent(mQuery, 0);
                } else {
                    if (null != mResultAdapter && mResultAdapter.getDatas().size() > 0) {
                        searchContent(mQuery, 0);
                    }
                }
            }
        }
    }

    protected void searchContent(final String keyword, final int page) {
        // An empty keyword sends nothing and just ends the refresh indicator.
        if (TextUtils.isEmpty(keyword)) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        // A first-page request shows the footer again, so a list whose footer was hidden earlier
        // can page again.
        if (0 == page) {
            mRecyclerWrapper.showLoadMore();
        }
        // The new version sends a single request with a type parameter, and each returned item
        // keeps its own type.
        if (AppConfig.get().isSearchNewVersion()) {
            Map<String, Object> param = new HashMap<>();
            param.put("q", keyword);
            param.put("page", page);
            param.put("type", searchGroup.getGroupType());
            mSearchModel.searchNewContent(param, new AjCallback<SearchResult>() {
                @Override
                public void onResponse(SearchResult result) {
                    // A reply for an older keyword is dropped so that it cannot overwrite the
                    // current results.
                    if (!StringUtils.equals(keyword, mQuery)) {
                        return;
                    }
                    handleOnResponse(convertToNewResult(result), page, null);
                }

                @Override
                public void onError(String code, String msg) {
                    if (!StringUtils.equals(keyword, mQuery)) {
                        return;
                    }
                    handleOnResponse(null, page, msg);
                }
            });
        } else {
            // The old version sends the selected location; with none selected, country, province
            // and city go as empty strings, and each request asks for 20 items.
            LocationBean bean = LocationInfoManager.getInstance().getSelectLocation();
            String country = "";
            String province = "";
            String city = "";
            if (null != bean) {
                country = bean.getCountry();
                province = bean.getProvince();
                city = bean.getCity();
            }

            Map<String, Object> param = new HashMap<>();
            param.put("q", keyword);
            param.put("count", 20);
            param.put("country", country);
            param.put("province", province);
            param.put("city", city);
            param.put("page", page);
            mSearchModel.searchContent(searchGroup.getGroupType(), param, new AjCallback<SearchResult>() {
                @Override
                public void onResponse(SearchResult result) {
                    if (!StringUtils.equals(keyword, mQuery)) {
                        return;
                    }
                    handleOnResponse(convertTo(result, searchGroup), page, null);
                }

                @Override
                public void onError(String code, String msg) {
                    if (!StringUtils.equals(keyword, mQuery)) {
                        return;
                    }
                    handleOnResponse(null, page, msg);
                }
            });
        }
    }

    //转换
    protected ArrayList<LocalSearchResult> convertTo(SearchResult result, SearchGroup searchGroup) {
        // Each content is wrapped in the fragment's own group, so every item carries this tab's
        // group type.
        ArrayList<LocalSearchResult> listResult = new ArrayList<>();
        for (SearchResult.Content content : result.getList()) {
            listResult.add(new LocalSearchResult(searchGroup, content));
        }
        return listResult;
    }
    //转换
    protected ArrayList<LocalSearchResult> convertToNewResult(SearchResult result) {
        ArrayList<LocalSearchResult> listResult = new ArrayList<>();
        for (SearchResult.Content content : result.getList()) {
            // Each item gets a fresh group built from its own content type with an empty name, so
            // items in one reply can carry different group types.
            SearchGroup searchGroup = new SearchGroup(content.getType(), "");
            listResult.add(new LocalSearchResult(searchGroup, content));
        }
        return listResult;
    }

    /**
     * result is null on error, with msg holding the error text; page is the page that was
     * requested.
     */
    protected void handleOnResponse(ArrayList<LocalSearchResult> result, int page, String msg) {
        //如果页面已经销毁 不处理
        if (null == (mView)) {
            return;
        }
        // Only a page-0 result whose content ids differ from the last one replaces firstPageList
        // and is sent to statistics, so a refresh that returns the same list is counted once.
        if (0 == page && isDifferentResultList(result)) {
            firstPageList.clear();
            if (ListUtil.exist(result)) {
                firstPageList.addAll(result);
            }
            SearchBurriedPointManager.sharedInstance().searchResultStat(result);
        }
        // Stops the refresh indicator 50 ms later, through the view's message queue.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        }, 50);
        // Only a non-empty reply moves mPage, and a page-0 reply also scrolls back to the top.
        if (ListUtil.size(result) > 0) {
            mPage = page;
            if (0 == mPage) {
                mArvAudio.scrollTo(0);
            }
            // The second argument is false only for page 0, which tells the adapter whether this
            // is the first page or a later one.
            mResultAdapter.setData(result, 0 != mPage, mQuery);
            mRecyclerWrapper.notifyDataSetChanged();
            // When isMore is false, the footer is hidden right after the first page, so load-more
            // stops there.
            if (isMore()) {
                mRecyclerWrapper.showLoadMore();
            } else {
                mRecyclerWrapper.hideLoadMore();
            }
        } else {
            // On an error or an empty reply, the message is toasted; with nothing shown yet the
            // empty text naming the group appears, otherwise the footer is hidden to end paging.
            ToastUtil.showToast(mContext, msg);
            if (0 == mResultAdapter.getDatas().size()) {
                mResultAdapter.clearData();
                mRecyclerWrapper.notifyDataSetChanged();
                mRecyclerWrapper.showTextEmpty("还没" + searchGroup.getGroupName() + "哦，看看别的吧");
            } else {
                mRecyclerWrapper.hideLoadMore();
            }
        }
        // Any reply, even an error, ends the pending refresh.
        isNeedRefresh = false;

        // Posted so that the depth is read after the list has laid out the new items.
        mArvAudio.post(() -> {
            if (isSupportVisible()) {
                SearchBurriedPointManager.sharedInstance()
                        .setSearchResultPageDepth(mResultAdapter.getRealPosition(mArvAudio.findLastVisibleItemPosition()));
            }
        });
    }

    /**
     * Paging is allowed for every group in the new version, and in the old version for every group
     * type except 0.
     */
    private boolean isMore() {
        return searchGroup.getGroupType() != 0 || AppConfig.get().isSearchNewVersion();
    }

    /**
     * Compares the sizes first, then the content ids position by position, ignoring case; ids a,B
     * against A,b count as the same list, and so do two empty lists.
     */
    private boolean isDifferentResultList(List<LocalSearchResult> result) {
        int firstSize = ListUtil.size(firstPageList);
        int secondSize = ListUtil.size(result);
        if (firstSize != secondSize) {
            return true;
        }
        for (int i = 0; i < secondSize; i++) {
            LocalSearchResult sResult = result.get(i);
            LocalSearchResult fResult = firstPageList.get(i);
            if (!sResult.getItem().getContentId().equalsIgnoreCase(fResult.getItem().getContentId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        // Media states 4102, 4096 and 0 restore the bottom padding, and every status change
        // redraws the list.
        if (context.mediaStatus.state == 4102 || context.mediaStatus.state == 4096
                || context.mediaStatus.state == 0) {
            mArvAudio.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
        mRecyclerWrapper.notifyDataSetChanged();
    }

    @Override
    public void onClickMore(int type) {
        if (null != mListener) {
            mListener.onClickMore(type);
        }
    }

    @Override
    public void onClickResultItem(LocalSearchResult result) {
        if (null != mListener) {
            if (result.getSearchGroup().getGroupType() == 7
                    && !AppConfig.get().isSearchNewVersion()) {
                // In the old version, group type 7 is laid out three per row by the span lookup,
                // so the real position is divided by 3; a real position of 7 gives 2.
                int position = mResultAdapter.getRealPosition(result) / 3;
                mListener.onClickResultItem(result, searchGroup, position);
            } else {
                mListener.onClickResultItem(result, searchGroup, mResultAdapter.getRealPosition(result));
            }
        }
    }

    @Override
    public void onClickResultItemPlay(LocalSearchResult result) {
        if (null != mListener) {
            if (result.getSearchGroup().getGroupType() == 7
                    && !AppConfig.get().isSearchNewVersion()) {
                // Same per-row division as in onClickResultItem; a real position of 5 gives 1.
                int position = mResultAdapter.getRealPosition(result) / 3;
                mListener.onClickResultItemPlay(result, searchGroup, position);
            } else {
                mListener.onClickResultItemPlay(result, searchGroup, mResultAdapter.getRealPosition(result));
            }
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }
}
