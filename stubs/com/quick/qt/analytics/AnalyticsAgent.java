/*
 * Stand-in for the QuickTracking analytics SDK's AnalyticsAgent, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * The tree's TimerEventManager reports ended timers here; they are logged (when logging is on)
 * and dropped: nothing is stored or sent.
 */
package com.quick.qt.analytics;

import android.content.Context;

import com.quick.qt.commonsdk.statistics.common.MLog;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsAgent {
    private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();

    private AnalyticsAgent() {
    }

    public static AnalyticsAgent getInstance() {
        return INSTANCE;
    }

    /** No device attributes are collected: an empty, writable map. */
    public static Map<String, Object> getSystemAttributes(Context context) {
        return new HashMap<>();
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> properties, long duration,
            Map<String, Object> attributes, String pageName, String extra) {
        MLog.d("AnalyticsAgent", "dropped event " + eventName + " (" + duration + " ms)");
    }
}
