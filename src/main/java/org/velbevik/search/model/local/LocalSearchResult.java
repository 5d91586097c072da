/*
 * Pairs a server-defined search group with either one result item or, for a header row, a total
 * count. A null item marks the row as a header.
 */
package org.velbevik.search.model.local;

import com.belnoro.android.base.search.SearchResult;

import java.io.Serializable;

import org.velbevik.search.model.bean.SearchGroup;

public class LocalSearchResult implements Serializable {

    //组
    private SearchGroup searchGroup;
    //项
    private SearchResult.Content item;

    //是否为关键字,对应搜索结果索引
    private int keywordGridIndex;

    //当前类别的数量
    private int totalCount;

    public LocalSearchResult() {
    }
    public LocalSearchResult(SearchGroup searchGroup, SearchResult.Content item) {
        this.searchGroup = searchGroup;
        this.item = item;
    }
    /**
     * Leaves item null, so rows built this way report isHeader() as true.
     */
    public LocalSearchResult(SearchGroup searchGroup,int totalCount) {
        this.searchGroup = searchGroup;
        this.totalCount=totalCount;
    }
    public SearchGroup getSearchGroup() {
        // Returns a new empty object when the field is null, so callers never get null and must
        // use isHeader() to tell headers from items.
        return searchGroup==null?new SearchGroup():searchGroup;
    }

    public SearchResult.Content getItem() {
        return item==null?new SearchResult.Content():item;
    }

    public void setItem(SearchResult.Content item) {
        this.item = item;
    }
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isHeader() {
        return item == null;
    }

    public int getKeywordGridIndex() {
        return keywordGridIndex;
    }

    public void setKeywordGridIndex(int keywordGridIndex) {
        this.keywordGridIndex = keywordGridIndex;
    }
}
