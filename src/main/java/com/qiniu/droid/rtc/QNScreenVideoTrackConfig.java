/*
 * Holds the settings for screen capture: an encoder config, a tag and a multi-profile flag. The
 * setters return this so calls can be chained.
 */
package com.qiniu.droid.rtc;

/**
 * 屏幕采集配置类
 */
public class QNScreenVideoTrackConfig {
    public QNVideoEncoderConfig mVideoEncoderConfig;
    public String mTag;
    /**
     * It starts false from Java's field default, since neither constructor sets it.
     */
    public boolean mMultiProfileEnabled;

    public QNScreenVideoTrackConfig() {
        // Delegates to the tag constructor, so the default encoder config applies here as well.
        this("");
    }

    public QNScreenVideoTrackConfig(String tag) {
        /** 默认配置 */
        mVideoEncoderConfig = new QNVideoEncoderConfig(640, 480, 20, 800);
        // The tag is stored as given, including null.
        mTag = tag;
    }

    /**
     * @param multiProfileEnabled 编码器多码率配置
     *
     * @return {@link QNScreenVideoTrackConfig}
     */
    public QNScreenVideoTrackConfig setMultiProfileEnabled(boolean multiProfileEnabled) {
        mMultiProfileEnabled = multiProfileEnabled;
        return this;
    }

    /**
     * @param config 设置编码器配置
     *
     * @return {@link QNScreenVideoTrackConfig}
     */
    public QNScreenVideoTrackConfig setVideoEncoderConfig(QNVideoEncoderConfig config) {
        // Replaces the default outright. Null is accepted and is returned by
        // getVideoEncoderConfig.
        mVideoEncoderConfig = config;
        return this;
    }

    public QNVideoEncoderConfig getVideoEncoderConfig() {
        return mVideoEncoderConfig;
    }

    public boolean isMultiProfileEnabled() {
        return mMultiProfileEnabled;
    }

    public String getTag() {
        return mTag;
    }
}
