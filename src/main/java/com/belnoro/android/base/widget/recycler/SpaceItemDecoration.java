/*
 * Adds a fixed gap below every item, the last one included, through getItemOffsets.
 */
package com.belnoro.android.base.widget.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Leaves space pixels below each item. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView zeroes the rect before asking each decoration, so the other three sides
        // stay 0.
        outRect.bottom = space;
    }
}
