/*
 * Stand-in for the QuickTracking analytics SDK's HttpCallback, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 */
package com.quick.qt.analytics.pro;

public interface HttpCallback {
    void onStartRequest();

    void onRequestSuccess(String response);

    void onRequestFailed(Throwable e);
}
