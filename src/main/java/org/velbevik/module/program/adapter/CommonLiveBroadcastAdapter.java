/*
 * Shows CateBigSearch rows through a single CommonLiveBroadcastDelegate that claims every item.
 * setData replaces rows, addData appends them, and setKey forwards a search key that the delegate
 * uses when binding text.
 */
package org.velbevik.module.program.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.entity.CateBigSearch;
import org.velbevik.module.program.delegate.CommonLiveBroadcastDelegate;

public class CommonLiveBroadcastAdapter extends MultiItemTypeAdapter<CateBigSearch> {

    private CommonLiveBroadcastDelegate delegate;

    public CommonLiveBroadcastAdapter(Context context) {
        super(context, new ArrayList<CateBigSearch>());
        delegate = new CommonLiveBroadcastDelegate();
        addItemViewDelegate(delegate);
    }

    public void setData(ArrayList<CateBigSearch> list) {
        mDatas.clear();
        mDatas.addAll(list);
    }

    public void addData(ArrayList<CateBigSearch> list) {
        mDatas.addAll(list);
    }

    /**
     * Rows already on screen keep their old text until they are bound again.
     */
    public void setKey(String key) {
        delegate.setKey(key);
    }
}
