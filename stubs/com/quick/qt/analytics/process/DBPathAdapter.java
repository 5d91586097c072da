/*
 * Stand-in for the QuickTracking analytics SDK's DBPathAdapter, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * Gives the prefix and business name put into sub-process database file names: none here.
 */
package com.quick.qt.analytics.process;

public class DBPathAdapter {
    public String getPrefix4DBPath() {
        return "";
    }

    public String getBusinessName4DBPath() {
        return "";
    }
}
