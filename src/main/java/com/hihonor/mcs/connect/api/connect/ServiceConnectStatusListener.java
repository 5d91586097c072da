package com.hihonor.mcs.connect.api.connect;

/**
 * The interface for the connection status listener of car connection service.
 *
 */
public interface ServiceConnectStatusListener {
    /**
     * Callback invoked when the BrivaZa service connection exits
     */
    void onServiceDisconnect();

    /**
     * Callback invoked when the BrivaZa service connection is successful.
     */
    void onServiceConnect();
}
