/*
 * Lets a ViewPager act as the container's content by reporting and moving the vertical scroll of
 * the page at its current scroll position. Both OffsetContent methods find that page, then the
 * first RecyclerView inside it. If there is one they read or scroll it; otherwise they use the
 * page view itself. resetScrollYPosition brings each child back to the top in the same way.
 */
package org.velbevik.framework.view.nested;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class NestedViewPager extends ViewPager implements NestedLinkView.OffsetContent {

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Point getContentOffset() {
        // Uses the attached page laid out at the current scroll position. It finds the first
        // RecyclerView on that page, searching depth-first.
        View contentView = getCurrentPageView();
        RecyclerView recy = findRecyclerView(contentView);
        Point recyclerViewOffset;
        if(recy != null){
            recyclerViewOffset = getRecyclerViewOffset(recy);
        }else{
            // With no page found the offset is (0, 0). A page without a RecyclerView reports its
            // own scrollY.
            int i = contentView == null ? 0 : contentView.getScrollY();
            recyclerViewOffset = new Point(0, i);
        }
        return recyclerViewOffset;
    }

    @Override
    public void scrollBy(int distance) {
        View contentView = getCurrentPageView();
        RecyclerView recy = findRecyclerView(contentView);
        if(recy != null ){
            recy.scrollBy(0, distance);
        }else if(contentView != null){
            contentView.scrollBy(0, distance);
        }
    }

    public void resetScrollYPosition(){

        // Loops over all children, decor views included. A RecyclerView not at position 0 with
        // offset 0 jumps back to position 0, and other pages get scrollY 0 with scrollX kept.
        for (int i = 0; i < getChildCount(); i++) {
            View pageView = getChildAt(i);
            final RecyclerView recy = findRecyclerView(pageView);
            if(recy != null){
                Point offset = getRecyclerViewOffset(recy);
                if(offset.x != 0 || offset.y != 0){
                    recy.scrollToPosition(0);
                }
            }else{
                if (pageView.getScrollY() != 0) {
                    pageView.scrollTo(pageView.getScrollX(), 0);
                }
            }
        }
    }

    /**
     * Depth-first. Returns the view itself if it is a RecyclerView, otherwise the first match
     * among its children in index order, or null.
     */
    private RecyclerView findRecyclerView(View view){
        RecyclerView child;
        if(view instanceof RecyclerView){
            child = (RecyclerView) view;
        }else{
            if(view instanceof ViewGroup){
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    child = findRecyclerView(vg.getChildAt(i));
                    if(child != null){
                        return child;
                    }
                }
            }
            child = null;
        }
        return child;
    }

    private View getCurrentPageView() {
        View current = null;
        // Picks the non-decor child whose left edge is nearest the scroll position plus left
        // padding, and the earlier child wins ties. Example: with scrollX 1080, no padding and
        // pages at 0, 1080 and 2160, the page at 1080 is chosen. Returns null when there are no
        // pages.
        int target = getScrollX() + getPaddingLeft();
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            int distance = Math.abs(child.getLeft() - target);
            if (distance < best) {
                best = distance;
                current = child;
            }
        }
        return current;
    }

    /**
     * x becomes the first visible adapter position and y the offset that getChildVisibleRect
     * writes. With no children it returns (0, 0).
     */
    private Point getRecyclerViewOffset(RecyclerView recyclerView) {
        if (recyclerView.getChildCount() == 0) {
            return new Point(0, 0);
        }
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        Rect firstItemRect = new Rect();
        Point firstItemPoint = new Point();
        recyclerView.getChildVisibleRect(llm.findViewByPosition(llm.findFirstVisibleItemPosition()), firstItemRect, firstItemPoint);
        firstItemPoint.x = llm.findFirstVisibleItemPosition();
        return firstItemPoint;
    }

}
