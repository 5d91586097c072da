/*
 * Feeds one list of LocalSearchGroup rows to a multi-type RecyclerView adapter. Three delegates
 * pick rows by their isThis checks, and all three share one click listener. setData either
 * replaces the list or extends it.
 */
package org.velbevik.module.search.ui.adapter.search;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.search.model.localbean.LocalSearchGroup;
import org.velbevik.module.search.ui.listener.OnSearchClickListener;

/**
 * Search页面的Adapter
 */

public class SearchAdapter extends MultiItemTypeAdapter<LocalSearchGroup> {
    public SearchAdapter(Context context, OnSearchClickListener listener) {
        super(context, new ArrayList<LocalSearchGroup>());

        addItemViewDelegate(new ItemDelegateHotHeader(listener));
        addItemViewDelegate(new ItemDelegateHistoryHeader(listener));
        addItemViewDelegate(new ItemDelegateTag(listener));
    }

    public void setData(ArrayList<LocalSearchGroup> localSearchGroups, boolean isAppend) {
        if (!isAppend) {
            mDatas.clear();
        }

        // Only mDatas changes here; this method sends no change notification.
        mDatas.addAll(localSearchGroups);
    }
}
