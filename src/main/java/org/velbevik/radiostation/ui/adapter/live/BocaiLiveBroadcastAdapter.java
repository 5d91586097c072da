/*
 * Shows BoCaiBeanV1 entries in one list, letting LiveBocaiDelegate render the live items and
 * BocaiHistoryDelegate the rest.
 */
package org.velbevik.radiostation.ui.adapter.live;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.radiostation.model.bean.BoCaiBeanV1;

public class BocaiLiveBroadcastAdapter extends MultiItemTypeAdapter<BoCaiBeanV1> {
    public BocaiLiveBroadcastAdapter(Context context) {
        super(context, new ArrayList<>());
        addItemViewDelegate(new LiveBocaiDelegate());
        addItemViewDelegate(new BocaiHistoryDelegate());
    }

    public void setData(ArrayList<BoCaiBeanV1> boCaiList) {
        // Null or empty input keeps the existing rows instead of clearing them. Neither method
        // notifies the adapter, so callers must trigger a refresh themselves.
        if (boCaiList == null || boCaiList.size() == 0) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(boCaiList);
    }

    public void addData(ArrayList<BoCaiBeanV1> boCaiList) {
        if (boCaiList == null || boCaiList.size() == 0) {
            return;
        }
        mDatas.addAll(boCaiList);
    }
}
