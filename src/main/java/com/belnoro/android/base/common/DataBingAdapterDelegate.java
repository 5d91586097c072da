/*
 * Lets DataBindingAdapter take its diff callback, the view type for a position and the layout for
 * each view type from one object.
 */
package com.belnoro.android.base.common;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public interface DataBingAdapterDelegate<T> {
    DiffUtil.ItemCallback<T> itemDiffCallback();

    int getItemViewType(List<T> itemDatas, int position);

    T getDataForPosition(List<T> adapterItems, int position);

    int getItemLayoutId(int viewType);
}
