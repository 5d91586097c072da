package com.belnoro.android.base.widget.recycler;

/** Hears each status SuperRecyclerView takes (its STATUS_ constants). */
public interface OnStatusChangeListener {
    void onStatusChange(int status);
}
