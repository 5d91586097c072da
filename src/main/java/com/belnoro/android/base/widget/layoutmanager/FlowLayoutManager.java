/*
 * Measures every adapter item in onLayoutChildren, records each one's box in content coordinates,
 * and places all of them shifted up by the scroll offset; scrollVerticallyBy then only moves the
 * attached children and the offset, which is clamped between 0 and the content height minus the
 * view height.
 */
package com.belnoro.android.base.widget.layoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the items out left to right like words of a text: an item that no longer fits in the row's
 * width starts the next row. The rows scroll vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Box of each item, margins included, in content coordinates; index i is adapter position i.
     */
    private final List<Rect> itemRects = new ArrayList<>();
    private int verticalScrollOffset;
    private int totalHeight;

    public FlowLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass starts with no attached views, so the child order below matches adapter
        // order.
        detachAndScrapAttachedViews(recycler);
        itemRects.clear();
        if (getItemCount() == 0) {
            verticalScrollOffset = 0;
            totalHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wrap example: left 0, right 300, x 250 and w 80 give 330 > 300, so the item starts
            // the next row; the x > left test keeps an item wider than the row on its own row
            // instead of leaving an empty row above it.
            if (x + w > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            itemRects.add(new Rect(x, y, x + w, y + h));
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Bottom of the last row plus bottom padding: the full content height that maxScroll()
        // measures against.
        totalHeight = y + lineHeight + getPaddingBottom();
        // Re-clamps the old offset, since fewer or smaller items may have shrunk the content.
        verticalScrollOffset = Math.max(0, Math.min(verticalScrollOffset, maxScroll()));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect r = itemRects.get(i);
            layoutDecoratedWithMargins(child, r.left, r.top - verticalScrollOffset,
                    r.right, r.bottom - verticalScrollOffset);
        }
    }

    private int maxScroll() {
        return Math.max(0, totalHeight - getHeight());
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: offset 100, maxScroll 150 and dy 80 give target 150 and consumed 50; returning
        // less than dy tells RecyclerView the edge was hit.
        int target = Math.max(0, Math.min(verticalScrollOffset + dy, maxScroll()));
        int consumed = target - verticalScrollOffset;
        verticalScrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
