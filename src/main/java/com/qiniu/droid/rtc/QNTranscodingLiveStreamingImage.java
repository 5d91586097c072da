/*
 * Describes one background image or watermark of the merged stream: its address, where it is drawn
 * and how big it is. The fields are public and each setter writes its field with no check, so zero
 * or negative sizes are kept exactly as given.
 */
package com.qiniu.droid.rtc;

/**
 * RTC 模式下合流背景图或水印的配置类：图片地址与在合流画面中的位置、大小
 */
public class QNTranscodingLiveStreamingImage {
    /**
     * 图片地址
     */
    public String mUrl;

    /**
     * 图片水平方向上的绘制位置
     */
    public int mX;

    /**
     * 图片垂直方向上的绘制位置
     */
    public int mY;

    /**
     * 图片绘制宽度
     */
    public int mWidth;

    /**
     * 图片绘制高度
     */
    public int mHeight;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public int getX() {
        return mX;
    }

    public void setX(int x) {
        this.mX = x;
    }

    public int getY() {
        return mY;
    }

    public void setY(int y) {
        this.mY = y;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }
}
