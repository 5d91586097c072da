package com.belnoro.android.base.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;

/** A PullListener for owners that do not follow the scrolling. */
public abstract class AbsPullListener implements PullListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(int dx, int dy) {
    }
}
