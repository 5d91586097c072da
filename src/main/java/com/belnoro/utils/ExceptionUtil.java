package com.belnoro.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.belnoro.android.base.manager.AppManager;

/**
 * Reports a caught exception: a debuggable build throws it again so the fault shows at once, a
 * release build only logs it.
 */
public class ExceptionUtil {
    private static final String TAG = "ExceptionUtil";

    public static void exceptionThrow(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Application app = AppManager.getInstance().getApplication();
        boolean debuggable = app != null
                && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debuggable) {
            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            }
            if (throwable instanceof Error) {
                throw (Error) throwable;
            }
            throw new RuntimeException(throwable);
        }
        Log.e(TAG, "caught", throwable);
    }
}
