package com.qiniu.droid.rtc;

import java.util.List;

/**
 * Another user in the room: id, the data given at join, and the tracks published.
 */
public class QNRemoteUser {
    private final String userID;
    private final String userData;
    private final List<QNRemoteAudioTrack> audioTracks;
    private final List<QNRemoteVideoTrack> videoTracks;

    public QNRemoteUser(String userID, String userData, List<QNRemoteAudioTrack> audioTracks,
                        List<QNRemoteVideoTrack> videoTracks) {
        this.userID = userID;
        this.userData = userData;
        this.audioTracks = audioTracks;
        this.videoTracks = videoTracks;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserData() {
        return userData;
    }

    public List<QNRemoteAudioTrack> getAudioTracks() {
        return audioTracks;
    }

    public List<QNRemoteVideoTrack> getVideoTracks() {
        return videoTracks;
    }
}
