/*
 * Callback that reports a clicked item's view together with its typed data.
 */
package com.dalvofen.ajframe.listener;

import android.view.View;

public interface OnItemClickListener<T> {

    /**
     * 点击Item事件
     */
    void onItemClick(View v, T t);
}
