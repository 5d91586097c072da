/*
 * Stand-in for the QuickTracking analytics SDK's ActivityLifecycleHandler, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * The per-activity lifecycle hooks the tree's ActivityLifecycleDispatcher calls.
 */
package com.quick.qt.analytics.pro;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityLifecycleHandler {
    void onCreated(Activity activity, Bundle savedInstanceState);

    void onStarted(Activity activity);

    void onResumed(Activity activity);

    void onPaused(Activity activity);

    void onStopped(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onDestroyed(Activity activity);
}
