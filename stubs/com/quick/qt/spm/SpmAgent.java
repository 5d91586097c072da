/*
 * Stand-in for the QuickTracking analytics SDK's SpmAgent, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * The calls a web page makes through the tree's AplusJsBridge are accepted and dropped.
 */
package com.quick.qt.spm;

public final class SpmAgent {
    private SpmAgent() {
    }

    public static void CALL(String action) {
    }

    public static String env() {
        return "{}";
    }

    public static String version() {
        return "0";
    }
}
