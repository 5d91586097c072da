/*
 * Finds the first or last visible, or completely visible, adapter position of a RecyclerView,
 * whatever its layout manager. Staggered grid managers report one position per span, which these
 * methods fold into a single minimum or maximum. Grid and linear managers answer directly. Each
 * lookup has an overload without the spans array that passes null.
 */
package com.belnoro.android.base.view;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewHelper {

    /**
     * spans may be null, in which case a new array sized to the span count is used; a caller's
     * array must hold at least that many entries. Returns 0 when the view or its manager is null.
     */
    public static int findFirstVisibleItemPosition(RecyclerView recyclerView, @Nullable int[] spans) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                if (spans == null) {
                    // Allocated on each call that gives no array; passing an array avoids this.
                    spans = new int[((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).getSpanCount()];
                }
                ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPositions(spans);
                // The first visible item is the smallest position across spans that report one. An
                // empty array, or no visible items, gives -1.
                int min = -1;
                for (int span : spans) {
                    // Spans that report -1 are skipped: {4, -1, 2} gives 2.
                    if (span >= 0 && (min < 0 || span < min)) {
                        min = span;
                    }
                }
                return min;
            } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // Grid and linear managers return their own answer, which is -1 when no item is
                // visible.
                return ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            } else {
                // Any other manager is cast to LinearLayoutManager, so it must be one.
                return ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }
        } else {
            return 0;
        }
    }

    /**
     * Same lookup with a fresh spans array for staggered managers.
     */
    public static int findFirstVisibleItemPosition(RecyclerView recyclerView) {
        return findFirstVisibleItemPosition(recyclerView, (int[])null);
    }

    /**
     * Same contract as the first-visible lookup, but folds the spans into their largest position.
     */
    public static int findLastVisibleItemPosition(RecyclerView recyclerView, @Nullable int[] spans) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                if (spans == null) {
                    spans = new int[((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).getSpanCount()];
                }
                ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPositions(spans);
                // Starting at -1, an empty array or spans that all report -1 give -1; {3, 7, -1}
                // gives 7.
                int max = -1;
                for (int span : spans) {
                    max = Math.max(max, span);
                }
                return max;
            } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                return ((GridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            } else {
                return ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        } else {
            return 0;
        }
    }

    public static int findLastVisibleItemPosition(RecyclerView recyclerView) {
        // Same lookup with a fresh spans array for staggered managers.
        return findLastVisibleItemPosition(recyclerView, (int[])null);
    }

    public static int findFirstCompletelyVisibleItemPosition(RecyclerView recyclerView, @Nullable int[] spans) {
        // Like the other lookups, this one returns 0 when there is no view or no manager.
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return 0;
        }
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            if (spans == null) {
                spans = new int[((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).getSpanCount()];
            }
            ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPositions(spans);
            // Starts from the first span and takes the plain minimum, so a span reporting -1 makes
            // the result -1: {5, 3} gives 3, {5, -1} gives -1, and an empty array gives -1.
            int min = spans.length > 0 ? spans[0] : -1;
            for (int span : spans) {
                min = Math.min(min, span);
            }
            return min;
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else {
            // Any manager that is not staggered or grid must be a LinearLayoutManager for this
            // cast.
            return ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
    }

    public static int findFirstCompletelyVisibleItemPosition(RecyclerView recyclerView) {
        // Same lookup with a fresh spans array for staggered managers.
        return findFirstCompletelyVisibleItemPosition(recyclerView, (int[])null);
    }

    /**
     * The view is used at once, so it must be non-null; its layout manager must be non-null as
     * well to reach a result.
     */
    public static int findLastCompletelyVisibleItemPosition(RecyclerView recyclerView, @Nullable int[] spans) {
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            if (spans == null) {
                spans = new int[((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).getSpanCount()];
            }
            ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPositions(spans);
            // Same folding as findLastVisibleItemPosition: {2, 6, -1} gives 6, and all -1 gives
            // -1.
            int max = -1;
            for (int span : spans) {
                max = Math.max(max, span);
            }
            return max;
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else {
            return ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        }
    }

    public static int findLastCompletelyVisibleItemPosition(RecyclerView recyclerView) {
        // Same lookup with a fresh spans array for staggered managers.
        return findLastCompletelyVisibleItemPosition(recyclerView, (int[])null);
    }
}
