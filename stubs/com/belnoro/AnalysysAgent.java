/*
 * Stand-in for the Analysys (易观方舟) analytics SDK's AnalysysAgent, under the package name the app
 * imports (com.belnoro), written from the app's callers. No SDK is served under that name.
 * Super properties are kept in memory so that reads see what was registered; events, profiles and
 * identities are accepted and dropped (nothing is uploaded).
 */
package com.belnoro;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class AnalysysAgent {

    private static final Map<String, Object> SUPER_PROPERTIES = new HashMap<>();

    private AnalysysAgent() {
    }

    public static void init(Context context, AnalysysConfig config) {
    }

    public static void setDebugMode(Context context, int debugMode) {
    }

    public static void setUploadURL(Context context, String url) {
    }

    public static void identify(Context context, String distinctId) {
    }

    public static synchronized void registerSuperProperty(Context context, String key, Object value) {
        if (key != null) SUPER_PROPERTIES.put(key, value);
    }

    public static synchronized void registerSuperProperties(Context context, Map<String, ?> properties) {
        if (properties == null) return;
        for (Map.Entry<String, ?> e : properties.entrySet()) {
            if (e.getKey() != null) SUPER_PROPERTIES.put(e.getKey(), e.getValue());
        }
    }

    public static synchronized void unRegisterSuperProperty(Context context, String key) {
        SUPER_PROPERTIES.remove(key);
    }

    public static synchronized Object getSuperProperty(Context context, String key) {
        return SUPER_PROPERTIES.get(key);
    }

    public static synchronized Map<String, Object> getSuperProperties(Context context) {
        return new HashMap<>(SUPER_PROPERTIES);
    }

    public static Map<String, Object> getPresetProperties(Context context) {
        return new HashMap<>();
    }

    public static void profileSet(Context context, Map<String, ?> properties) {
    }

    public static void profileUnset(Context context, String propertyName) {
    }

    public static void track(Context context, String eventName, Map<String, ?> properties) {
    }
}
