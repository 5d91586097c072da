/*
 * Callbacks for a result list's "more" button and its item and play clicks, keyed by position or
 * result item.
 */
package org.velbevik.search.ui.listener;

import org.velbevik.search.model.local.LocalSearchResult;

public interface OnSearchResultDelegateListener {

    void onClickMore(int position);

    void onClickResultItem(LocalSearchResult item);

    void onClickResultItemPlay(LocalSearchResult item);
}
