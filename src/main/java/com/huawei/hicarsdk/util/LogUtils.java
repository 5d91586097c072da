package com.huawei.hicarsdk.util;

import android.util.Log;

/**
 * Log helper of the HiCar SDK: every line goes out under one tag, the caller's tag leading the
 * message.
 */
public class LogUtils {
    private static final String TAG = "HiCarSDK";

    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + msg);
    }
}
