/*
 * Wraps one header view, takes that view's size, and turns vertical drags on it into nested-scroll
 * calls for a parent such as NestedLinkView. dispatchTouchEvent passes events to the child only
 * until the drag passes touch slop, and it always runs processTouchEvent. processTouchEvent starts
 * a nested scroll on ACTION_DOWN and sends each whole-pixel move past slop as a nested pre-scroll.
 * On ACTION_UP it hands a fast enough velocity to doFling and then stops the nested scroll.
 * Scroll-range calls go to the wrapped header, which must implement NestedHeader.
 */
package com.belnoro.android.base.framework.view.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * 包裹一个{@link NestedHeader}, {@link NestedHeaderWrapper}的宽高由被包裹的头部View决定
 */
public class NestedHeaderWrapper extends FrameLayout implements NestedLinkView.NestedCollapsingHeader {

    /**
     * Contract for the wrapped view. resetScrollRange and getScrollRange on the wrapper cast the
     * header to this type, so a header without it throws ClassCastException there.
     */
    public interface NestedHeader {
        void resetScrollRange();

        SizeRange getScrollRange();
    }

    private NestedScrollingChildHelper childHelper;
    /**
     * Latches true once the drag passes touchSlop and stays true until UP or CANCEL. While true,
     * dispatchTouchEvent stops giving events to the child.
     */
    private boolean touchMove = false;
    private float lastMoveY;
    private float touchDownY;
    private int touchSlop;
    /**
     * Pointer whose y drives the drag, from ACTION_DOWN until UP or CANCEL. It is reset to
     * INVALID_POINTER when the pointer disappears from an event.
     */
    private int activePointerId = INVALID_POINTER;

    private VelocityTracker velocityTracker;
    private int minimumVelocity;
    private int maximumVelocity;
    private static final int INVALID_POINTER = -1;
    private View headerView;

    public NestedHeaderWrapper(Context context) {
        this(context,null);
    }

    public NestedHeaderWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedHeaderWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Slop and fling limits come in scaled pixels for this display. Nested scrolling must be
     * enabled or the helper drops every dispatch to the parent.
     */
    protected void init() {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();

    }

    // 下面是嵌套滑动接口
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
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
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
     * Reused for every pre-scroll dispatch, so no array is allocated per move event; the values
     * written into them are never read here.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];


    /**
     * Only an inflated layout with exactly one child sets headerView here; otherwise addHeaderView
     * must supply it before measuring.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 1) {
            headerView = getChildAt(0);
        }
    }

    /**
     * touchMove is read before onTouchEvent runs, so the move that crosses the slop still reaches
     * the child. Later moves do not reach it, and on UP or CANCEL after a drag the child gets a
     * copied event turned into ACTION_CANCEL. Returning true keeps this view receiving the whole
     * gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean intercept = !onInterceptTouchEvent(event);
        if (intercept || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            MotionEvent scancelEvent = MotionEvent.obtain(event);
            if (!intercept) {
                scancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            }
            if (getChildCount() > 0) {
                getChildAt(0).dispatchTouchEvent(scancelEvent);
            }
            scancelEvent.recycle();
        }
        onTouchEvent(event);

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return processTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchMove;
    }

    /**
     * Returns true only while a drag past slop is in progress. Events such as pointer-down or
     * pointer-up carry extra bits in getAction(), so they fall to the default case.
     */
    protected boolean processTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && activePointerId == INVALID_POINTER) {
            activePointerId = event.getPointerId(0);
        }
        // findPointerIndex returns -1 when the tracked pointer is not in this event, which equals
        // INVALID_POINTER.
        int pointerIndex = event.findPointerIndex(activePointerId);
        if (pointerIndex == INVALID_POINTER) { // do nothing
            activePointerId = INVALID_POINTER;
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchMove = false;
                releaseVelocityTracker();
                stopNestedScroll();
            }

            return false;
        }

        float y = event.getY(pointerIndex);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initVelocityTracker();
                velocityTracker.addMovement(event);
                touchDownY = y;
                lastMoveY = y;
                touchMove = false;
                activePointerId = event.getPointerId(0);
                // A parent such as NestedLinkView stops any running fling and refreshes its scroll
                // range when this nested scroll starts.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) velocityTracker.addMovement(event);
                // Rounded finger delta; positive when the finger moves up. Example: lastMoveY
                // 100.0, y 97.6 gives Math.round(2.4) = 2.
                int dy = Math.round(lastMoveY - y);
                // lastMoveY advances only by the whole pixels produced, so sub-pixel moves add up
                // instead of being lost.
                if (Math.abs(dy) >= 1) lastMoveY -= dy;
                // The slop test measures from the down point to the whole-pixel position. A drag
                // that comes back toward its start after passing slop still counts as moving.
                touchMove = touchMove || (Math.abs(touchDownY - lastMoveY) >= touchSlop);
                if (touchMove && dy != 0) {
                    // The wrapper never scrolls itself, so the consumed values are ignored; the
                    // parent decides how dy is split.
                    dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null && touchMove) {
                    // Units of 1000 give pixels per second, capped at maximumVelocity in either
                    // direction.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    float yVelocity = velocityTracker.getYVelocity(activePointerId);
                    if ((Math.abs(yVelocity) > minimumVelocity)) {
                        // Negated because a finger moving up has negative y velocity while nested
                        // flings use positive for scrolling content up. A -2000 px/s upward swipe
                        // becomes doFling(2000).
                        doFling(-yVelocity);
                    }
                }
                // 抬起后同样需要重置状态
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER;
                touchMove = false;
                releaseVelocityTracker();
                stopNestedScroll();
                break;
            default:
                break;
        }

        return touchMove;
    }

    /**
     * One tracker is kept per gesture; clearing instead of obtaining a new one drops samples from
     * an earlier gesture.
     */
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
     * The parent gets the fling in the pre-fling call first, and dispatchNestedFling only runs if
     * that is declined. NestedLinkView accepts every pre-fling from its header, so with it the
     * second call is not reached.
     */
    protected void doFling(float yVelocity) {
        // 响应滑动事件
        if (!dispatchNestedPreFling(0, yVelocity)) {
            dispatchNestedFling(0, yVelocity, false);
        }
    }

    /**
     * The wrapper's size is exactly the header's measured size under the same specs, with no
     * padding added.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() != 1) {
            throw new RuntimeException("child count != 1");
        }
        headerView.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    /**
     * The cast requires the header to be a View. addView is skipped when it is already a child, so
     * calling this twice with the same view adds it once.
     */
    public void addHeaderView(NestedHeader headerView) {
        this.headerView = (View) headerView;
        if (this.headerView.getParent() != this) {
            addView(this.headerView);
        }
    }

    @Override
    public void resetScrollRange() {
        ((NestedHeader)headerView).resetScrollRange();
    }

    @Override
    public SizeRange getScrollRange() {
        return ((NestedHeader)headerView).getScrollRange();
    }
}
