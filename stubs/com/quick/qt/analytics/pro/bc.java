/*
 * Stand-in for the QuickTracking analytics SDK's internal class "bc", written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * a(appKey, attached) is told when a WebView bridge is attached or detached; it is only noted.
 */
package com.quick.qt.analytics.pro;

public final class bc {
    private static volatile boolean webBridgeAttached;

    private bc() {
    }

    public static void a(String appKey, boolean attached) {
        webBridgeAttached = attached;
    }
}
