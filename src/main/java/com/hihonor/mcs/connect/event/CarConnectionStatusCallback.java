package com.hihonor.mcs.connect.event;

/**
 * Hears the car host connect and disconnect.
 */
public interface CarConnectionStatusCallback {

    void onAutoConnected();

    void onAutoDisConnected();
}
