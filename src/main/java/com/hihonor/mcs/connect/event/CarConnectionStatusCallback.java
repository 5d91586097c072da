package com.hihonor.mcs.connect.event;

/**
 * Told when the phone connects to or disconnects from the Honor car screen.
 */
public interface CarConnectionStatusCallback {
    void onAutoConnected();

    void onAutoDisConnected();
}
