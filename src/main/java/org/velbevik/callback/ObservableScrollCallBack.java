/*
 * Receives touch and scroll events; the state passed on up or cancel is one of the three constants
 * below.
 */
package org.velbevik.callback;

/**
 * 描述：滑动时的响应事件
 */
public interface ObservableScrollCallBack {

    int SCROLL_STATE_STOP = 0x0;
    int SCROLL_STATE_UP = 0x1;
    int SCROLL_STATE_DOWN = 0x2;

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(int scrollState);
    void onScrollChanged(int firstVisibleItem,boolean gotoTop,boolean last);

}
