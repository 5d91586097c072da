// Stand-in for the app's own servers (the hosts in assets/router.json's test map): a small HTTPS
// server inside the run's JVM, answering from a store loaded from seed.json. Started by the run
// (tests, StartApp), never by the app. Each area's endpoints are in their own class, listed in APIS.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {
    /** The port that assets/router.json names. */
    public static final int PORT = 18443;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** An area's endpoints; each registers its paths. */
    public interface Api {
        void register(StandIn server);
    }

    /** Answers one request with its data (or a {@link Reply} with meta); throws {@link Fail}. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Data and meta of a successful answer. */
    public static final class Reply {
        public final Object data;
        public final JsonObject meta = new JsonObject();

        public Reply(Object data) {
            this.data = data;
        }

        public Reply meta(String key, Object value) {
            meta.add(key, GSON.toJsonTree(value));
            return this;
        }
    }

    /** An error answer: success false with the app's code and message. */
    public static final class Fail extends RuntimeException {
        public final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Every area; a new area is one more entry. */
    static final Api[] APIS = {new HomeApi(), new RadioApi(), new UserApi(), new MediaApi(), new AdApi(), new LiveApi(),
            new SettingsApi(), new PlayApi(), new TopicApi(), new AccountApi(), new CarApi(), new BrandApi(), new SearchApi(),
            new HajimiApi(), new OnDemandApi(), new VideoApi(), new MineApi(), new PayApi(), new ClockApi(), new UploadApi(), new ClipApi(), new MessageApi()};

    /** Prints each answered request too (-Dstand-in.log=true); unknown paths are always printed. */
    static final boolean LOG = Boolean.getBoolean("stand-in.log");

    public final Store store;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private HttpsServer https;

    public StandIn(Store store) {
        this.store = store;
        for (Api api : APIS) {
            api.register(this);
        }
    }

    /**
     * A path as the app writes it ("v30/index_tab.php", "index.php?r=program/live-msg"); one that
     * ends in "/" takes every path under it. A handler returning bytes answers them as they are.
     */
    public void on(String path, Handler handler) {
        handlers.put(path.startsWith("/") ? path.substring(1) : path, handler);
    }

    public StandIn start(File keystore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        https.createContext("/", this::serve);
        https.start();
        return this;
    }

    public void stop() {
        https.stop(0);
    }

    private void serve(HttpExchange ex) {
        int status = 200;
        JsonObject out = new JsonObject();
        try {
            Req req = new Req(ex, store);
            Handler handler = handlers.get(req.key);
            for (String k : handlers.keySet()) {
                if (handler == null && k.endsWith("/") && req.key.startsWith(k)) {
                    handler = handlers.get(k);
                }
            }
            if (handler != null && LOG) {
                System.out.println("stand-in: " + req.method + " " + ex.getRequestURI());
            }
            if (handler == null) {
                System.out.println("no handler: " + req.method + " " + ex.getRequestURI());
                status = 404;
                throw new Fail("404", "no handler: " + req.key);
            }
            Object result = handler.handle(req);
            if (result instanceof byte[]) {
                send(ex, 200, req.key.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", (byte[]) result);
                return;
            }
            Reply reply = result instanceof Reply ? (Reply) result : new Reply(result);
            out.addProperty("success", true);
            out.addProperty("code", "0");
            out.addProperty("message", "");
            out.add("data", GSON.toJsonTree(reply.data));
            out.add("meta", reply.meta);
        } catch (Fail f) {
            out.addProperty("success", false);
            out.addProperty("code", f.code);
            out.addProperty("message", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out.addProperty("success", false);
            out.addProperty("code", "500");
            out.addProperty("message", String.valueOf(e));
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }
}
