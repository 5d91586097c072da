/*
 * Events that a callback registered with MqttManager receives: connect, subscribe and close
 * results, and raw message bytes whose parsing may throw.
 */
package com.belnoro.android.support.polling.callback;

public interface PollingCallback {

    void onSyncConnectSuccess();

    void onSyncConnectFailure(String error);

    void onAsyncMessageArrived(String topic, byte[] data) throws Exception;

    void onSyncSubSuccess(String topic);

    void onSyncSubFailure(String topic, String error);

    void onClose();

}
