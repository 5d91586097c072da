package com.belnoro.android.support.frame.listener;

import android.view.View;

/**
 * Callback for a click on an item, passing the item's data.
 */
public interface OnItemClickListener<T> {

    /**
     * 点击
     * @param view 被点击View
     * @param data
     */
    void onItemClick(View view, T data);

}
