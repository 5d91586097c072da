package com.belnoro.android.base.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a horizontal row: edge pixels before the first item and after the last one, space
 * pixels between two items.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    private final int edge;
    private final int space;

    public CommonItemDecoration(int edge, int space) {
        this.edge = edge;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        outRect.left = position == 0 ? edge : 0;
        outRect.right = position == count - 1 ? edge : space;
    }
}
