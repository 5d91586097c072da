/*
 * Stand-in for the QuickTracking analytics SDK's QTRequestCallback, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 */
package com.quick.qt.analytics.request;

import org.json.JSONObject;

public interface QTRequestCallback {
    void onResultSuccess(int code, JSONObject response);

    void onResultFail(Throwable e);
}
