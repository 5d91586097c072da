/*
 * Holds one remote user's id, optional user data and separate lists of its audio and video tracks,
 * exposed through QNRemoteUser. remoteTrackAdded and remoteTrackRemoved sort each given track into
 * the video or audio list by isVideo, and destroy empties both lists. The getters return the field
 * lists themselves, so callers see later additions and removals. Equality and hashing use only
 * userId, so two instances with the same id match in hash-based collections.
 */
package com.qiniu.droid.rtc.room;

import rtc.sdk.internal.core.util.HashUtils;
import rtc.sdk.internal.core.util.RtcLog;

import android.text.TextUtils;

import com.qiniu.droid.rtc.QNRemoteAudioTrack;
import com.qiniu.droid.rtc.QNRemoteUser;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.track.RemoteTrackImpl;
import com.qiniu.droid.rtc.track.TrackImpl;

import java.util.ArrayList;
import java.util.List;

public class RemotePeer implements QNRemoteUser {
    public String userId;
    public String userData;
    public List<QNRemoteVideoTrack> videoTracks;
    public List<QNRemoteAudioTrack> audioTracks;

    public RemotePeer(String userId, String userData) {
        this.userId = userId;
        this.userData = userData;
        videoTracks = new ArrayList<>();
        audioTracks = new ArrayList<>();
    }

    public void destroy() {
        videoTracks.clear();
        audioTracks.clear();
        RtcLog.info("RemotePeer", "destroy");
    }

    @Override
    public String getUserID() {
        return userId;
    }

    @Override
    public String getUserData() {
        return userData;
    }

    @Override
    public List<QNRemoteAudioTrack> getAudioTracks() {
        return audioTracks;
    }

    @Override
    public List<QNRemoteVideoTrack> getVideoTracks() {
        return videoTracks;
    }

    /**
     * Each track is cast to the remote video or audio interface chosen by isVideo; a track whose
     * runtime type does not implement that interface throws ClassCastException.
     */
    public void remoteTrackAdded(List<RemoteTrackImpl> tracks) {
        for (RemoteTrackImpl track : tracks) {
            TrackImpl impl = track;
            if (impl.isVideo()) {
                videoTracks.add((QNRemoteVideoTrack) track);
            } else {
                audioTracks.add((QNRemoteAudioTrack) track);
            }
        }
    }

    public void remoteTrackRemoved(List<RemoteTrackImpl> tracks) {
        for (RemoteTrackImpl track : tracks) {
            TrackImpl impl = track;
            if (impl.isVideo()) {
                // Removal relies on the track's equals; a track not in the list leaves it
                // unchanged.
                videoTracks.remove((QNRemoteVideoTrack) track);
            } else {
                audioTracks.remove((QNRemoteAudioTrack) track);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // A peer with a null userId compares unequal to everything, which keeps the check from
        // dereferencing null.
        if (userId == null) {
            return false;
        }
        if (o instanceof RemotePeer) {
            return userId.equals(((RemotePeer) o).userId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(23, userId);
    }

    @Override
    public String toString() {
        // userData is printed only when non-null and non-empty; with empty data the result is "[
        // userId : a]" for id "a".
        if (!TextUtils.isEmpty(userData)) {
            return "[ userId : " + userId + ", userData: " + userData + "]";
        }
        return "[ userId : " + userId + "]";
    }
}
