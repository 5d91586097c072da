/*
 * Horizontal pager that lays its content views side by side, one full width each, and moves
 * between them by drag and fling, snapping to whole pages. dispatchTouchEvent sees every event
 * first: until a horizontal drag passes the touch slop it forwards copies to the current page's
 * view, then keeps the rest of the gesture and ends the page's copy with ACTION_CANCEL.
 * processTouchEvent turns the drag into scrollBy calls and the release into doFling. Every
 * horizontal move ends in the overridden scrollTo, which clamps, updates pageIndex and notifies
 * the listener, while OverScroller drives page animations through computeScroll. Vertical nested
 * scrolling from the pages is passed straight up to this view's own parent, and the OffsetContent
 * methods act on the current page.
 */
package com.belnoro.android.base.framework.view.nested;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NestedPagerView extends ViewGroup implements NestedScrollingChild, NestedScrollingParent, NestedLinkView.OffsetContent {

    private NestedScrollingParentHelper parentHelper;
    private NestedScrollingChildHelper childHelper;
    private int touchSlop;
    private int minimumVelocity;
    private int maximumVelocity;
    /**
     * Set once vertical movement since ACTION_DOWN reaches the touch slop; after that a horizontal
     * drag can no longer start in the same gesture.
     */
    private boolean touchMoveY = false;
    private boolean touchMoveX = false;
    /**
     * True while this view owns the gesture as a horizontal drag; onInterceptTouchEvent returns
     * it, and that stops forwarding to the page.
     */
    private boolean touchMove = false;
    private float touchDownX;
    /**
     * lastMoveX and lastMoveY hold the positions already turned into scrolling, not simply the
     * last raw positions.
     */
    private float lastMoveX;
    private float touchDownY;
    private float lastMoveY;
    private int activePointerId = INVALID_POINTER;
    private VelocityTracker velocityTracker;
    /**
     * Page view that receives forwarded events for the current gesture, chosen on ACTION_DOWN and
     * cleared on ACTION_UP or ACTION_CANCEL.
     */
    private View touchTargetView = null;
    /**
     * Buffer for the window offset passed up when relaying nested scrolls; its contents are not
     * read back here.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * Page nearest to the current scrollX, recomputed in every scrollTo; it indexes contentViews.
     */
    private int pageIndex = 0;
    protected OverScroller scroller;
    /**
     * Held weakly, so the caller must keep its own reference or notifications stop once the
     * listener is collected.
     */
    private WeakReference<OnPageScrollListener> pageScrollListenerRef;
    /**
     * Largest allowed scrollX, the left edge of the last page, set in onMeasure.
     */
    private int maxScrollX;
    private static final int INVALID_POINTER = -1;
    /**
     * Width of one page in pixels, equal to this view's measured width; zero until the first
     * measure.
     */
    private int pageSize = 0;
    /**
     * Pages in order; only views registered through addListView count as pages.
     */
    protected ArrayList<View> contentViews = new ArrayList<>();

    public NestedPagerView(Context context) {
        super(context);
        init();
    }

    public NestedPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public interface OnPageScrollListener {
        void onPageScroll(NestedPagerView view, float offset);
    }

    public void setOnPageScrollListener(OnPageScrollListener scrollListener) {
        pageScrollListenerRef = new WeakReference<>(scrollListener);
    }


    /**
     * Reads the touch slop and fling velocity limits scaled for the screen density and creates the
     * scroller used for page animations.
     */
    private void init() {
        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(getContext(), new DecelerateInterpolator());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every inflated child is registered as a page, so each one must be a NestedScrollingChild
        // or the cast fails.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            addListView((NestedScrollingChild) child);
        }

        init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean onInterceptFlag = false;
        int actionMasked = ev.getAction();
        // A new gesture starts by tracking its first pointer.
        if ((actionMasked == MotionEvent.ACTION_DOWN) && (activePointerId == INVALID_POINTER)) {
            activePointerId = ev.getPointerId(0);
        }
        int pointerIndex = ev.findPointerIndex(activePointerId);
        // If the tracked pointer has lifted while others remain, tracking moves to the first one.
        if (pointerIndex == -1 && activePointerId != INVALID_POINTER) {
            activePointerId = ev.getPointerId(0);
            pointerIndex = 0;
            touchDownX += ev.getX(0) - lastMoveX;
            touchDownY += ev.getY(0) - lastMoveY;
            lastMoveX = ev.getX(0);
            lastMoveY = ev.getY(0);
        }
        if (pointerIndex == -1) {
            activePointerId = INVALID_POINTER;
            return false;
        }
        final float x = ev.getX(pointerIndex);
        final float y = ev.getY(pointerIndex);

        // Resetting the drag state here, before the intercept check, means a new gesture is first
        // forwarded to the page even if the previous one ended as a drag.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            touchDownX = x;
            lastMoveX = x;
            touchDownY = y;
            lastMoveY = y;
            touchMove = false;
            touchMoveY = false;
            touchMoveX = false;
            activePointerId = ev.getPointerId(0);
        }
        // The intercept flag is read before onTouchEvent runs, so the MOVE that crosses the slop
        // still reaches the page, and on ACTION_UP of a drag touchMove is still true, which turns
        // the forwarded copy into ACTION_CANCEL.
        onInterceptFlag = !onInterceptTouchEvent(ev);
        if (onInterceptFlag || actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_UP) {
            // The page gets its own copy, rewritten to ACTION_CANCEL once this view has taken the
            // gesture and recycled after dispatch.
            MotionEvent nedEvent = MotionEvent.obtain(ev);
            if (!onInterceptFlag) {
                nedEvent.setAction(MotionEvent.ACTION_CANCEL);
            }
            // The page shown at ACTION_DOWN receives the whole gesture, even if a drag later
            // changes pageIndex.
            if (actionMasked == MotionEvent.ACTION_DOWN && this.touchTargetView == null) {
                this.touchTargetView = contentViews.get(pageIndex);
            }
            if (this.touchTargetView != null) {
                this.touchTargetView.dispatchTouchEvent(nedEvent);
            }
            nedEvent.recycle();
        }

        if (actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_UP) {
            this.touchTargetView = null;
        }

        // Runs for every event, forwarded or not; its result is ignored because this view always
        // claims the event.
        onTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return processTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchMove;
    }


    /**
     * Returns whether a horizontal drag is in progress after this event; after ACTION_UP or
     * ACTION_CANCEL it is false because the state is reset.
     */
    protected boolean processTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getAction();
        int pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex == -1) {
            activePointerId = INVALID_POINTER;
            return false;
        }
        final float x = ev.getX(pointerIndex);
        final float y = ev.getY(pointerIndex);

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running page animation, so a page can be caught
                // mid-flight.
                scroller.abortAnimation();
                initVelocityTracker();
                velocityTracker.addMovement(ev);
                touchDownX = x;
                lastMoveX = x;
                touchDownY = y;
                lastMoveY = y;
                touchMove = false;
                touchMoveY = false;
                touchMoveX = false;
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) velocityTracker.addMovement(ev);
                // Rounds the finger movement to whole pixels: moving from 100.0 to 98.7 gives
                // Math.round(1.3) = 1. Positive means the finger moved left, so the content
                // scrolls right.
                int deltaX = Math.round(lastMoveX - x);
                // lastMoveX only advances by the pixels that have been applied, so sub-pixel
                // motion builds up instead of being dropped.
                if (Math.abs(deltaX) >= 1) {
                    lastMoveX -= deltaX;
                }
                // Vertical movement only feeds the slop check; lastMoveY jumps straight to y once
                // the finger has moved at least a pixel.
                int deltaY = (int) (lastMoveY - y + 0.5f);
                if (Math.abs(deltaY) >= 1) {
                    lastMoveY = y;
                }
                // Both flags latch for the gesture. With a slop of 16, a finger moving 20 px
                // sideways and 5 px down sets only touchMoveX and starts the drag, while one that
                // first moves 18 px down sets touchMoveY and the pager does not scroll in that
                // gesture.
                touchMoveX = touchMoveX || Math.abs(touchDownX - lastMoveX) >= touchSlop;
                touchMoveY = touchMoveY || Math.abs(touchDownY - lastMoveY) >= touchSlop;
                if (!touchMove && touchMoveX && !touchMoveY) {
                    touchMove = true;
                }
                if (touchMove) {
                    if (deltaX != 0) {
                        // scrollBy ends in the overridden scrollTo, which keeps the position
                        // between the first and last page.
                        scrollBy(deltaX, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null && touchMove) {
                    // Velocity in pixels per second, capped at the maximum fling velocity and
                    // negated so a positive value means moving toward later pages.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int xVelocity = -(int) velocityTracker.getXVelocity(activePointerId);
                    doFling(xVelocity);
                }
            // ACTION_UP falls through to reset the same state as ACTION_CANCEL.
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER;
                touchMove = false;
                touchMoveY = false;
                touchMoveX = false;
                releaseVelocityTracker();
                break;
        }
        return touchMove;
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Reports the position in pages: scrollX 540 with pageSize 360 gives 1.5.
     */
    protected void onScroll() {
        if (pageScrollListenerRef == null) {
            return;
        }
        OnPageScrollListener listener = pageScrollListenerRef.get();
        if (listener == null) {
            return;
        }
        listener.onPageScroll(this, (float) getScrollX() / pageSize);
    }

    /**
     * Picks a target page from the fling direction and animates to it through scrollPageTo.
     */
    protected void doFling(int velocity) {
        if (scroller == null) {
            return;
        }
        // Velocity below the minimum fling velocity snaps to the nearer page. With pageSize 360
        // and scrollX 900, the remainder 180 is not above 180, so it goes back to page 2.
        if (Math.abs(velocity) < minimumVelocity) {
            // 向最近的页面移动逻辑
            if ((getScrollX() % pageSize) > (pageSize / 2)) {
                velocity = 1;
            } else {
                velocity = -1;
            }
        }
        int pageIndex;
        // Positive velocity rounds up to the next page boundary, otherwise down: with pageSize 360
        // and scrollX 400, a forward fling goes to page 2 and a backward one to page 1; exactly on
        // a boundary both give that page.
        if (velocity > 0) {
            pageIndex = (int) Math.ceil(getScrollX() / (float) pageSize);
        } else {
            pageIndex = (int) Math.floor(getScrollX() / (float) pageSize);
        }

        scrollPageTo(pageIndex);
    }

    /**
     * Clamps the index to existing pages, so 7 with three pages becomes 2, then animates from the
     * current scrollX to index times pageSize; the invalidate leads to computeScroll on the next
     * draw.
     */
    public void scrollPageTo(int pageIndex) {
        if (pageIndex >= getPageCount()) {
            pageIndex = getPageCount() - 1;
        }
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        final int newX = pageIndex * pageSize;
        // Aborting first makes the new animation start from wherever the old one stopped.
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, newX - getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame copies the scroller's position into scrollTo and asks for another frame until
        // the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps into the range 0 to maxScrollX; drag, fling animation and direct calls all pass
        // through here.
        if (x < 0) {
            x = 0;
        }
        if (x > maxScrollX) {
            x = maxScrollX;
        }
        // Rounds to the nearest page: scrollX 500 with pageSize 360 gives 1.39, so page 1.
        pageIndex = Math.round(x / (float) pageSize);
        super.scrollTo(x, y);
        onScroll();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return contentViews.size();
    }

    /**
     * Returns each page to its top: a RecyclerView jumps to its first item when its reported
     * offset is non-zero, any other view resets scrollY and keeps scrollX.
     */
    public void resetScrollYPosition() {
        for (View view : contentViews) {
            if (view instanceof RecyclerView) {
                RecyclerView listView = (RecyclerView) view;
                Point offset = getRecyclerViewOffset(listView);
                if (offset.x != 0 || offset.y != 0) {
                    listView.scrollToPosition(0);
                }
            } else {
                if (view.getScrollY() != 0) {
                    view.scrollTo(view.getScrollX(), 0);
                }
            }
        }
    }

    /**
     * Adds the view to the hierarchy only if it is not already a child, and to the page list only
     * once, so repeated calls do not duplicate a page.
     */
    public void addListView(NestedScrollingChild listView) {
        View view = (View) listView;
        if (view.getParent() != this) {
            addView(view);
        }
        if (!contentViews.contains(view)) {
            contentViews.add(view);
        }
    }

    /**
     * Requires a LinearLayoutManager. x is the adapter position of the first visible item and y is
     * the offset that getChildVisibleRect fills in for that item's view; a list with no children
     * gives (0, 0).
     */
    public Point getRecyclerViewOffset(RecyclerView recyclerView) {
        if (recyclerView.getChildCount() == 0) {
            return new Point(0, 0);
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            Rect visibleRect = new Rect();
            Point point = new Point();
            View child = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
            recyclerView.getChildVisibleRect(child, visibleRect, point);
            point.x = layoutManager.findFirstVisibleItemPosition();
            return point;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the given sizes as they are, so the pager fills whatever space its parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        final int childCount = getChildCount();
        pageSize = getMeasuredWidth();
        // Three children 360 px wide give maxScrollX 720, the left edge of the last page.
        maxScrollX = childCount == 0 ? 0 : (childCount - 1) * pageSize;
        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            // Each child gets this view's width spec and an exact height, so every page is as tall
            // as the pager.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int childCount = getChildCount();
        for (int childIndex = 0; childIndex < childCount; ++childIndex) {
            final View child = getChildAt(childIndex);
            // Child i spans x from i*width to (i+1)*width, so scrollX i*width shows page i.
            child.layout(childIndex * width, 0, (childIndex + 1) * width, getMeasuredHeight());
        }
    }

    @Override
    public Point getContentOffset() {
        View view = contentViews.get(pageIndex);
        if (view instanceof RecyclerView) {
            RecyclerView listView = (RecyclerView) view;
            return getRecyclerViewOffset(listView);
        } else {
            return new Point(0, view.getScrollY());
        }
    }

    @Override
    public void scrollBy(int dy) {
        contentViews.get(pageIndex).scrollBy(0, dy);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Accepts a nested scroll from a page only when an ancestor accepts it, because this view
     * consumes nothing itself.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        // Ends both the nested scroll received from the page and the one this view started with
        // its own parent.
        parentHelper.onStopNestedScroll(target);
        childHelper.stopNestedScroll();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Relays page scrolls unchanged to this view's parent; the window offset goes into a
        // buffer that is not read back.
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, scrollOffset);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        childHelper.dispatchNestedPreScroll(dx, dy, consumed, scrollOffset);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }
}
