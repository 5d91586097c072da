/*
 * Result-list callbacks like the delegate variant, except that item and play clicks also carry the
 * owning SearchGroup and the item's position.
 */
package org.velbevik.search.ui.listener;

import org.velbevik.search.model.bean.SearchGroup;
import org.velbevik.search.model.local.LocalSearchResult;

public interface OnSearchResultListener {

    /**
     * 更多
     */
    void onClickMore(int position);

    void onClickResultItem(LocalSearchResult item, SearchGroup group, int position);

    void onClickResultItemPlay(LocalSearchResult item, SearchGroup group, int position);
}
