package org.velbevik;

import com.velbevik.mqtt.AjMqtt;
import com.velbevik.mqtt.MqttLibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Binds AjMqtt's native methods to the libmqtt stand-in (stubs/com/velbevik/mqtt/MqttLibrary)
 * under Robolectric, the app's host: there System.loadLibrary is a no-op and a shadowed class's
 * native methods are answered by its shadow. Registered for every test in robolectric.properties.
 */
@Implements(value = AjMqtt.class, isInAndroidSdk = false)
public class ShadowAjMqtt {
    @RealObject
    private AjMqtt realObject;
    private MqttLibrary library;

    private synchronized MqttLibrary library() {
        if (library == null) {
            library = new MqttLibrary(realObject);
        }
        return library;
    }

    @Implementation
    protected void nativeConnect(String broker, String clientId, String userName, String password) {
        library().connect(broker, clientId, userName, password);
    }

    @Implementation
    protected void nativeSub(String channel) {
        library().sub(channel);
    }

    @Implementation
    protected void nativeUnsub(String channel) {
        library().unsub(channel);
    }

    @Implementation
    protected void nativePub(String channel, byte[] msg) {
        library().pub(channel, msg);
    }

    @Implementation
    protected void nativeDisconnect() {
        library().disconnect();
    }

    @Implementation
    protected void nativeClose() {
        library().close();
    }

    @Implementation
    protected int nativeIsConnected() {
        return library().isConnected();
    }
}
