/*
 * Horizontal RecyclerView that scrolls itself: a runnable on the main-thread handler calls
 * scrollBy and reposts itself every SCROLL_INTERVAL ms while isAutoScrolling is set. Scrolling
 * starts automatically when the view is attached and stops on detach. A touch-down pauses it, and
 * the matching up or cancel resumes it only if it was running before. The layout manager is
 * created in init, so any manager set later replaces the horizontal one.
 */
package com.belnoro.android.feature.mine.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoScrollRecyclerView extends RecyclerView {
    /**
     * At 4 px every 20 ms the content moves about 50 × 4 = 200 px per second.
     */
    private static final int SCROLL_INTERVAL = 20; // 50fps的刷新率
    private Handler autoScrollHandler;
    private LinearLayoutManager layoutManager;
    private boolean isAutoScrolling = false;
    private int scrollSpeed = 4; // 每次移动4像素
    private boolean wasScrollingBeforePause = false;

    public AutoScrollRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        autoScrollHandler = new Handler(Looper.getMainLooper());
        layoutManager = new LinearLayoutManager(getContext());
        // 设置为水平滚动
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
    }

    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAutoScrolling) {
                // 直接使用像素单位进行水平滚动
                scrollBy(scrollSpeed, 0);
                // Reposting from inside run keeps the loop alive; clearing isAutoScrolling or
                // removing the callbacks ends it at the next tick.
                autoScrollHandler.postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public void startAutoScroll() {
        if (!isAutoScrolling) {
            isAutoScrolling = true;
            // Removing any pending copy first leaves exactly one runnable queued, so the scroll
            // rate is not doubled.
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
            autoScrollHandler.post(autoScrollRunnable);
        }
    }

    public void stopAutoScroll() {
        isAutoScrolling = false;
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
    }

    // 可以调整这个方法来改变滚动速度
    public void setScrollSpeed(int pixelsPerFrame) {
        scrollSpeed = pixelsPerFrame;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers whether to resume on release, so a list already stopped by
                // stopAutoScroll stays stopped after the touch.
                wasScrollingBeforePause = isAutoScrolling;
                if (wasScrollingBeforePause) {
                    stopAutoScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (wasScrollingBeforePause) {
                    startAutoScroll();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isAutoScrolling) {
            stopAutoScroll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isAutoScrolling) {
            startAutoScroll();
        }
    }
}
