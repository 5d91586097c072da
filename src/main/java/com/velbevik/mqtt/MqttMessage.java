package com.velbevik.mqtt;

/**
 * A message that arrived on a subscribed MQTT channel; the native client hands its bytes to
 * AjMqtt.onNewMSGArrived.
 */
public class MqttMessage {
    private final byte[] mPayload;

    public MqttMessage(byte[] payload) {
        mPayload = payload != null ? payload : new byte[0];
    }

    public byte[] getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        return new String(mPayload);
    }
}
