/*
 * Stand-in for the QuickTracking analytics SDK's ShareResultHandler, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 */
package com.quick.qt.analytics.share;

import org.json.JSONObject;

public interface ShareResultHandler {
    void onShareResultSuccess(JSONObject result);

    void onShareResultFail(Throwable e);
}
