package com.qiniu.droid.rtc;

import java.util.List;

/**
 * Told what happens in the room the client joined: the connection, other users, their tracks,
 * media relay, volumes and messages.
 */
public interface QNClientEventListener {
    void onConnectionStateChanged(QNConnectionState state, QNConnectionDisconnectedInfo info);

    void onUserJoined(String remoteUserID, String userData);

    void onUserReconnecting(String remoteUserID);

    void onUserReconnected(String remoteUserID);

    void onUserLeft(String remoteUserID);

    void onUserPublished(String remoteUserID, List<QNRemoteTrack> trackList);

    void onUserUnpublished(String remoteUserID, List<QNRemoteTrack> trackList);

    void onSubscribed(String remoteUserID, List<QNRemoteAudioTrack> remoteAudioTracks,
                      List<QNRemoteVideoTrack> remoteVideoTracks);

    void onMediaRelayStateChanged(String relayRoom, QNMediaRelayState state);

    void onUserVolumeIndication(List<QNAudioVolumeInfo> volumeList);

    void onMessageReceived(QNCustomMessage message);
}
