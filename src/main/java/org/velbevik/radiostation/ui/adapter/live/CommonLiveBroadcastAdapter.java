/*
 * Lists CateBigSearch programs through a single delegate that renders every item the same way.
 */
package org.velbevik.radiostation.ui.adapter.live;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.search.model.bean.CateBigSearch;

public class CommonLiveBroadcastAdapter extends MultiItemTypeAdapter<CateBigSearch> {

    private CommonLiveBroadcastDelegate delegate = new CommonLiveBroadcastDelegate();

    public CommonLiveBroadcastAdapter(Context context) {
        super(context, new ArrayList<>());
        addItemViewDelegate(delegate);
    }

    /**
     * There is no null guard here, so the list must be non-null; an empty list clears every row.
     * No change notification is sent, from this method or from addData.
     */
    public void setData(ArrayList<CateBigSearch> boCaiList) {
        mDatas.clear();
        mDatas.addAll(boCaiList);
    }

    public void addData(ArrayList<CateBigSearch> boCaiList) {
        mDatas.addAll(boCaiList);
    }
}
