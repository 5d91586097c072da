package com.qiniu.droid.rtc;

/**
 * A video track another user published.
 */
public interface QNRemoteVideoTrack extends QNRemoteTrack {
    boolean isMultiProfileEnabled();

    void setProfile(QNTrackProfile profile);
}
