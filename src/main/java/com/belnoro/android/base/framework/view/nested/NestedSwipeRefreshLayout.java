/*
 * Pull-to-refresh layout that also relays nested scrolling, so a nested-scrolling child can pull
 * its refresh spinner while outer views keep receiving the scroll. Downward pulls the child leaves
 * unconsumed at its top add to mTotalUnconsumed and move the spinner; later upward scrolls first
 * take that distance back in onNestedPreScroll, and onStopNestedScroll hands what remains to
 * finishSpinner. Everything else goes up to this view's own parent through childHelper. Touch
 * interception is refused for gestures that turn out mostly horizontal, and getContentOffset
 * reports the target view's vertical progress.
 */
package com.belnoro.android.base.framework.view.nested;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.support.frame.view.SuperSwipeRefreshLayout2;

public class NestedSwipeRefreshLayout extends SuperSwipeRefreshLayout2 implements NestedScrollingChild, NestedScrollingParent, NestedLinkView.OffsetContent {

    private NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    private NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);
    /**
     * Pull distance taken from nested scrolls during the current nested scroll, never negative;
     * reset when a nested scroll is accepted or stopped.
     */
    private float mTotalUnconsumed;
    private final int[] scrollOffset = new int[2];

    /**
     * Latched for the gesture once horizontal travel from ACTION_DOWN exceeds vertical travel.
     */
    private boolean isHorizontalMoving;
    private float initialMotionY;
    private float initialMotionX;
    /**
     * Kept so the next setHeaderView can remove it before adding its own.
     */
    private OnAttachStateChangeListener headerAttachListener;

    public NestedSwipeRefreshLayout(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public NestedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }


    /**
     * Exposes the base class's drag flag, which a nested pull in onNestedScroll also sets.
     */
    public boolean isDrag() {
        return mIsBeingDragged;
    }

    /**
     * 设置刷新View
     *
     * @param refreshHeader
     */
    @Override
    public void setHeaderView(View refreshHeader) {
        // Without a header or a container to hold it, the call does nothing.
        if (refreshHeader == null) {
            return;
        }
        if (mHeadViewContainer == null) {
            return;
        }
        mHeadViewContainer.removeAllViews();
        // The header spans mHeaderViewWidth and is pinned to the bottom of its container.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(mHeaderViewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHeadViewContainer.addView(refreshHeader, layoutParams);

        // Each call replaces the earlier listener. Each time this view is reattached, any ongoing
        // refresh is cancelled.
        removeOnAttachStateChangeListener(headerAttachListener);
        addOnAttachStateChangeListener(headerAttachListener = new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (isRefreshing()) {
                    NestedSwipeRefreshLayout.this.setRefreshing(false);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    /**
     * The base class still sees DOWN and MOVE, so its own tracking stays current, but its wish to
     * intercept is vetoed once the gesture is horizontal. Example: 12 px sideways and 5 px down
     * from the down point latches horizontal, and nothing is intercepted until the next
     * ACTION_DOWN.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialMotionX = ev.getX();
                initialMotionY = ev.getY();
                isHorizontalMoving = false;
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            default:
                // UP, CANCEL and pointer events skip the direction check but keep the horizontal
                // veto.
                return super.onInterceptTouchEvent(ev) && !isHorizontalMoving;
        }

        if (!isHorizontalMoving) {
            isHorizontalMoving = Math.abs(initialMotionX - ev.getX()) > Math.abs(initialMotionY - ev.getY());
        }

        if (super.onInterceptTouchEvent(ev) && !isHorizontalMoving) {
            return true;
        }
        return false;
    }

    ///////////////////////////////////////////////////////
    //  刷新定制化
    ///////////////////////////////////////////////////////

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);

        // 重置pushDistance
        pushDistance = 0;
    }

    /**
     * Starts a refresh 50 ms later, making the header container visible first and passing true as
     * the second argument, marked notify.
     */
    public void autoRefresh() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mHeadViewContainer.setVisibility(VISIBLE);
                setRefreshing(true, true /* notify */);
            }
        }, 50);
    }

    /**
     * Empties the header container; a later setHeaderView is needed to show a header again.
     */
    public void hideHeaderView() {
        mHeadViewContainer.removeAllViews();
    }

    /**
     * The spinner's final offset, the drag distance and the header height all take the same value.
     */
    public void setSpinnerFinalOffset(int value) {
        mSpinnerFinalOffset = value;
        mTotalDragDistance = value;
        mHeaderViewHeight = value;
    }

    ///////////////////////////////////////////////////////
    //  嵌套滑动传递
    ///////////////////////////////////////////////////////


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
     * Starts a nested scroll with its own parent before deciding, so outer views take part even
     * when this view declines; it accepts only vertical scrolls while enabled, not returning to
     * start and not refreshing.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        childHelper.startNestedScroll(axes);
        return isEnabled() && !mReturningToStart && !mRefreshing
                && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // Marks the nested scroll for the base class and starts a fresh pull distance.
        mNestedScrollInProgress = true;
        mTotalUnconsumed = 0;
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
        mNestedScrollInProgress = false;
        // Finish the spinner for nested scrolling if we ever consumed any
        // unconsumed nested scroll
        if (mTotalUnconsumed > 0) {
            finishSpinner(mTotalUnconsumed);
            mTotalUnconsumed = 0;
        }
        // Dispatch up our nested parent
        stopNestedScroll();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The parent gets the scroll first; scrollOffset[1] is how far that moved this view in the
        // window and is added to the leftover. Example: dyUnconsumed -30 and scrollOffset[1] 10
        // give dy -20, so the pull grows by 20.
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, scrollOffset);
        final int dy = dyUnconsumed + scrollOffset[1];
        // Only a downward pull the child consumed none of, with the child at its top by
        // isChildScrollToTop, moves the spinner.
        if (dy < 0 && isChildScrollToTop() && dyUnconsumed != 0 && dyConsumed == 0) {
            mIsBeingDragged = true;
            mTotalUnconsumed += Math.abs(dy);
            moveSpinner(mTotalUnconsumed);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // If we are in the middle of consuming, a scroll, then we want to move the spinner back up
        // before allowing the list to scroll
        if (dy > 0 && mTotalUnconsumed > 0) {
            // Example with 50 px pulled: dy 80 consumes 50 and leaves 30 for the child, while dy
            // 20 consumes all 20 and leaves 30 pulled.
            if (dy > mTotalUnconsumed) {
                consumed[1] = (int) mTotalUnconsumed;
                mTotalUnconsumed = 0;
            } else {
                mTotalUnconsumed -= dy;
                consumed[1] = dy;
            }
            moveSpinner(mTotalUnconsumed);
            // While the pull is being taken back, the parent is not asked.
            return;
        }

        // Otherwise let our nested parent handle the scroll
        childHelper.dispatchNestedPreScroll(dx, dy, consumed, scrollOffset);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings at or below 1000 px/s are reported as not consumed without reaching the parent.
        if (Math.abs(velocityY) > 1000) {
            return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Math.abs(velocityY) > 1000) {
            return childHelper.dispatchNestedPreFling(velocityX, velocityY);
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    /**
     * An OffsetContent target answers for itself; a RecyclerView is read through its first visible
     * item; any other target reports only its scrollY.
     */
    @Override
    public Point getContentOffset() {
        if (mTarget instanceof NestedLinkView.OffsetContent) {
            return ((NestedLinkView.OffsetContent) mTarget).getContentOffset();
        } else if (mTarget instanceof RecyclerView) {
            RecyclerView listView = (RecyclerView) mTarget;
            return getRecyclerViewOffset(listView);
        } else if (mTarget instanceof NestedScrollView) {
            return new Point(0, mTarget.getScrollY());
        } else {
            return new Point(0, mTarget.getScrollY());
        }
    }

    /**
     * Requires a LinearLayoutManager. Like the pager's version, but y is made relative to the
     * list: the item's offset minus the list's global visible offset minus the item's top margin,
     * e.g. 300 - 200 - 8 = 92.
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
            Rect recyclerViewRect = new Rect();
            Point recyclerViewPoint = new Point();
            recyclerView.getGlobalVisibleRect(recyclerViewRect, recyclerViewPoint);
            point.y -= recyclerViewPoint.y;
            RecyclerView.LayoutParams viewLayoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            point.y -= viewLayoutParams.topMargin;
            return point;
        }
    }

    /**
     * Scrolls the target view vertically by dy.
     */
    @Override
    public void scrollBy(int dy) {
        mTarget.scrollBy(0, dy);
    }
}
