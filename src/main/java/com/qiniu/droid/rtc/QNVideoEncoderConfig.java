/*
 * Sets the encoding size, frame rate and bitrate at construction. The fields stay public, so other
 * code may change them later, and the getters then return the new values.
 */
package com.qiniu.droid.rtc;

/**
 * 视频编码配置：宽、高、帧率与码率（kbps）
 */
public class QNVideoEncoderConfig {
    public int mWidth;
    public int mHeight;
    public int mFrameRate;
    public int mBitrate;

    public QNVideoEncoderConfig(int width, int height, int frameRate, int bitrate) {
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mBitrate = bitrate;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public int getBitrate() {
        return mBitrate;
    }
}
