package com.belnoro.android.base.widget.recycler;

import android.view.View;

/** Hears when SuperRecyclerView inflates one of its state layouts, so the owner can fill it in. */
public interface OnLayoutInflateListener {
    void onDefaultLayoutInflate(SuperRecyclerView recyclerView, View view);

    void onEmptyLayoutInflate(SuperRecyclerView recyclerView, View view);

    void onFailedLayoutInflate(SuperRecyclerView recyclerView, View view);

    void onNetworkInvalidLayoutInflate(SuperRecyclerView recyclerView, View view);
}
