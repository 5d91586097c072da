package com.belnoro.android.base.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Opens the page a schema names. A schema has the form {@code belnoro://wireless/toX?k=v&...}; the
 * action {@code toX} is the last segment of a route path ({@link RouterPath}, e.g. "/app/toLink"), and
 * the query values are handed to the page as String extras. A plain http(s) address opens the web page
 * route ({@link RouterPath#toLink}) with it as "url".
 */
public class SchemaPath {
    public static final String SCHEMA_HOST = "belnoro://wireless/";

    private static final String SCHEME = "belnoro";
    private static final String HOST = "wireless";

    /** Route groups searched, in order, for the action of a schema. */
    private static final String[] GROUPS = {"app", "content", "mine", "login", "user", "player", "brand", "topic"};

    public static boolean schemaResponse(Context context, String schema) {
        return schemaResponse(context, schema, null);
    }

    public static boolean schemaResponse(Context context, Uri uri) {
        return uri != null && schemaResponse(context, uri.toString(), null);
    }

    /**
     * @param extras values added to the page's arguments besides the schema's own query values
     * @return whether a page was found for the schema
     */
    public static boolean schemaResponse(Context context, String schema, Bundle extras) {
        if (context == null || TextUtils.isEmpty(schema)) {
            return false;
        }
        Uri uri = Uri.parse(schema.trim());
        String scheme = uri.getScheme();
        Postcard postcard;
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            postcard = findRoute(RouterPath.toLink);
            if (postcard == null) {
                return false;
            }
            postcard.withString("url", schema.trim());
        } else {
            String action = getAction(uri);
            if (action == null) {
                return false;
            }
            postcard = findPostcard(action);
            if (postcard == null) {
                return false;
            }
            if (uri.isHierarchical()) {
                for (String key : uri.getQueryParameterNames()) {
                    String value = decodeFromJsEncode(uri.getQueryParameter(key));
                    // A page's boolean argument (isCommonTopic) is set as a boolean, as ARouter sets a
                    // uri's values by their type.
                    if (isBooleanField(postcard.getDestination(), key)) {
                        postcard.withBoolean(key, Boolean.parseBoolean(value));
                    } else {
                        postcard.withString(key, value);
                    }
                }
            }
        }
        if (extras != null) {
            postcard.with(mergeExtras(postcard.getExtras(), extras));
        }
        Object page = postcard.navigation(context);
        if (page instanceof Fragment && NavigationStack.hasInstance(context)) {
            new NavigationStack.Builder(context)
                    .setFragment((Fragment) page)
                    .push();
        }
        return true;
    }

    /** Whether the page has a boolean field of the name (an argument ARouter injects as a boolean). */
    private static boolean isBooleanField(Class<?> page, String name) {
        for (Class<?> c = page; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name).getType() == boolean.class;
            } catch (NoSuchFieldException e) {
                // declared higher up, or not at all
            }
        }
        return false;
    }

    /** Schemas from recommendation lists open the same pages as any other schema. */
    public static void schemaResponseFromRec(Context context, Uri uri) {
        schemaResponse(context, uri);
    }

    /**
     * The resource ids a schema carries, under the keys of the click and exposure traces
     * ("phid", "topic_id", "program_id", "owner_id"); ids that are absent, zero or not numbers are left out.
     */
    public static HashMap<String, Object> getSchemaResourceId(String schema) {
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(schema)) {
            return map;
        }
        Uri uri = Uri.parse(schema);
        if (!uri.isHierarchical()) {
            return map;
        }
        putId(map, "phid", uri, "phId", "phid");
        putId(map, "topic_id", uri, "topicId");
        putId(map, "program_id", uri, "programId");
        putId(map, "owner_id", uri, "userId");
        return map;
    }

    /** The decoded query value of key in schema, "" when there is none. */
    public static String getQueryParameter(String schema, String key) {
        if (TextUtils.isEmpty(schema) || TextUtils.isEmpty(key)) {
            return "";
        }
        Uri uri = Uri.parse(schema);
        if (!uri.isHierarchical()) {
            return "";
        }
        return decodeFromJsEncode(uri.getQueryParameter(key));
    }

    /** Whether schema, without its query, is the schema target. */
    public static boolean equals(String schema, String target) {
        if (schema == null || target == null) {
            return false;
        }
        return pathSplit(schema.trim()).equals(pathSplit(target.trim()));
    }

    /**
     * Undoes a JavaScript encodeURIComponent and the quotes a schema value may be written in
     * ({@code topicId="123"}); null gives "".
     */
    public static String decodeFromJsEncode(String value) {
        if (value == null) {
            return "";
        }
        String s = value;
        try {
            s = URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            // not percent-encoded: keep the value as given
        }
        s = s.trim();
        if (s.length() >= 2) {
            char first = s.charAt(0);
            char last = s.charAt(s.length() - 1);
            if ((first == '"' || first == '\'') && last == first) {
                s = s.substring(1, s.length() - 1);
            }
        }
        return s;
    }

    private static String pathSplit(String path) {
        int q = path.indexOf('?');
        return q < 0 ? path : path.substring(0, q);
    }

    /** The action of a belnoro://wireless/ schema ("toLink"), or null for any other address. */
    static String getAction(Uri uri) {
        if (!SCHEME.equalsIgnoreCase(uri.getScheme()) || !HOST.equalsIgnoreCase(uri.getHost())) {
            return null;
        }
        String action = uri.getLastPathSegment();
        return TextUtils.isEmpty(action) ? null : action;
    }

    /** The route paths an action may stand under, most likely first. */
    static String[] candidatePaths(String action) {
        String[] paths = new String[GROUPS.length];
        for (int i = 0; i < GROUPS.length; i++) {
            paths[i] = "/" + GROUPS[i] + "/" + action;
        }
        return paths;
    }

    private static Postcard findPostcard(String action) {
        for (String path : candidatePaths(action)) {
            Postcard postcard = findRoute(path);
            if (postcard != null) {
                return postcard;
            }
        }
        return null;
    }

    /** A postcard for path when a route is registered under it, else null. */
    private static Postcard findRoute(String path) {
        try {
            Postcard postcard = ARouter.getInstance().build(path);
            LogisticsCenter.completion(postcard);
            return postcard;
        } catch (Exception e) {
            return null;
        }
    }

    private static Bundle mergeExtras(Bundle base, Bundle extras) {
        Bundle bundle = base == null ? new Bundle() : base;
        bundle.putAll(extras);
        return bundle;
    }

    private static void putId(HashMap<String, Object> map, String traceKey, Uri uri, String... keys) {
        for (String key : keys) {
            String value = decodeFromJsEncode(uri.getQueryParameter(key));
            long id;
            try {
                id = Long.parseLong(value);
            } catch (NumberFormatException e) {
                continue;
            }
            if (id > 0) {
                map.put(traceKey, id);
                return;
            }
        }
    }
}
