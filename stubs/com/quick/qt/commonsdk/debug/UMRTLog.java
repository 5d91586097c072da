/*
 * Stand-in for the QuickTracking analytics SDK's UMRTLog, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * Logs to logcat while the SDK log is on (QtConfigure.setLogEnabled).
 */
package com.quick.qt.commonsdk.debug;

import android.util.Log;

import com.quick.qt.commonsdk.statistics.common.MLog;

public final class UMRTLog {
    private UMRTLog() {
    }

    public static void i(String tag, String message) {
        if (MLog.isEnabled()) Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        if (MLog.isEnabled()) Log.e(tag, String.valueOf(message));
    }
}
