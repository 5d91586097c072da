package cn.jpush.android.helper;

import android.util.Log;

/**
 * Log helper of the JPush SDK copy; dd is its debug-detail level.
 */
public class Logger {
    private Logger() {
    }

    public static void dd(String tag, String msg) {
        Log.d(tag, msg);
    }
}
