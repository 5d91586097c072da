/*
 * Stand-in for the QuickTracking analytics SDK's UMConfigure, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * Holds the settings QtConfigure makes, read by the tree's SDK files.
 */
package com.quick.qt.commonsdk;

import com.quick.qt.analytics.process.DBPathAdapter;
import com.quick.qt.analytics.timeevent.BGDurationMode;

public final class UMConfigure {
    public static String sAppkey = "";

    static volatile BGDurationMode bgDurationMode = BGDurationMode.Disabled;
    static volatile long eventTimeInterval = 5000;
    private static final DBPathAdapter DB_PATH_ADAPTER = new DBPathAdapter();

    private UMConfigure() {
    }

    public static BGDurationMode getBgDurationMode() {
        return bgDurationMode;
    }

    public static long getEventTimeInterval() {
        return eventTimeInterval;
    }

    public static DBPathAdapter getDBPathAdapter() {
        return DB_PATH_ADAPTER;
    }
}
