// Stand-in for the app's servers (see StandIn): the data they hold, loaded from seed.json (lists
// of made-up JSON objects under one key per area) and kept in memory for the run.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {
    private final JsonObject root;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public Store(File seed) throws Exception {
        root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The objects under a key (an empty list is made for a new key). */
    public synchronized List<JsonObject> list(String key) {
        if (!root.has(key)) {
            root.add(key, new JsonArray());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** An object that is not a list (e.g. settings), or null. */
    public synchronized JsonObject object(String key) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** Whether any stored value holds the text (as JSON). */
    public synchronized boolean mentions(String text) {
        return root.toString().contains(text);
    }

    /** The objects whose field equals the value. */
    public List<JsonObject> where(String key, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(key)) {
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) {
                out.add(o);
            }
        }
        return out;
    }

    /** What a user reads for a missing entry, by the key it is looked for under (else 内容不存在). */
    static final Map<String, String> MISSING = Map.ofEntries(Map.entry("brands", "节目不存在"), Map.entry("brandPrograms", "节目不存在"),
            Map.entry("stationPrograms", "节目不存在"), Map.entry("brandTopics", "节目不存在"),
            Map.entry("stations", "电台不存在"), Map.entry("hotRadios", "电台不存在"), Map.entry("audios", "声音不存在"),
            Map.entry("audioTexts", "文稿不存在"), Map.entry("albums", "专辑不存在"), Map.entry("users", "用户不存在"),
            Map.entry("replies", "评论不存在"), Map.entry("liveRooms", "直播间不存在"), Map.entry("liveChats", "消息不存在"),
            Map.entry("liveGifts", "礼物不存在"), Map.entry("paidGoods", "商品不存在"), Map.entry("paidOrders", "订单不存在"),
            Map.entry("hajimiPreviews", "预告不存在"));

    /**
     * The first object whose field equals the value; a missing one fails as a bad id, in the words
     * a server gives its users (what was looked for is printed with the stand-in's log).
     */
    public JsonObject find(String key, String field, String value) {
        List<JsonObject> found = where(key, field, value);
        if (found.isEmpty()) {
            if (StandIn.LOG) {
                System.out.println("stand-in: none of " + key + " " + field + "=" + value);
            }
            throw new StandIn.Fail("404", MISSING.getOrDefault(key, "内容不存在"));
        }
        return found.get(0);
    }

    /** The objects whose named fields hold the keyword (case-insensitive). */
    public List<JsonObject> match(String key, String keyword, String... fields) {
        String k = keyword.toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(key)) {
            for (String f : fields) {
                if (o.has(f) && o.get(f).isJsonPrimitive() && o.get(f).getAsString().toLowerCase(Locale.ROOT).contains(k)) {
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }

    /** Stores an object under a key; gives it an "id" (one more than the largest) if it has none. */
    public synchronized JsonObject add(String key, JsonObject o) {
        List<JsonObject> all = list(key);
        if (!o.has("id")) {
            long max = 0;
            for (JsonObject e : all) {
                try {
                    max = Math.max(max, e.get("id").getAsLong());
                } catch (RuntimeException ignored) {
                    // an id that is not a number
                }
            }
            o.addProperty("id", String.valueOf(max + 1));
        }
        root.getAsJsonArray(key).add(o);
        return o;
    }

    public synchronized boolean remove(String key, JsonObject o) {
        return root.getAsJsonArray(key).remove(o);
    }

    /** One page of a list from an offset; meta.hasMore 1 while more follow. */
    public static StandIn.Reply page(List<JsonObject> all, int offset, int count) {
        int from = Math.max(0, Math.min(offset, all.size()));
        int to = Math.min(all.size(), from + Math.max(count, 0));
        return new StandIn.Reply(new ArrayList<>(all.subList(from, to))).meta("hasMore", to < all.size() ? 1 : 0);
    }

    /** Page number (from 1, or from 0 when firstPage is 0) and page size. */
    public static StandIn.Reply pageNo(List<JsonObject> all, int page, int size, int firstPage) {
        return page(all, (page - firstPage) * size, size);
    }

    /** A new token for the user, checked on later requests. */
    public String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("user_id").getAsString());
        return token;
    }

    public JsonObject userOf(String token) {
        String id = token == null ? null : tokens.get(token);
        // A cancelled account's sessions end with it.
        List<JsonObject> users = id == null ? List.of() : where("users", "user_id", id);
        return users.isEmpty() ? null : users.get(0);
    }


    /**
     * Copies of the rows with their references filled in: a string "@key?field=value" becomes the
     * list of that key's objects whose field has the value, "@key/field=value" the first of them.
     */
    public List<JsonObject> expand(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            out.add(expand(row.deepCopy()).getAsJsonObject());
        }
        return out;
    }

    private JsonElement expand(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                f.setValue(expand(f.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, expand(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("@") && e.getAsString().contains("=")) {
            String ref = e.getAsString();
            int sep = ref.indexOf('?') > 0 ? ref.indexOf('?') : ref.indexOf('/');
            String[] cond = ref.substring(sep + 1).split("=", 2);
            List<JsonObject> found = where(ref.substring(1, sep), cond[0], cond[1]);
            return ref.charAt(sep) == '?' ? StandIn.GSON.toJsonTree(expand(found))
                    : expand(find(ref.substring(1, sep), cond[0], cond[1]).deepCopy());
        }
        return e;
    }
}
