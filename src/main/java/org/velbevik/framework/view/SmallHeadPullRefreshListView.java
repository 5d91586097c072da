/*
 * Extends a ListView with a pull-down header that follows the finger while the list shows its
 * first item, and that starts a refresh when released far enough down. Touch events turn drag
 * distance into a header position factor, where -1 is hidden and 0 is the refresh point. The list
 * sets that factor on a motion controller, and only onMotionProgress copies it to the header view.
 * On release the header is tweened to 0 or -1, and reaching 0 in a ready or complete state
 * switches to ON_REFRESH and notifies every registered listener. The list is its own scroll
 * listener: it tracks the first visible item and forwards each callback to one outside listener.
 */
package org.velbevik.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import org.velbevik.R;
import org.velbevik.event.EventListenerManager;
import com.belnoro.android.base.framework.tween.FrameTween;
import com.belnoro.android.base.framework.tween.IMotionHandler;
import com.belnoro.android.base.framework.tween.MotionController;
import com.belnoro.android.base.framework.tween.easing.Quart;

/**
 * 可下拉刷新的ListView。
 * <p/>
 * 定义了三种刷新状态：刷新完成{@link #REFRESH_COMPLETE}、正在刷新{@link #ON_REFRESH}、已经可以刷新
 * {@link #READY_FOR_REFRESH}。通过调用{@link #setRefreshState(int)}
 * 来设置头部的刷新组件的状态。
 * 
 * @see SmallRefreshHeader
 * 
 */
public class SmallHeadPullRefreshListView extends ListView implements
        AbsListView.OnScrollListener, IMotionHandler {

    /**
     * Finger travel per pixel of header offset: with a 200 px header, dragging 400 px takes the
     * position from -1 to 0.
     */
    private static final float RATIO = 2.0f;

    /**
     * 头部不可用。
     */
    public static final int REFRESH_UNAVAILABLE = -1;

    /**
     * 头部状态：刷新完成，向上滚动至头部刷新组件消失。
     */
    public static final int REFRESH_COMPLETE = 0;

    /**
     * 头部状态：正在刷新，刷新组件将一直停在固定位置不动。
     */
    public static final int ON_REFRESH = 1;

    /**
     * 头部状态：等待下拉刷新。
     */
    public static final int READY_FOR_REFRESH = 2;

    /**
     * Static and mutable, so a change reaches only headers built afterwards by an instance whose
     * tint is -1.
     */
    public static int defaultTint = 0xFF0069AB;


    // 列表布局型
  private final ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
          1080, 800, 1080, 800, 0, 0,
          ViewLayout.FILL);
  /**
   * Its scaled height, 20 of the 800 base units of the list layout, becomes the header's top
   * extend padding in onMeasure.
   */
  private ViewLayout refreshTopLayout = standardLayout
          .createChildLT(1080, 20, 0, 0, ViewLayout.LT
                  | ViewLayout.SLT | ViewLayout.CW);

    /**
     * Outside listener; the superclass registration must stay pointed at this view, so other
     * listeners are kept here and called by hand.
     */
    private OnScrollListener onScrollListener;

    /**
     * -1 means no tint was given, and defaultTint is used for the header.
     */
    protected int tint = -1;

    /**
     * Set once startY has been derived for the current gesture while the first item shows; cleared
     * on up or cancel so the next gesture derives it again.
     */
    private boolean isRecorded = false;// 是否已记录startY

    /**
     * The y at which the header would sit at position -1, worked back from the header's current
     * position so a drag continues without a jump.
     */
    private int startY = 0;

    /**
     * Where the last ACTION_DOWN landed; used only to measure vertical travel before a move counts
     * as scrolling.
     */
    private Point touchPoint = new Point(0, 0);
    /**
     * Scroll callbacks since ACTION_DOWN; two or more mark the gesture as a scroll even if the
     * finger moved little.
     */
    private int scrollCount = 0;
    // 头部视图
    private SmallRefreshHeader headerView;

    private boolean headEnable = true;
    // 首个视图的下标
    private int firstItemIndex = 0;
    // 是否在滑动中（已消除误判）
    private boolean onScroll = false;
    // 滚动动画控制器
    private MotionController rollMotion = new MotionController(-1, this);

    // 头部状态
    private int refreshState = READY_FOR_REFRESH;

    // 是否重置视图
    private boolean resetFlag = false;

    // 是否可以刷新
    private boolean refreshEnable = true;

    /**
     * 刷新监听
     */
    public interface OnRefreshListener2 {
        public void onRefresh(SmallHeadPullRefreshListView eventTarget);
    }

    /**
     * Each setOnRefreshListener call adds a listener rather than replacing the last one.
     */
    private EventListenerManager<OnRefreshListener2> listenerManager;

    /**
     * 构造函数
     * 
     * @param context
     *            所属的语境。
     */
    public SmallHeadPullRefreshListView(Context context) {
        // A null literal cannot be a boolean, so this calls the View[] constructor, which always
        // adds the refresh header.
        this(context, -1, null);
    }

    public SmallHeadPullRefreshListView(Context context, boolean ishead) {
        this(context, -1, ishead);
    }

    /**
     * With ishead false the header is still created and still receives positions, but it is never
     * added to the list.
     */
    public SmallHeadPullRefreshListView(Context context, int tint,
            boolean ishead) {
        super(context);
        this.setSelector(this.getResources().getDrawable(R.drawable.list_selector));
        this.tint = tint;
        headerView = new SmallRefreshHeader(context, this.tint == -1 ? defaultTint
                : this.tint);
        if (ishead)
            this.addHeaderView(headerView);
        this.setOnScrollListener(this);
        this.listenerManager = new EventListenerManager<OnRefreshListener2>();
    }

    public SmallHeadPullRefreshListView(Context context, int tint,
            View[] specialView) {
        super(context);
        this.setSelector(this.getResources().getDrawable(R.drawable.list_selector));
        this.tint = tint;
        // Extra header views are added first, so they sit above the refresh header.
        if (specialView != null) {
            for (int i = 0; i < specialView.length; i++) {
                this.addHeaderView(specialView[i]);
            }
        }
        headerView = new SmallRefreshHeader(context, this.tint == -1 ? defaultTint
                : this.tint);
        this.addHeaderView(headerView);
        this.setOnScrollListener(this);
        this.listenerManager = new EventListenerManager<OnRefreshListener2>();
    }


    @Override
    public void setSelector(int drawableId) {
        setSelector(getResources().getDrawable(drawableId));
    }


    /**
     * 设置头部状态。
     * 
     * @param state
     *            头部目标状态。
     */
    public void setRefreshState(int state) {
        // Values other than the three states are ignored and leave refreshState unchanged.
        switch (state) {
        case REFRESH_COMPLETE: {
            refreshState = state;
            // The loading indicator keeps running while the header rolls away; onMotionComplete
            // stops it once the header reaches -1.
            rollHeader(REFRESH_UNAVAILABLE);
            break;
        }
        case ON_REFRESH: {
            refreshState = state;
            rollHeader(0f);
            headerView.setOnRefreshing(true);
            break;
        }
        case READY_FOR_REFRESH: {
            refreshState = state;
            headerView.setOnRefreshing(false);
            break;
        }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Scaling to the measured size keeps the drag threshold and the header's top padding in
        // proportion to the list width.
        standardLayout.scaleToBounds(getMeasuredWidth(), getMeasuredHeight());
        refreshTopLayout.scaleToBounds(standardLayout);
        headerView.setTopExtendPadding(refreshTopLayout.height);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int headerHeight = headerView.getContentHeight();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        float pos;
        boolean reset;

        // Checked on every event, not only ACTION_DOWN, so a drag that begins lower in the list
        // records startY on the first event after item 0 scrolls into view.
        if (firstItemIndex == 0 && !isRecorded) {
            isRecorded = true;// 记录标签
            // Inverts the move mapping below: with headerHeight 200, position -1 gives startY = y
            // and position 0 gives startY = y - 400, so the next move reproduces the current
            // position.
            startY = (int) (y - (headerView.getPosition() + 1f) * headerHeight * RATIO);
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            pos = headerView.getPosition();
            if (pos > REFRESH_UNAVAILABLE) {

                if(!refreshEnable) {
                    rollHeader(REFRESH_UNAVAILABLE);
                } else {
                    if(refreshState == READY_FOR_REFRESH || refreshState == REFRESH_COMPLETE) {
                        // A release at or past 0 parks the header at the refresh point and
                        // dispatches an event named by the string "onRefresh"; a shorter pull
                        // rolls it back to hidden.
                        rollHeader(pos >= 0f ? 0f : REFRESH_UNAVAILABLE);
                        if (pos >= 0f) {
                            setRefreshState(ON_REFRESH);
                            listenerManager.dispatchEvent("onRefresh", this);
                        }
                    } else if(refreshState == ON_REFRESH) {
                        rollHeader(0f);
                    } else {
                        rollHeader(REFRESH_UNAVAILABLE);
                    }
                }
            }
            isRecorded = false;
            break;
        case MotionEvent.ACTION_DOWN:
            // A new touch after a finished refresh rearms the state, so the next release can
            // trigger again.
            if (refreshState == REFRESH_COMPLETE) {
                setRefreshState(READY_FOR_REFRESH);
            }
            touchPoint.x = x;
            touchPoint.y = y;
            onScroll = false;
            resetFlag = true;
            scrollCount = 0;

            // Stops any running settle tween, so the finger takes over from the header's current
            // position.
            this.cancelRollHeader();
            break;
        case MotionEvent.ACTION_MOVE:
            if (scrollCount >= 2)
                onScroll = true;
            if (!onScroll) {
                float len = Math.abs(y - touchPoint.y);
                // The threshold scales with the list width: at 1080 px it is 22.5 px of vertical
                // travel.
                if (len > this.standardLayout.width / 48.0f)
                    onScroll = true;
            }
            if (isRecorded && firstItemIndex == 0 && onScroll) {
                // The first move at or below startY, right after ACTION_DOWN or after the finger
                // was above startY, snaps the list to its first item.
                reset = resetFlag && y >= startY;

                if (y < startY) {
                    resetFlag = true;
                    pos = REFRESH_UNAVAILABLE;
                } else {
                    resetFlag = false;
                    int offset = (int) ((y - startY) / RATIO);
                    // With headerHeight 200: y - startY = 300 gives offset 150 and position -0.25;
                    // y - startY = 500 gives offset 250 and position 0.25.
                    pos = (float) (offset - headerHeight) / headerHeight;
                }
                // keep the header at the refresh position while refreshing
                if (refreshState == ON_REFRESH && pos < 0f) {
                    pos = 0f;
                }

                if(refreshEnable) {
                    // Sets the controller directly rather than tweening; with refresh disabled the
                    // header does not follow the finger.
                    rollMotion.setPosition(pos);
                }
                if (reset) {
                    this.setSelection(0);
                }

            }
            break;
        }
        // The event is always passed on, so the list keeps its normal scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    public void setRefreshEnable(boolean b) {
        refreshEnable = b;
        // INVISIBLE hides the header but keeps its space in the list.
        headerView.setVisibility(refreshEnable ? VISIBLE: INVISIBLE);
    }

    private void cancelRollHeader() {
        FrameTween.cancel(rollMotion);
    }

    private void rollHeader(float target) {
        cancelRollHeader();
        // Duration is 1.5 per unit of distance, clamped to 0.5..1.5 and eased out on a quartic
        // curve: rolling from 0.2 to 0 gives 0.3, raised to 0.5; rolling from 0.8 to -1 gives 2.7,
        // capped at 1.5.
        float duration = 0.5f, il = 1.5f, l;
        l = Math.abs(target - rollMotion.getPosition());
        l *= il;
        if (l > duration)
            duration = l;
        if (duration > il)
            duration = il;
        FrameTween.to(rollMotion, rollMotion,
                MotionController.buildTweenProperties(target, duration,
                        new Quart.EaseOut()));
    }

    @Override
    public void onMotionStart(MotionController motionController) {
    }

    @Override
    public void onMotionProgress(MotionController motionController, float p,
            float t) {
        // The header's position is changed only here, from each progress value the controller
        // reports.
        headerView.setPosition(p);
    }

    @Override
    public void onTargetChange(MotionController motionController, float newTarget) {

    }

    @Override
    public void onMotionComplete(MotionController motionController) {
        // The spinner stops only after a completed refresh has rolled the header fully away.
        if (headerView.getPosition() == REFRESH_UNAVAILABLE
                && refreshState == REFRESH_COMPLETE) {
            headerView.setOnRefreshing(false);
        }
    }

    @Override
    public void onMotionCancel(MotionController motionController) {
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The constructors pass the view itself, which goes to the superclass; any other listener
        // replaces the stored one and is called from the two callbacks below.
        if (l == this)
            super.setOnScrollListener(l);
        else
            this.onScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // firstItemIndex gates header dragging in onTouchEvent, and scrollCount feeds the scroll
        // detection there.
        firstItemIndex = firstVisibleItem;
        scrollCount++;
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }



    public void setOnRefreshListener(OnRefreshListener2 eventListener) {
        this.listenerManager.addEventListener(eventListener);
    }
}
