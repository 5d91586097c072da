/*
 * Lets a nested-scroll coordinator read and drive the vertical scroll of whichever ViewPager page
 * is currently showing. Each public method first picks the current page by its nearest left edge.
 * It then searches that page depth-first for a RecyclerView. If one is found, the list is queried
 * or scrolled; otherwise the page view's own scrollY is used. resetScrollYPosition applies the
 * same search to every attached child and returns each one to its top, and no state is kept
 * between calls.
 */
package com.belnoro.android.base.framework.view.nested;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class NestedViewPager extends ViewPager implements NestedLinkView.OffsetContent {

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Point getContentOffset() {
        // Uses the attached page laid out at the current scroll position; null when no page is
        // attached.
        View currentView = getCurrentPageView();
        RecyclerView recyclerView = findRecyclerView(currentView);
        if (recyclerView != null) {
            return getRecyclerViewOffset(recyclerView);
        } else {
            // With no attached page the offset is (0, 0).
            int scrollY = currentView == null ? 0 : currentView.getScrollY();
            return new Point(0, scrollY);

        }
    }

    @Override
    public void scrollBy(int distance) {
        View currentView = getCurrentPageView();
        RecyclerView recyclerView = findRecyclerView(currentView);
        // Only the vertical axis is driven, and with no page attached the call does nothing.
        if (recyclerView != null) {
            recyclerView.scrollBy(0, distance);
        } else if (currentView != null) {
            currentView.scrollBy(0, distance);
        }
    }

    public void resetScrollYPosition() {
        // Walks all attached children, not just the current page, and does not skip decor views
        // here.
        for (int i=0;i<getChildCount();i++) {
            View child = getChildAt(i);
            RecyclerView recyclerView = findRecyclerView(child);
            if (recyclerView != null) {
                Point point = getRecyclerViewOffset(recyclerView);
                // x holds the first visible adapter position, so a list scrolled down by whole
                // items resets even when y is 0.
                if ((point.x != 0 || point.y != 0)) {
                    // Jumps without animation to adapter position 0.
                    recyclerView.scrollToPosition(0);
                }
            } else {
                int scrollY = child.getScrollY();
                if (scrollY != 0){
                    // Keeps the horizontal scroll and zeroes only the vertical one.
                    child.scrollTo(child.getScrollX(), 0);
                }
            }
        }
    }

    /**
     * Depth-first in child order: returns the view itself if it is a RecyclerView, else the first
     * one found among its descendants; null for a null view or for a leaf that is not a
     * RecyclerView.
     */
    private RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                RecyclerView recyclerView = findRecyclerView(viewGroup.getChildAt(i));
                if (recyclerView != null) {
                    return recyclerView;
                }
            }
            return null;
        }
        return null;
    }

    private View getCurrentPageView() {
        View current = null;
        // The current page is the one whose left edge lies nearest the pager's scrolled left edge.
        // Example: scrollX 2160, padding 0, pages at left 0, 1080 and 2160 give distances 2160,
        // 1080 and 0, so the third is picked.
        int target = getScrollX() + getPaddingLeft();
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Decor views are not pages and would otherwise compete for the nearest left edge.
            if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            int distance = Math.abs(child.getLeft() - target);
            // The strict comparison keeps the earlier child on a tie.
            if (distance < best) {
                best = distance;
                current = child;
            }
        }
        return current;
    }

    private Point getRecyclerViewOffset(RecyclerView recyclerView) {
        // An empty list counts as being at the top.
        if (recyclerView.getChildCount() == 0) {
            return new Point(0,0);
        }
        // Requires a LinearLayoutManager; any other layout manager fails the cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        Rect rect = new Rect();
        Point point = new Point();
        // getChildVisibleRect fills point with an offset for the first visible item's view, which
        // supplies the returned y.
        recyclerView.getChildVisibleRect(layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()), rect, point);
        // x is then replaced by the adapter position, so the Point pairs an item index (x) with a
        // pixel offset (y).
        point.x = layoutManager.findFirstVisibleItemPosition();
        return point;
    }
}
