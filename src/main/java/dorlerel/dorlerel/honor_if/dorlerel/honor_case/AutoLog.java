/*
 * Sends error, warning and info messages to Android's Log with each tag prefixed by
 * "CarConnectKit:: ", and drops all of them unless that prefix tag is loggable at VERBOSE.
 */
package dorlerel.dorlerel.honor_if.dorlerel.honor_case;

import android.util.Log;

public class AutoLog {
    /**
     * Read once at class load, so a later change to the tag's log level needs a new process.
     */
    public static final boolean LOGGABLE = android.util.Log.isLoggable("CarConnectKit:: ",
        Log.VERBOSE);

    public static void error(String tag, String content) {
        if (LOGGABLE) {
            Log.e("CarConnectKit:: " + tag, content);
        }
    }

    public static void warn(String tag, String content) {
        if (LOGGABLE) {
            Log.w("CarConnectKit:: " + tag, content);
        }
    }

    public static void info(String tag, String content) {
        if (LOGGABLE) {
            Log.i("CarConnectKit:: " + tag, content);
        }
    }
}
