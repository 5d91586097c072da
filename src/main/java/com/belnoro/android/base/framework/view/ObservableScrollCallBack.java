package com.belnoro.android.base.framework.view;

/**
 * <p>
 * 文件名称：ObservableScrollCallBack.java
 * <p>
 * 文件描述：ObservableScrollHelper滑动监听
 * <p>
 */
public interface ObservableScrollCallBack {
    /**
     * scroll方向  停止/顶部,上滑，下滑
     */
    int SCROLL_STATE_STOP = 0;
    /**
     * These values are passed as the scrollState argument of onUpOrCancelMotionEvent.
     */
    int SCROLL_STATE_UP = 1;
    int SCROLL_STATE_DOWN = 2;

    /**
     * down事件
     */
    void onDownMotionEvent();

    /**
     * scroll已触发
     *
     * @param scrollY    mView当前位置
     * @param firstScroll 该次down事件首次滑动
     * @param dragging   是否是拖动
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Up移开/cancel事件
     * @param scrollState 完成本次触摸后列表的scroll state。值为SCROLL_STATE_XX
     */
    void onUpOrCancelMotionEvent(int scrollState);
}
