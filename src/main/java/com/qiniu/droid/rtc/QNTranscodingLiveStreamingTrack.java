package com.qiniu.droid.rtc;

import rtc.sdk.internal.core.util.JsonUtils;

import org.json.JSONObject;

/**
 * RTC 模式下配置合流轨道参数的配置类
 */
public class QNTranscodingLiveStreamingTrack {
    /**
     * 合流轨道 ID
     */
    public String mTrackID;

    /**
     * 合流轨道画面渲染裁剪模式
     */
    public QNRenderMode mRenderMode = QNRenderMode.ASPECT_FILL;

    /**
     * 合流轨道水平方向上的绘制位置
     */
    public int mX;

    /**
     * 合流轨道垂直方向上的绘制位置
     */
    public int mY;

    /**
     * 合流轨道 z-order
     */
    public int mZOrder;

    /**
     * 合流轨道绘制宽度
     */
    public int mWidth;

    /**
     * 合流轨道绘制高度
     */
    public int mHeight;

    /**
     * 是否对当前合流轨道生效时间戳 SEI
     */
    public boolean mSEIEnabled;

    /**
     * 获取合流轨道 ID
     *
     * @return 合流轨道 ID
     */
    public String getTrackID() {
        return mTrackID;
    }

    /**
     * 获取合流轨道画面渲染裁剪模式
     *
     * @return 合流轨道画面渲染裁剪模式
     */
    public QNRenderMode getRenderMode() {
        return mRenderMode;
    }

    /**
     * 获取合流轨道水平方向上的绘制位置
     *
     * @return 合流轨道水平方向上的绘制位置
     */
    public int getX() {
        return mX;
    }

    /**
     * 获取合流轨道垂直方向上的绘制位置
     *
     * @return 合流轨道垂直方向上的绘制位置
     */
    public int getY() {
        return mY;
    }

    /**
     * 获取合流轨道 z-order
     *
     * @return 合流轨道 z-order
     */
    public int getZOrder() {
        return mZOrder;
    }

    /**
     * 获取合流轨道绘制宽度
     *
     * @return 合流轨道绘制宽度
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * 获取合流轨道绘制高度
     *
     * @return 合流轨道绘制高度
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * 获取是否对当前合流轨道生效时间戳 SEI
     *
     * @return 是否对当前合流轨道生效时间戳 SEI
     */
    public boolean isSEIEnabled() {
        return mSEIEnabled;
    }

    /**
     * 设置合流轨道 ID
     *
     * @param trackID 合流轨道 ID
     */
    public void setTrackID(String trackID) {
        this.mTrackID = trackID;
    }

    /**
     * 设置合流轨道画面渲染裁剪模式
     *
     * @param renderMode 合流轨道画面渲染裁剪模式
     */
    public void setRenderMode(QNRenderMode renderMode) {
        mRenderMode = renderMode;
    }

    /**
     * 设置合流轨道水平方向上绘制位置
     *
     * @param x 合流轨道水平方向上绘制位置
     */
    public void setX(int x) {
        this.mX = x;
    }

    /**
     * 设置合流轨道垂直方向上绘制位置
     *
     * @param y 合流轨道垂直方向上绘制位置
     */
    public void setY(int y) {
        this.mY = y;
    }

    /**
     * 设置合流轨道 z-order
     *
     * @param zOrder 合流轨道 z-order
     */
    public void setZOrder(int zOrder) {
        // Stored as is; this class does not decide how equal z values are ordered.
        this.mZOrder = zOrder;
    }

    /**
     * 设置合流轨道绘制宽度
     *
     * @param width 合流轨道绘制宽度
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    /**
     * 设置合流轨道绘制高度
     *
     * @param height 合流轨道绘制高度
     */
    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * 设置是否对当前合流轨道生效时间戳 SEI
     *
     * @param SEIEnabled 合流轨道生效时间戳 SEI
     */
    public void setSEIEnabled(boolean SEIEnabled) {
        mSEIEnabled = SEIEnabled;
    }

    /**
     * 将合流轨道配置信息转换为 JSON 对象
     *
     * @return JSON 对象
     */
    public JSONObject toJsonObject() {
        // Builds the per-track layout entry with short keys: trackid, stretchMode, x, y, z, w, h
        // and supportsei. Every field except the render mode is always written, so unset numbers
        // go out as 0 and an unset SEI flag goes out as false.
        JSONObject object = new JSONObject();
        JsonUtils.put(object, "trackid", getTrackID());
        // The render mode defaults to ASPECT_FILL, so stretchMode is left out only after
        // setRenderMode(null). Without this check, getMode() would be called on null.
        if (getRenderMode() != null) {
            JsonUtils.put(object, "stretchMode", getRenderMode().getMode());
        }
        // Position, z-order and size are written as given, with no clamping or scaling.
        JsonUtils.put(object, "x", getX());
        JsonUtils.put(object, "y", getY());
        JsonUtils.put(object, "z", getZOrder());
        JsonUtils.put(object, "w", getWidth());
        JsonUtils.put(object, "h", getHeight());
        JsonUtils.put(object, "supportsei", isSEIEnabled());
        return object;
    }
}
