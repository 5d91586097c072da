/*
 * Stand-in for the QuickTracking analytics SDK's ActionHandler, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * One web-bridge action (the tree's AplusJsBridge maps action names to these).
 */
package com.quick.qt.spm.ext;

import org.json.JSONObject;

public interface ActionHandler {
    JSONObject execute(String sid, String callbackId, JSONObject params);
}
