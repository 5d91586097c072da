/*
 * Wraps the library swipe-refresh layout. setHeaderView places a custom header at the bottom of
 * the header container, and its attach listener stops a refresh still running when the view is
 * reattached. Touch interception also needs the horizontal travel from the down point to stay
 * under 100 px. setRefreshing also zeroes pushDistance, and autoRefresh and setSpinnerFinalOffset
 * set inherited header state directly.
 */
package com.dalvofen.ajframe.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnoro.android.support.frame.thirdparty.SuperSwipeRefreshLayout;

/**
 * 包装SuperSwipeRefreshLayout。
 */
public class AjSwipeRefreshLayout extends SuperSwipeRefreshLayout {
    /**
     * X of the last ACTION_DOWN, the origin for the horizontal-travel check.
     */
    private float mInitialMotionX;
    private OnAttachStateChangeListener mHeaderAttachListener;

    public AjSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AjSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHeaderView(View child) {
        // Ignored while the container is null. Each call replaces the earlier attach listener.
        if (child != null && mHeadViewContainer != null) {
            usingDefaultHeader = false;
            // The old header is removed so only child shows, at mHeaderViewWidth wide.
            mHeadViewContainer.removeAllViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                mHeaderViewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mHeadViewContainer.addView(child, layoutParams);
            removeOnAttachStateChangeListener(mHeaderAttachListener);
            addOnAttachStateChangeListener(mHeaderAttachListener = new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (isRefreshing()) {
                        setRefreshing(false);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Do nothing
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isTouch = false;
        switch (MotionEventCompat.getActionMasked(ev)) {
        case MotionEvent.ACTION_DOWN:
            // No break: ACTION_DOWN falls through with dx 0, so a down event passes the check.
            mInitialMotionX = ev.getX();
            // 按下时继续执行移动的判断

        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(mInitialMotionX - ev.getX());
            // Down at x = 300 and a move to x = 180 give dx = 120, so that move is not
            // intercepted.
            isTouch = (dx < 100);
            break;

        default:
            isTouch = false;
            break;
        }

        // super runs first, so it sees every event even when isTouch is false.
        return super.onInterceptTouchEvent(ev) && isTouch;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        pushDistance = 0;
    }

    public void autoRefresh() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 50 ms later through the view's queue, with the header container shown
                // before refreshing starts.
                mHeadViewContainer.setVisibility(VISIBLE);
                setRefreshing(true, true);
            }
        }, 50);
    }

    /**
     * Function:(设置下拉刷新的最终偏移高度) </br>
     * @param height 高度
     */
    public void setSpinnerFinalOffset(int height) {
        mSpinnerFinalOffset = height;
        mTotalDragDistance = height;
        mHeaderViewHeight = height;
    }
}
