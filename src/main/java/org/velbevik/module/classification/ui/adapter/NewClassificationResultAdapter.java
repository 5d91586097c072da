/*
 * Backs a RecyclerView with one NewClassificationItem delegate; neither setData nor clear redraws,
 * so callers notify afterwards.
 */
package org.velbevik.module.classification.ui.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.entity.CateBigSearch;

public class NewClassificationResultAdapter extends MultiItemTypeAdapter<CateBigSearch> {

    public NewClassificationResultAdapter(Context context) {
        super(context, new ArrayList<CateBigSearch>());
        addItemViewDelegate(new NewClassificationItem());
    }

    public void clear() {
        if(mDatas != null)
            mDatas.clear();
    }

    /**
     * With more false the list is replaced, otherwise the page is appended; a null page is
     * ignored.
     */
    public void setData(ArrayList<CateBigSearch> data, boolean more) {
        if(data == null || mDatas == null) {
                return;
        }

        if(!more) {
            mDatas.clear();
        }

        mDatas.addAll(data);
    }
}
