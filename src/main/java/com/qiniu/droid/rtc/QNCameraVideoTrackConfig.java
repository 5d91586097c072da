/*
 * Settings for a camera video track, with chained setters. By default it uses the front camera,
 * the 640x480 capture preset and an encoder config built as (640, 480, 20, 800), with
 * multi-profile off. The tag has no setter, so it is fixed at construction.
 */
package com.qiniu.droid.rtc;

public class QNCameraVideoTrackConfig {
    public QNCameraFacing mCameraFacing;
    public QNVideoCaptureConfig mVideoCaptureConfig;
    public QNVideoEncoderConfig mVideoEncoderConfig;
    public String mTag;
    /**
     * False by default; only setMultiProfileEnabled changes it.
     */
    public boolean mMultiProfileEnabled;

    public QNCameraVideoTrackConfig() {
        // Delegates so both constructors share the same defaults; the tag becomes the empty string
        // rather than null.
        this("");
    }

    public QNCameraVideoTrackConfig(String tag) {
        mCameraFacing = QNCameraFacing.FRONT;
        mVideoCaptureConfig = QNVideoCaptureConfigPreset.CAPTURE_640x480;
        // Capture and encoder sizes start matched at 640x480, but the setters change each one
        // alone, so replacing one can leave them different.
        mVideoEncoderConfig = new QNVideoEncoderConfig(640, 480, 20, 800);
        mTag = tag;
    }

    public QNCameraFacing getCameraFacing() {
        return mCameraFacing;
    }

    public QNCameraVideoTrackConfig setCameraFacing(QNCameraFacing cameraFacing) {
        this.mCameraFacing = cameraFacing;
        return this;
    }

    public QNVideoCaptureConfig getVideoCaptureConfig() {
        return mVideoCaptureConfig;
    }

    public QNCameraVideoTrackConfig setVideoCaptureConfig(QNVideoCaptureConfig videoCaptureConfig) {
        this.mVideoCaptureConfig = videoCaptureConfig;
        return this;
    }

    public QNVideoEncoderConfig getVideoEncoderConfig() {
        return mVideoEncoderConfig;
    }

    public QNCameraVideoTrackConfig setVideoEncoderConfig(QNVideoEncoderConfig videoEncoderConfig) {
        this.mVideoEncoderConfig = videoEncoderConfig;
        return this;
    }

    public String getTag() {
        return mTag;
    }

    public boolean isMultiProfileEnabled() {
        return mMultiProfileEnabled;
    }

    public QNCameraVideoTrackConfig setMultiProfileEnabled(boolean enabled) {
        mMultiProfileEnabled = enabled;
        return this;
    }
}
