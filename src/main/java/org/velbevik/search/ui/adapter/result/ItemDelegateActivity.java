/*
 * Search-result row for an activity item; it reuses ItemDelegateSpecial's layout and binding
 * unchanged.
 */
package org.velbevik.search.ui.adapter.result;

import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

/**
 * 搜索结果activity
 */
class ItemDelegateActivity extends ItemDelegateSpecial {

    ItemDelegateActivity(OnSearchResultDelegateListener listener) {
        super(listener);
    }
}
