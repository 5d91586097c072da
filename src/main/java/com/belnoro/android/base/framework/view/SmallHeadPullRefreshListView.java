/*
 * A ListView with a pull-down refresh header: a vertical drag at the top of the list moves the
 * header, and releasing it far enough starts a refresh and notifies the registered listeners. The
 * header's position is a float where -1 is hidden and 0 is fully shown. onTouchEvent maps finger
 * travel to that value and sets it on rollMotion directly, or rollHeader tweens rollMotion towards
 * -1 or 0. onMotionProgress copies each tween value into the header. The view installs itself as
 * its own scroll listener to track the first visible item and forwards scroll events to one
 * external listener.
 */
package com.belnoro.android.base.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.framework.helper.EventListenerManager;
import com.belnoro.android.base.framework.tween.FrameTween;
import com.belnoro.android.base.framework.tween.IMotionHandler;
import com.belnoro.android.base.framework.tween.MotionController;
import com.belnoro.android.base.framework.tween.easing.Quart;

/**
 *
 * 说明：ListView下拉刷新控件
 */
public class SmallHeadPullRefreshListView extends ListView implements AbsListView.OnScrollListener, IMotionHandler {

    /**
     * Finger travel per unit of header travel: the finger must move two pixels to move the header
     * one pixel.
     */
    private static final float RATIO = 2f;

    public static final int REFRESH_COMPLETE = 0;

    public static final int ON_REFRESH = 1;

    public static final int READY_FOR_REFRESH = 2;

    public static final int REFRESH_UNAVAILABLE = -1;

    //标准布局
    private final ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 800, 1080, 800, 0, 0, ViewLayout.FILL);

    //头部刷新上方填充布局
    private ViewLayout refreshTopLayout = standardLayout.createChildLT(1080, 20, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    /**
     * Header color used in place of a white tint, since the header is built with this when tint
     * equals Color.WHITE.
     */
    public static int defaultTint = 0xFF0069AB;

    protected int tint = Color.WHITE;

    private boolean isRecorded = false;

    /**
     * Counts onScroll callbacks since the last ACTION_DOWN; two or more mark the gesture as moved.
     */
    private int scrollCount;

    private boolean isMoved;

    // set while the finger is above the recorded start point, and at the start of each gesture
    private boolean resetFlag = false;

    /**
     * First visible item as reported by onScroll; pulling only acts when it is 0.
     */
    private int firstItemIndex = 0;

    private SmallRefreshHeader headerView;

    /**
     * Finger y at which the header would sit at -1, recomputed once per gesture while the list is
     * at the top.
     */
    private int startY = 0;

    private Point touchPoint = new Point(0, 0);

    private EventListenerManager<OnRefreshListener2> listenerManager;

    private AbsListView.OnScrollListener onScrollListener;

    /**
     * Tween target whose progress is copied into the header position in onMotionProgress.
     */
    private MotionController rollMotion = new MotionController(-1, this);

    private int refreshState = READY_FOR_REFRESH;

    private boolean refreshEnable = true;

    @Override
    public void setSelector(int resID) {
        this.setSelector(getResources().getDrawable(resID));
    }

    public SmallHeadPullRefreshListView(Context context) {
        // Passing null selects the View[] constructor, so only the refresh header is added.
        this(context, Color.WHITE, null);
    }

    public SmallHeadPullRefreshListView(Context context, boolean useHeader) {
        this(context, Color.WHITE, useHeader);
    }

    public SmallHeadPullRefreshListView(Context context, int tempTint, boolean useHeader) {
        super(context);

        this.setSelector(getResources().getDrawable(
                R.drawable.list_selector));

        tint = tempTint;


        headerView = new SmallRefreshHeader(context, tint == Color.WHITE ?   defaultTint : tint);

        // When false the header is still created and its position is still read by the touch code,
        // but it is not attached to the list.
        if (useHeader) {
            addHeaderView(headerView);
        }

        // Registers this view as the real scroll listener; outside listeners go through
        // setOnScrollListener and are forwarded.
        this.setOnScrollListener(this);

        listenerManager = new EventListenerManager<>();
    }

    public SmallHeadPullRefreshListView(Context context, int tempTint, View[] useHeaders) {
        super(context);

        this.setSelector(getResources().getDrawable(
                R.drawable.list_selector));

        tint = tempTint;

        // Extra headers are added before the refresh header, so they appear above it in the list.
        if (useHeaders != null) {
            for (int i = 0; i < useHeaders.length; i++) {
                addHeaderView(useHeaders[i]);
            }
        }

        headerView = new SmallRefreshHeader(context, tint == Color.WHITE ?   defaultTint : tint);

        addHeaderView(headerView);


        this.setOnScrollListener(this);

        listenerManager = new EventListenerManager<>();
    }

    /**
     * REFRESH_COMPLETE rolls the header shut, and the refreshing look is cleared in
     * onMotionComplete once it reaches -1; ON_REFRESH rolls it fully open. REFRESH_UNAVAILABLE and
     * any other value change nothing.
     */
    public void setRefreshState(int state) {
        switch (state) {
            case REFRESH_COMPLETE:
                refreshState = state;
                rollHeader(-1);
                break;

            case ON_REFRESH:
                refreshState = state;
                rollHeader(0);
                headerView.setOnRefreshing(true);
                break;

            case READY_FOR_REFRESH:
                refreshState = state;
                headerView.setOnRefreshing(false);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Scales the 1080x800 design layout to the measured size; the header's top padding becomes
        // the scaled 20-unit strip.
        standardLayout.scaleToBounds(getMeasuredWidth(), getMeasuredHeight());
        refreshTopLayout.scaleToBounds(standardLayout);
        headerView.setTopExtendPadding(refreshTopLayout.height);
    }

    public boolean onTouchEvent(MotionEvent event) {

        int headerHeight = headerView.getContentHeight();

        int x = (int) event.getX();
        int y = (int) event.getY();

        if (firstItemIndex == 0 && !isRecorded) {
            isRecorded = true;
            // Chosen so the current y maps back to the current header position: with position -0.5
            // and header height 100, startY is y minus 100, and the move formula then gives (50 -
            // 100) / 100 = -0.5.
            startY = (int) (y - (headerView.getPosition() + 1) * headerHeight * RATIO);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch after a finished refresh clears the refreshing look at once instead
                // of waiting for the roll-up to end.
                if (refreshState == REFRESH_COMPLETE) setRefreshState(READY_FOR_REFRESH);

                touchPoint.x = x;
                touchPoint.y = y;
                isMoved = false;
                resetFlag = true;
                scrollCount = 0;
                // Stops any running roll so the finger takes over the header from where it is.
                cancelRollHeader();
                break;

            case MotionEvent.ACTION_MOVE:

                if (scrollCount >= 2) isMoved = true;

                // Movement threshold is a 48th of the layout width, about 22.5 px at the 1080
                // design width.
                if (!isMoved && (Math.abs(y - touchPoint.y) > (float) standardLayout.width / 48)) {
                    isMoved = true;
                }

                if (isRecorded && firstItemIndex == 0 && isMoved) {

                    // Stays -1 (hidden) while the finger is above startY.
                    float moveVer = -1;

                    // This is true on the first move below the start point after the finger was
                    // above it, or on the first move of a gesture when it is below that point.
                    boolean firstMove = resetFlag && y >= startY;

                    if (y < startY) {
                        resetFlag = true;
                    } else {
                        resetFlag = false;
                        // Integer pixel offset of the header divided by its height: with height
                        // 100 and y 260 below startY, (130 - 100) / 100 = 0.3.
                        moveVer = (float) ((int) ((y - startY) / RATIO) - headerHeight) / headerHeight;
                    }
                    // During a refresh the header cannot be pushed above fully shown.
                    moveVer = (refreshState == ON_REFRESH && moveVer < 0) ? 0 : moveVer;

                    if (refreshEnable) rollMotion.setPosition(moveVer);

                    if (firstMove) {
                        // Keeps the list scrolled to its top as the header starts to appear.
                        setSelection(0);
                    }
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                float headerVer = headerView.getPosition();

                // Only a header that is at least partly shown needs to be settled.
                if (headerVer > -1) {

                    if (!refreshEnable) {
                        rollHeader(-1);
                    } else {
                        switch (refreshState) {
                            case READY_FOR_REFRESH:
                            case REFRESH_COMPLETE:
                                // Past 0 it snaps to fully shown and starts a refresh; short of 0
                                // it rolls back to hidden.
                                rollHeader(headerVer >= 0 ? 0 : -1);
                                if (headerVer >= 0) {
                                    setRefreshState(ON_REFRESH);
                                    listenerManager.dispatchEvent("onRefresh", this);
                                }
                                break;
                            case ON_REFRESH:
                                rollHeader(0);
                                break;
                            default:
                                rollHeader(-1);
                                break;
                        }
                    }
                }
                // Forces startY to be recomputed at the start of the next gesture.
                isRecorded = false;
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
        // INVISIBLE keeps the header's space in the list while hiding it.
        headerView.setVisibility(refreshEnable ? View.VISIBLE : View.INVISIBLE);
    }

    private void cancelRollHeader() {
        FrameTween.cancel(rollMotion);
    }

    private void rollHeader(float end) {

        cancelRollHeader();
        // Duration grows with distance and is clamped to 0.5 to 1.5: from -0.2 to 0 gives 0.3,
        // raised to 0.5; from 0 to -1 gives 1.5.
        float duration = Math.abs(end - rollMotion.getPosition());
        duration = duration * 1.5f;
        duration = (duration <= 0.5f ? 0.5f : duration);
        duration = (duration > 1.5f ? 1.5f : duration);

        FrameTween.to(rollMotion, rollMotion, MotionController.buildTweenProperties(end, duration, new Quart.EaseOut()));
    }

    public void onMotionStart(MotionController motion) {
    }

    public void onTargetChange(MotionController motion, float end) {
    }

    public void onMotionProgress(MotionController motion, float now, float elapsedTime) {
        headerView.setPosition(now);
    }

    public void onMotionComplete(MotionController motion) {
        // Ends the refreshing look only when a completed refresh has fully rolled the header shut.
        if (headerView.getPosition() == -1 && refreshState == REFRESH_COMPLETE) {
            headerView.setOnRefreshing(false);
        }
    }

    public void onMotionCancel(MotionController motion) {
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Only the view itself is set on the ListView; any other listener replaces the single
        // stored one.
        if (onScrollListener == this) {
            super.setOnScrollListener(onScrollListener);
        } else {
            this.onScrollListener = onScrollListener;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null)
            onScrollListener.onScrollStateChanged(view, scrollState);
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstItemIndex = firstVisibleItem;
        // Any scroll callback during a gesture feeds the moved test in onTouchEvent.
        scrollCount++;
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        // Listeners are added, not replaced, so each registered one is notified on refresh.
        listenerManager.addEventListener(listener);
    }

    public interface OnRefreshListener2 {
        //触发刷新事件,刷新数据时调用
        public void onRefresh(SmallHeadPullRefreshListView listView);
    }
}
