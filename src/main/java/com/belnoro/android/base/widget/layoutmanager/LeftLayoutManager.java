/*
 * Makes each smooth scroll end with the target item's start on the list's start edge:
 * smoothScrollToPosition builds a LinearSmoothScroller whose snap preference is SNAP_TO_START on
 * both axes.
 */
package com.belnoro.android.base.widget.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smoothScrollToPosition brings the item to the start (left) edge of
 * the list, whichever side it comes from.
 */
public class LeftLayoutManager extends LinearLayoutManager {

    public LeftLayoutManager(Context context) {
        super(context);
    }

    public LeftLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // LinearSmoothScroller's default snaps by travel direction, so an item coming from further
        // on would stop at the end edge; forcing SNAP_TO_START aligns it with the start either
        // way.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
