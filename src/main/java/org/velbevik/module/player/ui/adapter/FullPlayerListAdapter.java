/*
 * Shows play list items through one delegate, set up with the listener and the paid-album flag
 * given at construction. setData replaces the whole list by copying the given items and refreshes
 * every row.
 */
package org.velbevik.module.player.ui.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.player.ui.adapter.delegate.FullPlayListDelegate;
import org.velbevik.module.player.ui.listener.FullPlayListListener;

public class FullPlayerListAdapter extends MultiItemTypeAdapter<PlayListItem> {

    public FullPlayerListAdapter(Context context, FullPlayListListener listener, boolean isPaidAlbum) {
        super(context, new ArrayList<PlayListItem>());

        addItemViewDelegate(new FullPlayListDelegate(listener, isPaidAlbum));
    }

    public void setData(List<PlayListItem> items) {
        mDatas.clear();
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

}
