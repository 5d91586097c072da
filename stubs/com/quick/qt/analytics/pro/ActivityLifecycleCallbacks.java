/*
 * Stand-in for the QuickTracking analytics SDK's ActivityLifecycleCallbacks, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * Android's activity callbacks plus the app going to the foreground or background and the SDK
 * shutting down (the tree's ShareParamsMonitor implements it).
 */
package com.quick.qt.analytics.pro;

import android.app.Application;

public interface ActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
    void onForeground();

    void onBackground();

    void onDestroy();
}
