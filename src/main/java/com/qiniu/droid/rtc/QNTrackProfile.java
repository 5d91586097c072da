package com.qiniu.droid.rtc;

/**
 * Video profile of a multi-profile track.
 */
public enum QNTrackProfile {
    LOW,
    MEDIUM,
    HIGH
}
