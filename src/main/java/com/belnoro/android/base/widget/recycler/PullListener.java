package com.belnoro.android.base.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What SuperRecyclerView tells its owner: the first entry, a pull to refresh, a request for the
 * next page (asked only while hasLoadedAllItems is false) and the list's scrolling.
 */
public interface PullListener {
    void onEnter();

    void onRefresh();

    void onLoadMore();

    boolean hasLoadedAllItems();

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(int dx, int dy);
}
