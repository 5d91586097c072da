/*
 * Stand-in for libmqtt, the native MQTT library behind AjMqtt (System.loadLibrary("mqtt") and its
 * native connect, sub, unsub, pub, disconnect, close and isConnected), which is not in the tree.
 * One instance does those calls for one AjMqtt, through the Eclipse Paho client, and reports each
 * result back through AjMqtt's callbacks as the library did: connect success or failure (with the
 * reason), subscribe, unsubscribe, publish and disconnect results, each message that arrives, and
 * a lost connection. "ssl://" brokers are reached over TLS with the platform's trust (the JVM's
 * javax.net.ssl.trustStore), "tcp://" ones in the clear. Sessions are clean and kept in memory;
 * the library does not reconnect by itself (MqttManager does). How AjMqtt's native methods reach
 * this class depends on the host: under Robolectric a shadow binds them (see the tests'
 * ShadowAjMqtt).
 */
package com.velbevik.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttLibrary {
    /** The QoS of subscriptions and publishes: at most once, as a live room's messages go. */
    private static final int QOS = 0;
    private static final int KEEP_ALIVE_SECONDS = 60;
    private static final int CONNECT_TIMEOUT_SECONDS = 10;

    private final AjMqtt mAjMqtt;
    private MqttClient mClient;

    public MqttLibrary(AjMqtt ajMqtt) {
        mAjMqtt = ajMqtt;
    }

    public void connect(String broker, String clientId, String userName, String password) {
        MqttClient client;
        synchronized (this) {
            closeClient();
            try {
                client = new MqttClient(broker, clientId == null ? "" : clientId, new MemoryPersistence());
            } catch (MqttException | IllegalArgumentException e) {
                mAjMqtt.onConnectFailed(reason(e));
                return;
            }
            client.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    mAjMqtt.onConnectionLost(reason(cause));
                }

                @Override
                public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) {
                    mAjMqtt.onNewMSGArrived(topic, new MqttMessage(message.getPayload()));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            mClient = client;
        }
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setAutomaticReconnect(false);
        options.setKeepAliveInterval(KEEP_ALIVE_SECONDS);
        options.setConnectionTimeout(CONNECT_TIMEOUT_SECONDS);
        if (userName != null && !userName.isEmpty()) {
            options.setUserName(userName);
        }
        if (password != null) {
            options.setPassword(password.toCharArray());
        }
        try {
            client.connect(options);
        } catch (MqttException | RuntimeException e) {
            mAjMqtt.onConnectFailed(reason(e));
            return;
        }
        mAjMqtt.onConnectSuccess();
    }

    public void sub(String channel) {
        MqttClient client = connectedClient();
        if (client == null) {
            mAjMqtt.onSubChannelFailed("not connected");
            return;
        }
        try {
            client.subscribe(channel, QOS);
        } catch (MqttException | RuntimeException e) {
            mAjMqtt.onSubChannelFailed(reason(e));
            return;
        }
        mAjMqtt.onSubChannelSuccess();
    }

    public void unsub(String channel) {
        MqttClient client = connectedClient();
        if (client == null) {
            mAjMqtt.onUnsubChannelFailed("not connected");
            return;
        }
        try {
            client.unsubscribe(channel);
        } catch (MqttException | RuntimeException e) {
            mAjMqtt.onUnsubChannelFailed(reason(e));
            return;
        }
        mAjMqtt.onUnsubChannelSuccess();
    }

    public void pub(String channel, byte[] msg) {
        MqttClient client = connectedClient();
        if (client == null) {
            mAjMqtt.onPubChannelFailed("not connected");
            return;
        }
        try {
            client.publish(channel, msg, QOS, false);
        } catch (MqttException | RuntimeException e) {
            mAjMqtt.onPubChannelFailed(reason(e));
            return;
        }
        mAjMqtt.onPubChannelSuccess();
    }

    public void disconnect() {
        MqttClient client = connectedClient();
        if (client == null) {
            mAjMqtt.onDisConnectFailed("not connected");
            return;
        }
        try {
            client.disconnect();
        } catch (MqttException | RuntimeException e) {
            mAjMqtt.onDisConnectFailed(reason(e));
            return;
        }
        mAjMqtt.onDisConnectSuccess();
    }

    /** Frees the client; no callback, as with the library. */
    public synchronized void close() {
        closeClient();
    }

    public int isConnected() {
        return connectedClient() != null ? 1 : 0;
    }

    private synchronized MqttClient connectedClient() {
        return mClient != null && mClient.isConnected() ? mClient : null;
    }

    private void closeClient() {
        if (mClient == null) {
            return;
        }
        MqttClient client = mClient;
        mClient = null;
        try {
            if (client.isConnected()) {
                client.disconnectForcibly(0, 1000);
            }
            client.close();
        } catch (MqttException | RuntimeException e) {
            // already gone
        }
    }

    private static String reason(Throwable e) {
        if (e == null) {
            return "connection lost";
        }
        Throwable cause = e.getCause();
        return cause != null ? e + " (" + cause + ")" : String.valueOf(e);
    }
}
