// Stand-in for the zhy base-adapter library (com.zhy.adapter), written from the app's callers.
package com.zhy.adapter.recyclerview.base;

/** One row kind of a MultiItemTypeAdapter: its layout, which items it takes, and how it binds them. */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
