/*
 * Abstract data source pairing a list of items with one layout resource id. ExVerticalScrollView
 * inflates mResId once per item and passes each view, item and index to getView to fill it in.
 */
package org.velbevik.widget.autuscrollpager;

import android.view.View;

import java.util.ArrayList;

public abstract class ExTabAdapter<T> {
    final int mResId;
    private ArrayList<T> mDatas = new ArrayList<T>();

    public ExTabAdapter(int resId, ArrayList<T> datas) {
        mResId = resId;
        mDatas = datas;
    }

    public abstract void getView(View view, T bean, int position);

    public T getData(int position) {
        return (mDatas != null && mDatas.size() > position) ? mDatas.get(position) : null;
    }

    public int getSize() {
        return mDatas != null ? mDatas.size() : 0;
    }
}
