/*
 * Horizontal LinearLayoutManager whose scrolling is gated by two flags. isUserScrollEnabled is a
 * lasting switch, while isProgrammaticScrolling admits scrolling only until the next
 * scrollHorizontallyBy call clears it. Callers that want a code-driven scroll call
 * enableProgrammaticScrolling(true) just before scrolling. A touch listener is registered on
 * attach and removed on detach, and it intercepts horizontal drags while user scrolling is off.
 */
package com.belnoro.android.feature.mine.widget;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.support.frame.utils.LogUtils;

public class ScrollForbiddenHorLayoutManager extends LinearLayoutManager {

    // 用户控制是否完全禁用滚动
    private boolean isUserScrollEnabled = false;
    // 标记当前是否正在执行程序滚动
    private boolean isProgrammaticScrolling = false;
    // 当前注册在 RecyclerView 上的触摸监听
    private RecyclerView.OnItemTouchListener touchListener;

    public ScrollForbiddenHorLayoutManager(Context context) {
        super(context);
        setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    public boolean canScrollHorizontally() {
        // RecyclerView checks this before dragging, flinging or scrollBy, so returning false
        // blocks both user scrolls and code-driven scrolls.
        boolean result = isProgrammaticScrolling || isUserScrollEnabled;
        LogUtils.e("isProgrammaticScrolling = " + isProgrammaticScrolling + " isUserScrollEnabled = " + isUserScrollEnabled);
        return result;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Returning 0 reports that no distance was consumed, so the content does not move.
        if (!canScrollHorizontally()) {
            return 0;
        }
        // The finally clears the flag after this single pass, even if the superclass throws, so
        // each enableProgrammaticScrolling(true) admits one scroll step.
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } finally {
            // 重置标记
            isProgrammaticScrolling = false;
        }
    }

    /**
     * 允许或禁止水平滚动
     *
     * @param isScrollEnabled 是否可以滚动
     */
    public void setUserScrollEnabled(boolean isScrollEnabled) {
        this.isUserScrollEnabled = isScrollEnabled;
    }

    /**
     * 开启或关闭程序滚动
     */
    public void enableProgrammaticScrolling(boolean isEnable) {
        isProgrammaticScrolling = isEnable;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        // While user scrolling is disabled, once a move drifts more than 10 px horizontally from touch-down, the rest of the gesture
        // is intercepted. onTouchEvent ignores it, so child views stop receiving it.
        recyclerView.addOnItemTouchListener(touchListener = new RecyclerView.OnItemTouchListener() {
            private float initialX;
            private boolean isScrolling = false;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = e.getX();
                        // Each new gesture starts un-intercepted, so taps and small moves still
                        // reach the child views.
                        isScrolling = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currentX = e.getX();
                        float dx = currentX - initialX;
                        // Example: a touch-down at x = 100 followed by a move to x = 112 gives dx
                        // = 12, which passes the threshold, so interception starts. A move to 105
                        // (dx = 5) does not.
                        if (!isUserScrollEnabled && Math.abs(dx) > 10) { // 设置一个滑动阈值
                            isScrolling = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return isScrolling; // 如果正在滚动，则拦截事件
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // 不处理触摸事件
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                // 不处理拦截事件
            }
        });
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (touchListener != null) {
            view.removeOnItemTouchListener(touchListener);
            touchListener = null;
        }
    }
}
