/*
 * Lists LiveShowListBean rows with two delegates, and after each load gives the last row in the
 * data position type 1.
 */
package org.velbevik.module.program.adapter;

import android.content.Context;

import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowListBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.program.delegate.MultiLiveMoreListDelegate;
import org.velbevik.module.program.delegate.MultiLiveMoreTitleDelegate;

public class LiveShowMoreAdapter extends MultiItemTypeAdapter<LiveShowListBean> {

    public LiveShowMoreAdapter(Context context) {
        super(context, new ArrayList<LiveShowListBean>());
        addItemViewDelegate(new MultiLiveMoreListDelegate());
        addItemViewDelegate(new MultiLiveMoreTitleDelegate());
    }

    /**
     * A null or empty list is ignored, so the old rows and their marks stay as they were.
     */
    public void setData(ArrayList<LiveShowListBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(list);
        // Only the current last row is marked here. After addData, the row that was last before
        // still keeps its mark of 1, so each loaded page ends with a marked row.
        LiveShowListBean liveShowListBean = mDatas.get(mDatas.size() - 1);
        if (liveShowListBean != null) {
            liveShowListBean.setPositionType(1);
        }
    }

    public void addData(ArrayList<LiveShowListBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mDatas.addAll(list);
        LiveShowListBean liveShowListBean = mDatas.get(mDatas.size() - 1);
        if (liveShowListBean != null) {
            liveShowListBean.setPositionType(1);
        }
    }
}
