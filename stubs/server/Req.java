// Stand-in for the app's servers (see StandIn): one request, its query, form or JSON fields, and
// the user its token names.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Req {
    public final String method;
    /** The path as handlers are registered: no leading "/", index.php with its "r" route. */
    public final String key;
    public final Map<String, String> params = new HashMap<>();
    public final JsonObject body;
    public final String token;
    public final com.sun.net.httpserver.Headers headers;
    /** The request body as sent (a multipart upload's bytes). */
    public final byte[] raw;
    private final Store store;

    Req(HttpExchange ex, Store store) throws Exception {
        this.store = store;
        method = ex.getRequestMethod();
        parse(ex.getRequestURI().getRawQuery());
        raw = ex.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JsonObject json = null;
        if (text.startsWith("{")) {
            json = JsonParser.parseString(text).getAsJsonObject();
        } else if (!String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/")) {
            parse(text);
        }
        body = json == null ? new JsonObject() : json;
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String r = str("r");
        key = path.endsWith("index.php") && !r.isEmpty() ? path + "?r=" + r.replaceFirst("\\?.*", "") : path;
        headers = ex.getRequestHeaders();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        token = auth != null && auth.startsWith("uauth ") ? auth.substring(6).trim() : "";
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** A field from the query, the form or the JSON body; "" when absent. */
    public String str(String name) {
        if (params.containsKey(name)) {
            return params.get(name);
        }
        JsonElement e = body != null ? body.get(name) : null;
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public int num(String name, int def) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The user whose token the request carries, or null. */
    public JsonObject user() {
        return store.userOf(token);
    }

    /** The signed-in user; a request without a valid token fails as the app's session expiry. */
    public JsonObject needUser() {
        JsonObject user = user();
        if (user == null) {
            throw new StandIn.Fail("1005", "请重新登录");
        }
        return user;
    }
}
