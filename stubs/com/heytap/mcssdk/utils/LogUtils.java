/*
 * Stand-in for the OPPO push SDK's LogUtils, written from the app's callers: logs to logcat.
 */
package com.heytap.mcssdk.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
