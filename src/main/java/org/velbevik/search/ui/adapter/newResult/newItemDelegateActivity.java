/*
 * Handles activity results exactly as newItemDelegateSpecial does, passing the listener through.
 */
package org.velbevik.search.ui.adapter.newResult;

import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

public class newItemDelegateActivity extends newItemDelegateSpecial {

    public newItemDelegateActivity(OnSearchResultDelegateListener aListener) {
        super(aListener);
    }
}
