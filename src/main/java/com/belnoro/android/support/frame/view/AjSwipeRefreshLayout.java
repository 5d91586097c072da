/*
 * Extends a third-party swipe-refresh layout with a replaceable header view. It also adds a touch
 * filter that stops intercepting once a gesture drifts sideways, and helpers that start a refresh
 * from code after a short delay. setHeaderView swaps the contents of the inherited header
 * container and registers one attach listener, which cancels any refresh still running when the
 * layout is attached again. The fields mHeadViewContainer, mHeaderViewWidth, usingDefaultHeader,
 * pushDistance, mSpinnerFinalOffset, mTotalDragDistance and mHeaderViewHeight are inherited and
 * shared with the superclass's own pull logic.
 */
package com.belnoro.android.support.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;

import com.belnoro.android.support.frame.thirdparty.SuperSwipeRefreshLayout;

public class AjSwipeRefreshLayout extends SuperSwipeRefreshLayout {

    /**
     * Top margin given to a header placed by setHeaderView. Set it before that call, because
     * changing it later does not move a header already added.
     */
    public int subTopMargin;

    private OnAttachStateChangeListener mHeaderAttachListener;

    public AjSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AjSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHeaderView(View child) {
        // A null child, or a container the superclass has not yet created, leaves the current
        // header as it is.
        if (child == null || mHeadViewContainer == null) {
            return;
        }
        usingDefaultHeader = false;
        mHeadViewContainer.removeAllViews();
        // The header gets the inherited header width and its own content height, and it is pinned
        // to the bottom of the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mHeaderViewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.topMargin = subTopMargin;
        mHeadViewContainer.addView(child, params);

        // Registers a single listener once; it clears any refreshing state when the view
        // is attached again.
        if (mHeaderAttachListener == null) {
            mHeaderAttachListener = new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (isRefreshing()) {
                        setRefreshing(false);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };
            // The listener is registered on this layout, not on the header child, so replacing the
            // header later keeps that single listener.
            addOnAttachStateChangeListener(mHeaderAttachListener);
        }
    }

    private float mInitialMotionX;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepts only when the superclass would and the horizontal drift from the down
        // position is under 100 pixels. For example, a down at x=50 and a move to x=170 gives a
        // drift of 120, so the gesture stays with the children.
        final int action = MotionEventCompat.getActionMasked(event);

        boolean b = false;
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = event.getX();
                // 按下时同样走下面的水平位移判断
            case MotionEvent.ACTION_MOVE:
                // On ACTION_DOWN the drift is zero, so b is true.
                b = Math.abs(mInitialMotionX - event.getX()) < 100;
                break;
            default:
                // Up, cancel and secondary-pointer actions are never intercepted, whatever the
                // superclass returns.
                b = false;
                break;
        }
        // The superclass call sits on the left of the &&, so it runs for every event even when b
        // is false.
        return super.onInterceptTouchEvent(event) && b;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // pushDistance is zeroed on every refresh-state change, in both directions, including the
        // one made by the attach listener.
        pushDistance = 0;
    }

    public void autoRefresh() {
        // Runs 50 ms later on the UI thread. It shows the header container first, then calls the
        // superclass's two-argument setRefreshing with true as its second argument;
        // autoRefreshAnimation does the same but passes false.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mHeadViewContainer.setVisibility(View.VISIBLE);
                setRefreshing(true, true);
            }
        }, 50);
    }

    public void autoRefreshAnimation() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mHeadViewContainer.setVisibility(View.VISIBLE);
                setRefreshing(true, false);
            }
        }, 50);
    }

    /**
     * One value sets the final spinner offset, the total drag distance and the header height, so
     * all three are equal. The parameter shadows the field, which is why the last assignment uses
     * this.
     */
    public void setSpinnerFinalOffset(int mHeaderViewHeight) {
        mSpinnerFinalOffset = mHeaderViewHeight;
        mTotalDragDistance = mSpinnerFinalOffset;
        this.mHeaderViewHeight = mHeaderViewHeight;

    }

}
