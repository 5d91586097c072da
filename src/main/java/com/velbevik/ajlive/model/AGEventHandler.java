/*
 * Engine callbacks that can be registered with MyEngineEventHandler; AgoraHelper implements them
 * and passes each on to its LiveListener.
 */
package com.velbevik.ajlive.model;

import io.agora.rtc.IRtcEngineEventHandler;

public interface AGEventHandler {
    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onRejoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserMuteVideo(int uid, boolean muted);

    void onError(int err);

    void onConnectionLost();
}
