/*
 * Each render mode carries a fixed string code, exposed through mode and getMode.
 */
package com.qiniu.droid.rtc;

/**
 * 渲染模式
 */
public enum QNRenderMode {
    /**
     * 画面拉伸至窗口大小
     */
    FILL("scaleToFit"),
    /**
     * 画面填满窗口，尽可能少的留白，画面将会被裁剪
     */
    ASPECT_FILL("aspectFill"),
    /**
     * 画面在窗口内，不会被拉伸，尽可能多的显示画面，画面边缘可能留白
     */
    ASPECT_FIT("aspectFit");

    /**
     * The string given to each constant, returned as is by getMode.
     */
    public final String mode;

    QNRenderMode(String m) {
        mode = m;
    }

    public String getMode() {
        return mode;
    }
}
