package com.qiniu.droid.rtc;

/**
 * An audio or video track of a room: local or remote.
 */
public interface QNTrack {
    String getTrackID();

    String getUserID();

    String getTag();

    boolean isAudio();

    boolean isVideo();

    boolean isMuted();
}
