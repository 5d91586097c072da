package org.velbevik;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The MQTT broker of a run: Moquette inside the test JVM, where the app's router sends the live
 * messages' broker ("ssl://mqtt.radio-app.example:8883" becomes ssl://localhost:8883 through the
 * test map of assets/router.json). TLS only, on localhost's address, port 8883, with the key pair of the keystore
 * it is given (or one made once with keytool under target/); anyone may connect. The app's client
 * (the libmqtt stand-in) trusts the JVM's trust store, so start() names the keystore as
 * javax.net.ssl.trustStore when the run has set none (until stop()). One broker at a time: start
 * it before the room opens and stop it after the test (each Robolectric sandbox loads this class
 * anew).
 * Publish a room's messages with {@link #publish} and {@link LiveMessages}.
 */
public final class MqttBroker {
    public static final int SSL_PORT = 8883;
    private static final String PASSWORD = "changeit";
    private static final String RUNNING = "mqtt-broker.running";

    private static Server sServer;
    /** Whether start() named the trust store, so stop() takes it back. */
    private static boolean sSetTrustStore;
    private static final Set<String> sSubscribed = ConcurrentHashMap.newKeySet();
    private static final List<Consumer<String>> sSubscribeListeners = new CopyOnWriteArrayList<>();

    private MqttBroker() {
    }

    /** Starts the broker with the run's keystore (the one AppRun's server uses, made once under target/). */
    public static synchronized void start() throws IOException {
        start(ownKeystore(), PASSWORD);
    }

    /** Starts the broker with the key pair of a PKCS12 keystore (store and key password alike). */
    public static synchronized void start(File keystore, String password) throws IOException {
        if (sServer != null) {
            return;
        }
        // A broker that another test sandbox (another copy of this class) left running holds the port.
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", keystore.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", password);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            sSetTrustStore = true;
        }
        Properties props = new Properties();
        props.setProperty("host", InetAddress.getByName("localhost").getHostAddress());
        props.setProperty("port", "disabled");
        props.setProperty("ssl_port", String.valueOf(SSL_PORT));
        props.setProperty("jks_path", keystore.getAbsolutePath());
        props.setProperty("key_store_type", "pkcs12");
        props.setProperty("key_store_password", password);
        props.setProperty("key_manager_password", password);
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        Server server = new Server();
        server.startServer(new MemoryConfig(props), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "run";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                sSubscribed.add(msg.getTopicFilter());
                for (Consumer<String> listener : sSubscribeListeners) {
                    listener.accept(msg.getTopicFilter());
                }
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public Class<?>[] getInterceptedMessageTypes() {
                return new Class<?>[] {InterceptSubscribeMessage.class};
            }
        }));
        sServer = server;
        System.getProperties().put(RUNNING, (Runnable) MqttBroker::stop);
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stopServer();
            sServer = null;
            System.getProperties().remove(RUNNING);
        }
        if (sSetTrustStore) {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
            sSetTrustStore = false;
        }
        sSubscribed.clear();
        sSubscribeListeners.clear();
    }

    /** Told each topic a client subscribes to (on a broker thread), e.g. to send a room's messages. */
    public static void onSubscribe(Consumer<String> listener) {
        sSubscribeListeners.add(listener);
    }

    /**
     * Whether a client has subscribed to the topic. The app subscribes from its main looper (after
     * the connection is reported there), so a test runs that looper while it waits for this.
     */
    public static boolean isSubscribed(String topic) {
        return sSubscribed.contains(topic);
    }

    /** Publishes a payload on a topic to every subscriber. */
    public static void publish(String topic, byte[] payload) {
        Server server;
        synchronized (MqttBroker.class) {
            server = sServer;
        }
        if (server == null) {
            throw new IllegalStateException("the broker is not started");
        }
        server.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_MOST_ONCE)
                .payload(Unpooled.copiedBuffer(payload))
                .build(), "stand-in");
    }

    private static File ownKeystore() throws IOException {
        File file = new File(System.getProperty("run.keystore", "target/localhost.p12")).getAbsoluteFile();
        if (file.isFile()) {
            return file;
        }
        file.getParentFile().mkdirs();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "mqtt", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        try {
            if (process.waitFor() != 0 || !file.isFile()) {
                throw new IOException("keytool failed: " + new String(process.getInputStream().readAllBytes()));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return file;
    }
}
