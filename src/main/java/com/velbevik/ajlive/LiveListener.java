/*
 * Callbacks both helpers use to report join, mute, offline, error and lost connection.
 */
package com.velbevik.ajlive;

public interface LiveListener {
    void onReady();

    void onJoined(int uid, int elapsed);

    void onMuted(int uid,boolean muted);

    void onOffline(int uid,int reason);

    void onError(int err);

    void onConnectionLost();
}
