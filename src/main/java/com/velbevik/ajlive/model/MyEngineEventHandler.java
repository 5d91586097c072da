/*
 * Fans one engine callback object out to any number of registered handlers. The worker passes
 * mRtcEventHandler to the engine when it creates it. Each forwarded callback loops over the
 * current key set, and the other overrides never reach handlers. Handlers are keys of a concurrent
 * map, so adding or removing one during a callback does not throw.
 */
package com.velbevik.ajlive.model;

import com.belnoro.android.support.frame.utils.L;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.ConcurrentHashMap;

public class MyEngineEventHandler {

    /**
     * Used as a set: every value is 0 and a handler added twice is stored once.
     */
    private final ConcurrentHashMap<AGEventHandler, Integer> mEventHandlerList = new ConcurrentHashMap<>();

    /**
     * Package-private so WorkerThread can hand it to RtcEngine.create.
     */
    final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            L.d("onUserJoined: " + uid + " " + elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            L.d("onUserOffline: " + uid + " " + reason);

            // The key set iterator is weakly consistent, so handlers added or removed during the
            // loop may or may not be called.
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            L.d("onUserMuteVideo: " + uid + " " + muted);

            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onUserMuteVideo(uid, muted);
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            L.d("onRtcStats: " + stats.toString());
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            L.d("onLeaveChannel: " + stats);

            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onLeaveChannel(stats);
            }
        }

        // Error and connection-lost callbacks also call the base implementation before forwarding.
        @Override
        public void onError(int err) {
            super.onError(err);
            L.d("onError: " + err);

            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onError(err);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            L.d("onJoinChannelSuccess: " + channel + " " + uid + " " + elapsed);

            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            L.d("onRejoinChannelSuccess: " + channel + " " + uid + " " + elapsed);

            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            L.d("onConnectionLost");

            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onConnectionLost();
            }
        }

        // Interruptions are not forwarded; handlers hear only of a full connection loss.
        @Override
        public void onConnectionInterrupted() {
            super.onConnectionInterrupted();
            L.d("onConnectionInterrupted");
        }

        @Override
        public void onWarning(int warn) {
            L.d("onWarning: " + warn);
        }
    };

    public void addEventHandler(AGEventHandler handler) {
        this.mEventHandlerList.put(handler, 0);
    }

    public void removeEventHandler(AGEventHandler handler) {
        this.mEventHandlerList.remove(handler);
    }
}
