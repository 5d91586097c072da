/*
 * Writes log lines under one fixed Android tag, prefixing each with an optional track label and
 * dropping messages whose priority is below the static level threshold.
 */
package com.qiniu.droid.qcrash;

import android.text.TextUtils;
import android.util.Log;

public class CrashLogger {

    public static int level = Log.INFO;

    public static void i(String track, String message) {
        // With the default INFO level all three methods log; setting level to Log.WARN drops i but
        // keeps w and e.
        if (level > Log.INFO) {
            return;
        }
        Log.i("QCrash", formatTag(track) + message);
    }

    public static void e(String track, String message) {
        if (level > Log.ERROR) {
            return;
        }
        Log.e("QCrash", formatTag(track) + message);
    }

    public static void w(String track, String message) {
        if (level > Log.WARN) {
            return;
        }
        Log.w("QCrash", formatTag(track) + message);
    }

    public static String formatTag(String track) {
        String tag = "";
        if (!TextUtils.isEmpty(track)) {
            tag = track + " : ";
        }
        return tag;
    }
}
