/*
 * Stand-in for the QuickTracking analytics SDK's DbPathConstants, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * File-name formats of the per-process event databases (%s: the process name).
 */
package com.quick.qt.analytics.process;

final class DbPathConstants {
    static final String MAIN_DB_FORMAT = "qt_analytics%s.db";
    static final String PROCESS_DB_FORMAT = "qt_analytics_sub%s.db";
    static final String SEPARATOR = "_";

    private DbPathConstants() {
    }
}
