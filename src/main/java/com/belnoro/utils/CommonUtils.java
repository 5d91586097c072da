package com.belnoro.utils;

import android.app.Application;

import com.belnoro.android.base.manager.AppManager;

/**
 * Reaches the process's Application where no Context is at hand; null until AppManager.init ran.
 */
public class CommonUtils {

    public static Application getApplication() {
        return AppManager.getInstance().getApplication();
    }
}
