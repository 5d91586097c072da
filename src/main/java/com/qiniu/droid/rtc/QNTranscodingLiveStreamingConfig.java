package com.qiniu.droid.rtc;

import rtc.sdk.internal.core.util.HashUtils;

import java.util.List;

/**
 * RTC 模式下配置转码推流的参数配置类
 */
public class QNTranscodingLiveStreamingConfig extends QNLiveStreamingConfig {
    /**
     * 是否只推流音频
     */
    public boolean mIsAudioOnly;

    /**
     * 合流图片的宽度
     */
    public int mWidth;

    /**
     * 合流图片的高度
     */
    public int mHeight;

    /**
     * 合流视频帧率
     */
    public int mVideoFrameRate;

    /**
     * 合流视频码率
     */
    public int mBitrate;

    /**
     * 合流视频最大码率
     */
    public int mMaxBitrate;

    /**
     * 合流视频最小码率
     */
    public int mMinBitrate;

    /**
     * 画面裁剪模式
     */
    public QNRenderMode mRenderMode = QNRenderMode.ASPECT_FILL;

    /**
     * 合流背景图
     */
    public QNTranscodingLiveStreamingImage mBackground;

    /**
     * 合流水印
     */
    public List<QNTranscodingLiveStreamingImage> mWatermarks;

    /**
     * 是否保留最后一帧
     */
    public boolean mHoldLastFrame;

    /**
     * 获取是否只推流音频
     *
     * @return 是否只推流音频
     */
    public boolean isAudioOnly() {
        return mIsAudioOnly;
    }

    /**
     * 合流图片的宽度
     *
     * @return 合流图片的宽度
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * 合流图片的高度
     *
     * @return 合流图片的高度
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * 合流视频帧率
     *
     * @return 合流视频帧率
     */
    public int getVideoFrameRate() {
        return mVideoFrameRate;
    }

    /**
     * 合流视频码率
     *
     * @return 合流视频码率
     */
    public int getBitrate() {
        return mBitrate;
    }

    /**
     * 获取合流视频最大码率
     *
     * @return 合流视频最大码率
     */
    public int getMaxBitrate() {
        return mMaxBitrate;
    }

    /**
     * 获取合流视频最小码率
     *
     * @return 合流视频最小码率
     */
    public int getMinBitrate() {
        return mMinBitrate;
    }

    /**
     * 获取画面裁剪模式
     *
     * @return 画面裁剪模式
     */
    public QNRenderMode getRenderMode() {
        return mRenderMode;
    }

    /**
     * 获取合流背景图
     *
     * @return 合流背景图
     */
    public QNTranscodingLiveStreamingImage getBackground() {
        return mBackground;
    }

    /**
     * 获取合流水印
     *
     * @return 合流水印
     */
    public List<QNTranscodingLiveStreamingImage> getWatermarks() {
        return mWatermarks;
    }

    /**
     * 设置是否只推流音频
     *
     * @param isAudioOnly 是否只推流音频
     */
    public void setAudioOnly(boolean isAudioOnly) {
        this.mIsAudioOnly = isAudioOnly;
    }

    /**
     * 合流图片的宽度
     *
     * @param width 合流图片的宽度
     */
    public void setWidth(int width) {
        // Width and height are stored without validation, so zero or negative values pass straight
        // through to whatever reads this config.
        this.mWidth = width;
    }

    /**
     * 合流图片的高度
     *
     * @param height 合流图片的高度
     */
    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * 设置合流视频帧率
     *
     * @param videoFrameRate 合流视频帧率
     */
    public void setVideoFrameRate(int videoFrameRate) {
        this.mVideoFrameRate = videoFrameRate;
    }

    /**
     * 设置合流视频码率
     *
     * @param bitrate 合流视频码率
     */
    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    /**
     * 设置合流视频码率范围
     *
     * @param minBitrate 合流视频码率最小值
     * @param maxBitrate 合流视频码率最大值
     */
    public void setBitrateRange(int minBitrate, int maxBitrate) {
        // Both bounds are stored as given. Nothing here checks that min is not above max, or that
        // the plain bitrate lies between them.
        mMinBitrate = minBitrate;
        mMaxBitrate = maxBitrate;
    }

    /**
     * 设置画面裁剪模式
     *
     * @param renderMode 画面裁剪模式
     */
    public void setRenderMode(QNRenderMode renderMode) {
        // Replaces the ASPECT_FILL default; null is stored as given.
        mRenderMode = renderMode;
    }

    /**
     * 设置合流背景图
     *
     * @param background 合流背景图
     */
    public void setBackground(QNTranscodingLiveStreamingImage background) {
        this.mBackground = background;
    }

    /**
     * 设置合流水印
     *
     * @param watermarks 合流水印
     */
    public void setWatermarks(List<QNTranscodingLiveStreamingImage> watermarks) {
        // Keeps a reference to the caller's list, not a copy, so later edits to that list show
        // through getWatermarks.
        this.mWatermarks = watermarks;
    }

    /**
     * Only the inherited stream ID and URL feed the hash, folded in that order from a seed of 23.
     * Changing size, bitrate, images or any other field here leaves the hash unchanged, so two
     * configs with the same stream ID and URL hash alike.
     */
    @Override
    public int hashCode() {
        int hash = 23;
        hash = HashUtils.hash(hash, mStreamID);
        hash = HashUtils.hash(hash, mUrl);
        return hash;
    }
}
