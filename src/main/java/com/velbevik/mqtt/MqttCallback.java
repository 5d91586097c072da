/*
 * Receives the later outcome of each asynchronous AjMqtt command, plus incoming messages and lost
 * connections.
 */
package com.velbevik.mqtt;

public interface MqttCallback {
    void onConnectSuccess();

    void onConnectFailed(String reason);

    void onSubChannelSuccess();

    void onSubChannelFailed(String reason);

    void onUnsubChannelSuccess();

    void onUnsubChannelFailed(String reason);

    void onPubChannelSuccess();

    void onPubChannelFailed(String reason);

    void onDisConnectSuccess();

    void onDisConnectFailed(String reason);

    /**
     * The only method allowed to throw; AjMqtt disconnects when it does.
     */
    void onNewMSGArrived(String topic,MqttMessage mqttMessage) throws Exception;

    void onConnectionLost(String reason);
}
