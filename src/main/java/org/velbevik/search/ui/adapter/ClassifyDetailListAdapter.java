/*
 * Holds CateBigSearch rows and renders every one through a single ClassifyDetailListDelegate,
 * which reports clicks to the given listener.
 */
package org.velbevik.search.ui.adapter;

import android.content.Context;

import com.belnoro.android.support.frame.utils.ListUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.search.model.bean.CateBigSearch;
import org.velbevik.search.ui.view.ClassifyListView;

public class ClassifyDetailListAdapter extends MultiItemTypeAdapter<CateBigSearch> {
    public ClassifyDetailListAdapter(Context context, ClassifyListView.ViewListener listener) {
        super(context, new ArrayList<>());
        addItemViewDelegate(new ClassifyDetailListDelegate(listener));
    }

    /**
     * delete=true replaces the rows and false appends them. A list that ListUtil.exist rejects
     * adds nothing. Neither method notifies the adapter, so callers must do so.
     */
    public void setData(ArrayList<CateBigSearch> list, boolean delete) {
        if(delete)
            mDatas.clear();
        if(ListUtil.exist(list))
            mDatas.addAll(list);
    }

    public void addData(ArrayList<CateBigSearch> list) {
        if(ListUtil.exist(list))
            mDatas.addAll(list);
    }
}
