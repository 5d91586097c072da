/*
 * Stand-in for the QuickTracking analytics SDK's DeviceInfo, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * Only the storage folder for the SDK's databases: the app's database folder.
 */
package com.quick.qt.analytics.pro;

import android.content.Context;

import java.io.File;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** Ends with a file separator, as callers append file names to it. */
    public static String getStorageDir(Context context) {
        File dir = context.getDatabasePath("qt").getParentFile();
        return dir.getAbsolutePath() + File.separator;
    }
}
