package com.qiniu.droid.rtc;

import java.util.List;

/**
 * Another user in the room: id, the data given at join, and the tracks published.
 */
public interface QNRemoteUser {
    String getUserID();

    String getUserData();

    List<QNRemoteAudioTrack> getAudioTracks();

    List<QNRemoteVideoTrack> getVideoTracks();
}
