/*
 * Shows LocalSuggestion rows through two delegates whose isThis checks do not overlap. The adapter
 * keeps references to both delegates so that setData can pass the search key to the association
 * delegate.
 */
package org.velbevik.module.search.ui.adapter.suggestion;

import android.content.Context;

import com.example.ajhttp.retrofit.module.search.local.LocalSuggestion;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.search.ui.listener.OnSearchClickListener;

/**
 * 搜索联想页的Adapter
 */

public class SuggestionAdapter extends MultiItemTypeAdapter<LocalSuggestion> {
    /**
     * These package-visible fields refer to the same delegate instances that are registered below.
     */
    ItemDelegateSuggestion mItemDelegateSuggestion;
    ItemDelegateAssociation mItemDelegateAssociation;

    public SuggestionAdapter(Context context, OnSearchClickListener listener) {
        super(context, new ArrayList<LocalSuggestion>());

        mItemDelegateSuggestion = new ItemDelegateSuggestion(listener);
        mItemDelegateAssociation = new ItemDelegateAssociation(listener);

        addItemViewDelegate(mItemDelegateSuggestion);
        addItemViewDelegate(mItemDelegateAssociation);
    }

    public void setData(ArrayList<LocalSuggestion> localSuggestions, String key) {
        // The key is set before the list is swapped, so rows bound from the new data use the new
        // key. The list is always fully replaced, and this method sends no change notification.
        mItemDelegateAssociation.setKey(key);

        mDatas.clear();
        mDatas.addAll(localSuggestions);
    }
}
