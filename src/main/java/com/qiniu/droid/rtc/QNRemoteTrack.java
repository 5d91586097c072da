package com.qiniu.droid.rtc;

/**
 * A track another user published.
 */
public interface QNRemoteTrack extends QNTrack {
    boolean isSubscribed();

    void setTrackInfoChangedListener(QNTrackInfoChangedListener listener);
}
