/*
 * Settings for a custom video track: an encoder config, a multi-profile flag and a tag fixed at
 * construction, with chained setters. It shares the camera config's default encoder setup but has
 * no capture or camera settings.
 */
package com.qiniu.droid.rtc;

public class QNCustomVideoTrackConfig {
    public QNVideoEncoderConfig mVideoEncoderConfig;
    public String mTag;
    /**
     * False by default; only setMultiProfileEnabled changes it.
     */
    public boolean mMultiProfileEnabled;

    public QNCustomVideoTrackConfig() {
        this("");
    }

    public QNCustomVideoTrackConfig(String tag) {
        // Same (640, 480, 20, 800) default as the camera track config; the two are built
        // separately, so changing one default does not change the other.
        mVideoEncoderConfig = new QNVideoEncoderConfig(640, 480, 20, 800);
        mTag = tag;
    }

    public QNVideoEncoderConfig getVideoEncoderConfig() {
        return mVideoEncoderConfig;
    }

    public QNCustomVideoTrackConfig setVideoEncoderConfig(QNVideoEncoderConfig videoEncoderConfig) {
        this.mVideoEncoderConfig = videoEncoderConfig;
        return this;
    }

    public String getTag() {
        return mTag;
    }

    public boolean isMultiProfileEnabled() {
        return mMultiProfileEnabled;
    }

    public QNCustomVideoTrackConfig setMultiProfileEnabled(boolean enabled) {
        mMultiProfileEnabled = enabled;
        return this;
    }
}
