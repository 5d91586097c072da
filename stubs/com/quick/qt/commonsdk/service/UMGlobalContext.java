/*
 * Stand-in for the QuickTracking analytics SDK's UMGlobalContext, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 */
package com.quick.qt.commonsdk.service;

import android.content.Context;

public final class UMGlobalContext {
    private UMGlobalContext() {
    }

    public static Context getAppContext(Context context) {
        if (context == null) return null;
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
