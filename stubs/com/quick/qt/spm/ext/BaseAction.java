/*
 * Stand-in for the QuickTracking analytics SDK's BaseAction, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * The base of the web-bridge actions: by default answers success and does nothing; gives the
 * actions the helpers that read their JSON parameters into (writable) maps.
 */
package com.quick.qt.spm.ext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAction implements ActionHandler {

    @Override
    public JSONObject execute(String sid, String callbackId, JSONObject params) {
        return successResult();
    }

    protected static JSONObject successResult() {
        JSONObject result = new JSONObject();
        try {
            result.put("result", new JSONObject());
            result.put("msg", "UA_SUCCESS");
            result.put("code", 0);
        } catch (JSONException ignore) {
            // put of plain values does not fail
        }
        return result;
    }

    /** The "spm" object (spm-cnt, spm-pre, spm-url). */
    protected static Map<String, Object> parseSpmParams(JSONObject params) {
        return objectToMap(params, "spm");
    }

    /** The "extra" object. */
    protected static Map<String, Object> parseExtraParams(JSONObject params) {
        return objectToMap(params, "extra");
    }

    /** The "args" object. */
    protected static Map<String, Object> parseArgsParams(JSONObject params) {
        return objectToMap(params, "args");
    }

    /** The "transfer" object. */
    protected static Map<String, Object> parseTransferParams(JSONObject params) {
        return objectToMap(params, "transfer");
    }

    /** The top-level keys themselves (e.g. "key" for unregisterGlobalProperty). */
    protected static Map<String, Object> parseGlobalParams(JSONObject params) {
        return toMap(params);
    }

    private static Map<String, Object> objectToMap(JSONObject params, String name) {
        return toMap(params == null ? null : params.optJSONObject(name));
    }

    private static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        if (object == null) return map;
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.opt(key));
        }
        return map;
    }
}
