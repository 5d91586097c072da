/*
 * Works only from the LayoutManager's attached children, so it serves any manager: it picks a
 * vertical or horizontal OrientationHelper from the manager's scroll direction, walks the children
 * forwards or backwards, and returns the first whose decorated bounds overlap, or lie fully
 * inside, the padded area. Results are adapter positions, or NO_POSITION when no child qualifies.
 */
package com.belnoro.android.base.widget.recycler;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Finds the first and last visible items of a RecyclerView whatever its LayoutManager, from the
 * children's bounds against the list's edges.
 */
public class RecyclerViewPositionHelper {

    final RecyclerView recyclerView;

    RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new NullPointerException("Recycler View is null");
        }
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /** The number of items the adapter holds, 0 without a LayoutManager. */
    public int getItemCount() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    public int findFirstVisibleItemPosition() {
        // Scans children from 0 upwards and takes the first that shows any part.
        View child = findOneVisibleChild(0, childCount(), false, true);
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    public int findLastVisibleItemPosition() {
        View child = findOneVisibleChild(childCount() - 1, -1, false, true);
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    public int findLastCompletelyVisibleItemPosition() {
        // Only a fully shown child counts; with partial ones refused, a list whose children are
        // all cut off returns NO_POSITION.
        View child = findOneVisibleChild(childCount() - 1, -1, true, false);
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    private int childCount() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager == null ? 0 : layoutManager.getChildCount();
    }

    View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible,
                             boolean acceptPartiallyVisible) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        OrientationHelper helper;
        // The axis follows the scroll direction; a manager that reports neither, like the
        // scroll-switchable managers with scrolling off, is measured horizontally.
        if (layoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        final int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;
        // toIndex is exclusive in either direction; with no children the range is empty (0 to 0 or
        // -1 to -1) and null comes back.
        for (int i = fromIndex; i != toIndex; i += next) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = helper.getDecoratedStart(child);
            final int childEnd = helper.getDecoratedEnd(child);
            // Overlap test, for example: area 0..1000 and child 990..1100 overlap (990 < 1000,
            // 1100 > 0), but the child is not completely inside since 1100 > 1000.
            if (childStart < end && childEnd > start) {
                if (completelyVisible) {
                    if (childStart >= start && childEnd <= end) {
                        return child;
                    } else if (acceptPartiallyVisible && partiallyVisible == null) {
                        partiallyVisible = child;
                    }
                } else {
                    return child;
                }
            }
        }
        return partiallyVisible;
    }
}
