package com.qiniu.droid.rtc;

/**
 * Told when a remote track is muted or unmuted, or switches its video profile.
 */
public interface QNTrackInfoChangedListener {
    void onMuteStateChanged(boolean isMuted);

    void onVideoProfileChanged(QNTrackProfile profile);
}
