/*
 * Stand-in for the QuickTracking analytics SDK's MLog, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * Logs to logcat under the tag "QtTrack" (or the given tag) while the SDK log is on.
 */
package com.quick.qt.commonsdk.statistics.common;

import android.util.Log;

public final class MLog {
    private static final String TAG = "QtTrack";
    private static volatile boolean enabled;

    private MLog() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void d(String message) {
        if (enabled) Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        if (enabled) Log.d(tag, String.valueOf(message));
    }

    public static void i(String message) {
        if (enabled) Log.i(TAG, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        if (enabled) Log.i(tag, String.valueOf(message));
    }

    public static void w(String message) {
        if (enabled) Log.w(TAG, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        if (enabled) Log.w(tag, String.valueOf(message));
    }

    public static void e(String message) {
        if (enabled) Log.e(TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        if (enabled) Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable error) {
        if (enabled) Log.e(tag, String.valueOf(message), error);
    }

    public static void e(Throwable error) {
        if (enabled) Log.e(TAG, "error", error);
    }
}
