/*
 * Stand-in for the QuickTracking analytics SDK's QtConfigure, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * Keeps the settings the app makes (app key, collector domain, log switch, event-timer mode and
 * interval) where the rest of the SDK reads them, and on init starts the tree's TimerEventManager.
 * No data is collected or sent.
 */
package com.quick.qt.commonsdk;

import android.content.Context;

import com.quick.qt.analytics.timeevent.BGDurationMode;
import com.quick.qt.analytics.timeevent.TimerEventManager;
import com.quick.qt.commonsdk.statistics.common.MLog;
import com.quick.qt.commonsdk.utils.UMUtils;

public final class QtConfigure {
    private QtConfigure() {
    }

    public static void setCustomDomain(String primaryDomain, String standbyDomain) {
        UMUtils.setTrackDomain(primaryDomain);
    }

    public static void setLogEnabled(boolean enabled) {
        MLog.setEnabled(enabled);
    }

    public static void setEventTimeBgMode(BGDurationMode mode) {
        UMConfigure.bgDurationMode = mode == null ? BGDurationMode.Disabled : mode;
    }

    /** Milliseconds between saves of running event timers. */
    public static void setEventTimeInterval(int intervalMs) {
        if (intervalMs > 0) UMConfigure.eventTimeInterval = intervalMs;
    }

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.sAppkey = appKey;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.sAppkey = appKey;
        if (context != null) {
            TimerEventManager.getInstance().init(context);
        }
    }
}
