/*
 * Settings for a custom audio track: a quality, defaulting to the STANDARD preset, and a tag fixed
 * at construction.
 */
package com.qiniu.droid.rtc;

public class QNCustomAudioTrackConfig {
    public QNAudioQuality mAudioQuality;
    public String mTag;

    public QNCustomAudioTrackConfig() {
        // The no-argument form yields an empty tag, not null.
        this("");
    }

    public QNCustomAudioTrackConfig(String tag) {
        mAudioQuality = QNAudioQualityPreset.STANDARD;
        mTag = tag;
    }

    public QNAudioQuality getAudioQuality() {
        return mAudioQuality;
    }

    public QNCustomAudioTrackConfig setAudioQuality(QNAudioQuality audioQuality) {
        mAudioQuality = audioQuality;
        return this;
    }

    public String getTag() {
        return mTag;
    }
}
