/*
 * Static helper flattening a JSONObject into a string map; nested objects or arrays stay as their
 * JSON text and are not walked.
 */
package com.belnoro.android.support.social.share.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Utils {

    /** One level of the object, each value as its string form. */
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        // Null input yields an empty map, never null.
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
