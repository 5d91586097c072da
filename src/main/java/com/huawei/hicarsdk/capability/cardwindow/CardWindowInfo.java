/*
 * Carries the size, position and state of the floating card window as reported by the car side,
 * along with the error code and description from Response. One constructor builds a failure with
 * every window field at its zero or false default. The other builds a success with error code 0,
 * and the operability flag is then set through its setter.
 */
package com.huawei.hicarsdk.capability.cardwindow;

import com.huawei.hicarsdk.capability.response.Response;

/**
 * 卡片窗口信息
 *
 */
public class CardWindowInfo extends Response {
    // 悬浮窗实际宽度
    private int mWindowWidth = 0;

    // 悬浮窗实际高度
    private int mWindowHeight = 0;

    // 悬浮窗坐标x
    private int mWindowPositionX = 0;

    // 悬浮窗坐标y
    private int mWindowPositionY = 0;

    // 悬浮窗是否支持操作-默认false，不支持
    private boolean mIsWindowSupportOpr = false;

    // app界面是否已经在悬浮窗显示
    private boolean mIsInCardWindow = false;

    public CardWindowInfo(int errCode, String errMsg) {
        super(errCode, errMsg);
    }

    public CardWindowInfo(int windowWidth, int windowHeight, int windowPositionX,
                          int windowPositionY, boolean mIsInCardWindow) {
        super(0, "");
        this.mWindowWidth = windowWidth;
        this.mWindowHeight = windowHeight;
        this.mWindowPositionX = windowPositionX;
        this.mWindowPositionY = windowPositionY;
        this.mIsInCardWindow = mIsInCardWindow;
    }

    public int getWindowHeight() {
        return mWindowHeight;
    }

    public int getWindowPositionX() {
        return mWindowPositionX;
    }

    public int getWindowPositionY() {
        return mWindowPositionY;
    }

    public int getWindowWidth() {
        return mWindowWidth;
    }

    public boolean isShowInCardWindow() {
        return mIsInCardWindow;
    }

    public boolean isWindowSupportOpr() {
        return mIsWindowSupportOpr;
    }

    /**
     * Neither constructor sets this flag; CardWindowMgr sets it right after building a success
     * result.
     */
    public void setIsWindowSupportOpr(boolean isWindowSupportOpr) {
        mIsWindowSupportOpr = isWindowSupportOpr;
    }
}
