/*
 * Shows CateBigSearch rows through a single ClassifyDetailListDelegate that claims every item, and
 * hands it the view listener for play and row clicks.
 */
package org.velbevik.module.program.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.entity.CateBigSearch;
import org.velbevik.module.program.delegate.ClassifyDetailListDelegate;
import org.velbevik.module.program.view.ClassifyListView;

public class ClassifyDetailListAdapter extends MultiItemTypeAdapter<CateBigSearch> {

    /**
     * Kept so that setKey can reach the delegate after construction. The key is read again on each
     * later bind.
     */
    private ClassifyDetailListDelegate delegate;

    public ClassifyDetailListAdapter(Context context, ClassifyListView.ViewListener listener) {
        super(context, new ArrayList<CateBigSearch>());
        delegate = new ClassifyDetailListDelegate(listener);
        addItemViewDelegate(delegate);
    }

    /**
     * Replaces all rows, while addData appends. The list redraws only after the caller notifies
     * the adapter.
     */
    public void setData(ArrayList<CateBigSearch> list) {
        mDatas.clear();
        mDatas.addAll(list);
    }

    public void addData(ArrayList<CateBigSearch> list) {
        mDatas.addAll(list);
    }

    public void setKey(String key) {
        delegate.setKey(key);
    }
}
