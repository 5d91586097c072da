package com.qiniu.droid.rtc;

/**
 * A track captured on this device, to be published.
 */
public interface QNLocalTrack extends QNTrack {
    void setMuted(boolean muted);
}
