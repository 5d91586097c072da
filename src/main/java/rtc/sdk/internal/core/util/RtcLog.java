package rtc.sdk.internal.core.util;

import android.util.Log;

/**
 * Log of the RTC SDK copy. Its classes call it under several names for the same levels (d/debug,
 * i/info, w/warn/warning, e/error); all go out under the "QNRTC" prefix.
 */
public final class RtcLog {
    private static final String PREFIX = "QNRTC-";

    private RtcLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warning(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
