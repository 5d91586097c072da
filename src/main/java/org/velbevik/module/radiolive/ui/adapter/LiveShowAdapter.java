/*
 * Holds live show rows for a list view that draws every row with one delegate. It either replaces
 * or appends rows, and it marks the row that is currently last with position type 1.
 */
package org.velbevik.module.radiolive.ui.adapter;

import android.content.Context;

import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowListBean;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.radiolive.ui.adapter.delegate.MultiLiveListDelegate;

/**
 * Function: 多类型item
 */
public class LiveShowAdapter extends MultiItemTypeAdapter<LiveShowListBean> {


    public LiveShowAdapter(Context context) {
        super(context, new ArrayList<LiveShowListBean>());
        addItemViewDelegate(new MultiLiveListDelegate());
    }

    /**
     * Null or empty input is ignored, so this cannot clear the list and the old rows stay on
     * screen. Rows before the last one keep whatever position type they already had.
     */
    public void setData(ArrayList<LiveShowListBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(data);

        // Only the last row gets position type 1; addData clears the mark from the row that was
        // last before.
        LiveShowListBean liveShowListBean = mDatas.get(mDatas.size() - 1);
        if (liveShowListBean != null) liveShowListBean.setPositionType(1);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, and null or empty input does nothing. For example, with
     * rows A,B (B marked 1) and new rows C,D, B is reset to 0 and D gets 1.
     */
    public void addData(ArrayList<LiveShowListBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }

        // The emptiness check avoids reading index -1 when appending to an empty list.
        if (!mDatas.isEmpty()) {
            LiveShowListBean previousLast = mDatas.get(mDatas.size() - 1);
            if (previousLast != null) previousLast.setPositionType(0);
        }
        mDatas.addAll(data);

        LiveShowListBean liveShowListBean = mDatas.get(mDatas.size() - 1);
        if (liveShowListBean != null) liveShowListBean.setPositionType(1);
        notifyDataSetChanged();
    }

}
