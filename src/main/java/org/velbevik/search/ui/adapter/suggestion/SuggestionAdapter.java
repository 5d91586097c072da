/*
 * Joins the two suggestion delegates into one list adapter that holds its own list. setData
 * updates the association key and replaces the list contents.
 */
package org.velbevik.search.ui.adapter.suggestion;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.search.model.local.LocalSuggestion;
import org.velbevik.search.ui.listener.OnSearchListener;

public class SuggestionAdapter extends MultiItemTypeAdapter<LocalSuggestion> {
    ItemDelegateSuggestion mItemDelegateSuggestion;
    ItemDelegateAssociation mItemDelegateAssociation;

    public SuggestionAdapter(Context context, OnSearchListener listener) {
        // Starts empty. setData copies rows into this same list object rather than replacing it.
        super(context, new ArrayList<>());
        mItemDelegateSuggestion = new ItemDelegateSuggestion(listener);
        mItemDelegateAssociation = new ItemDelegateAssociation(listener);
        this.addItemViewDelegate(mItemDelegateSuggestion);
        this.addItemViewDelegate(mItemDelegateAssociation);
    }

    /**
     * Does not notify the view, so the caller must notify after setData. The key is set before the
     * rows so that the next rebind uses the new key.
     */
    public void setData(ArrayList<LocalSuggestion> list, String key) {
        mItemDelegateAssociation.setKey(key);
        mDatas.clear();
        mDatas.addAll(list);
    }
}
