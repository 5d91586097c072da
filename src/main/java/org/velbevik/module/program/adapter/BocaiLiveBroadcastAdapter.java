/*
 * Backs a RecyclerView list of LocalBocaiHistory rows. Each row is drawn by one of three
 * registered delegates, picked by the item's type: 1 for a title, 2 for a live entry and 0 for a
 * history entry. setData replaces the rows and addData appends them.
 */
package org.velbevik.module.program.adapter;

import android.content.Context;

import com.example.ajhttp.retrofit.module.newprogram.bean.LocalBocaiHistory;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.program.delegate.BocaiHistoryDelegate;
import org.velbevik.module.program.delegate.BocaiTitleDelegate;
import org.velbevik.module.program.delegate.LiveBocaiDelegate;

public class BocaiLiveBroadcastAdapter extends MultiItemTypeAdapter<LocalBocaiHistory> {

    public BocaiLiveBroadcastAdapter(Context context) {
        super(context, new ArrayList<LocalBocaiHistory>());
        addItemViewDelegate(new BocaiTitleDelegate());
        addItemViewDelegate(new LiveBocaiDelegate());
        addItemViewDelegate(new BocaiHistoryDelegate());
    }

    /**
     * A null or empty list leaves the current rows in place instead of clearing them. Neither
     * method notifies the adapter, so the caller must trigger a refresh before the change shows.
     */
    public void setData(ArrayList<LocalBocaiHistory> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(list);
    }

    public void addData(ArrayList<LocalBocaiHistory> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mDatas.addAll(list);
    }
}
