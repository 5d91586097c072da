/*
 * Runs the combined ("all") search tab in one of two modes, chosen by the app config. In the new
 * mode, one request with the keyword and page is converted by convertToNewResult. In the old mode,
 * one request goes to each SearchGroup. Each group's header item and at most three results are
 * stored in resultArray under its group type, and when every request has answered, toResults joins
 * them in searchGroups order. Responses to an old query are dropped, by keyword in the new mode
 * and by sequence number in the old.
 */
package org.velbevik.search.ui;

import android.text.TextUtils;
import android.util.SparseArray;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.http.AjCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.velbevik.search.model.bean.SearchGroup;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.listener.OnSearchResultListener;

/**
 * 综合搜索
 */

public class ResultAllFragment extends ResultFragment {
    private List<SearchGroup> searchGroups;
    /**
     * Per-search results keyed by group type: a header item followed by up to three results.
     */
    protected final SparseArray<List<LocalSearchResult>> resultArray = new SparseArray<>();
    /**
     * Raised for each old-mode search, so callbacks from an earlier search see a different seq and
     * return early.
     */
    private int searchSeq;

    public static ResultAllFragment newInstance(SearchGroup searchGroup, List<SearchGroup> searchGroups, OnSearchResultListener listener) {
        ResultAllFragment resultFragment = new ResultAllFragment();
        resultFragment.setSearchGroup(searchGroup);
        resultFragment.setSearchGroups(searchGroups);
        resultFragment.setOnSearchResultListener(listener);
        return resultFragment;
    }

    public void setSearchGroups(List<SearchGroup> searchGroups) {
        this.searchGroups = searchGroups;
    }

    @Override
    public void searchContent(final String keyword, final int page) {
        // An empty keyword starts no request.
        if (!TextUtils.isEmpty(keyword)) {
            if (0 == page) {
                // Only page 0 turns on the loading footer before the request.
                mRecyclerWrapper.showLoadMore();
            }
            if (AppConfig.get().isSearchNewVersion()) {
                Map<String, Object> params = new HashMap<>();
                params.put("q", keyword);
                params.put("page", page);
                mSearchModel.searchNewContent(params, new AjCallback<SearchResult>() {
                    @Override
                    public void onResponse(SearchResult searchResult) {
                        // A response for a keyword that is no longer the current query is ignored.
                        if (!TextUtils.equals(keyword, mQuery)) {
                            return;
                        }
                        ArrayList<LocalSearchResult> resultKeyList = convertToNewResult(searchResult);
                        handleOnResponse(resultKeyList, page, "");
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (!TextUtils.equals(keyword, mQuery)) {
                            return;
                        }
                        handleOnResponse(null, page, errorMsg);
                    }
                });
            } else {
                // Clears the previous search's groups so they cannot mix into this result.
                resultArray.clear();
                final int seq = ++searchSeq;
                // Counts down one per group. The merged result is delivered when it reaches 0;
                // with 4 groups, the fourth callback to return delivers it.
                final AtomicInteger counter = new AtomicInteger(searchGroups.size());
                LocationBean selectLocation = LocationInfoManager.getInstance().getSelectLocation();
                String province = "", city = "", country = "";
                // With no selected location, the country, province and city parameters are sent as
                // "".
                if (selectLocation != null) {
                    country = selectLocation.getCountry();
                    province = selectLocation.getProvince();
                    city = selectLocation.getCity();
                }

                Map<String, Object> params = new HashMap<>();
                params.put("q", keyword);
                // Asks each group for only three results, the most this tab shows per group.
                params.put("count", 3);
                params.put("country", country);
                params.put("province", province);
                params.put("city", city);
                params.put("page", page);
                for (final SearchGroup group : searchGroups) {
                    mSearchModel.searchContent(group.getGroupType(), params, new AjCallback<SearchResult>() {
                        @Override
                        public void onResponse(SearchResult searchResult) {
                            if (seq != searchSeq) {
                                return;
                            }
                            // A group with no hits adds nothing, so it has neither a header nor
                            // rows.
                            if (ListUtil.size(searchResult.getList()) > 0) {
                                List<LocalSearchResult> data = new ArrayList<>();
                                // The header item carries the group and its total hit count.
                                data.add(new LocalSearchResult(group, searchResult.getTotal()));
                                List<LocalSearchResult> tempList = convertTo(searchResult, group);
                                // Keeps only the first three converted results if more came back.
                                data.addAll(ListUtil.size(tempList) > 3 ? tempList.subList(0, 3) : tempList);
                                resultArray.put(group.getGroupType(), data);
                            }
                            counter.set(counter.get() - 1);
                            if (counter.get() <= 0) {
                                handleOnResponse(toResults(), page, "");
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            if (seq != searchSeq) {
                                return;
                            }
                            // Errors count down too, so a failed group does not hold back the
                            // others. If the last callback to arrive is an error, its message is
                            // passed along with the results collected so far.
                            counter.set(counter.get() - 1);
                            if (counter.get() <= 0) {
                                handleOnResponse(toResults(), page, errorMsg);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Follows searchGroups order, not arrival order, so groups always show in their configured
     * order whichever request finished first.
     */
    private ArrayList<LocalSearchResult> toResults() {
        ArrayList<LocalSearchResult> list = new ArrayList<>();
        for (SearchGroup sg : searchGroups) {
            List<LocalSearchResult> temp = resultArray.get(sg.getGroupType());
            if (ListUtil.size(temp) > 0) {
                list.addAll(temp);
            }
        }
        return list;
    }

}
