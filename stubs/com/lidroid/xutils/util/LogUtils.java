// Stand-in for the xUtils 2 library (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.util;

import android.util.Log;

/** Error logging tagged with the calling class, method and line. */
public final class LogUtils {
    private LogUtils() {
    }

    private static String callerTag() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : trace) {
            String cls = element.getClassName();
            if (!cls.equals(LogUtils.class.getName()) && !cls.startsWith("java.lang.Thread")
                    && !cls.startsWith("dalvik.") && !cls.startsWith("java.lang.")) {
                String simple = cls.substring(cls.lastIndexOf('.') + 1);
                return simple + "." + element.getMethodName() + "(L:" + element.getLineNumber() + ")";
            }
        }
        return "LogUtils";
    }

    public static void e(String content) {
        Log.e(callerTag(), content == null ? "null" : content);
    }
}
