/*
 * Stand-in for the QuickTracking analytics SDK's UMProcessDBHelper, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * It records no sub-process database, so the current file name is empty.
 */
package com.quick.qt.analytics.process;

import android.content.Context;

public final class UMProcessDBHelper {
    private static final UMProcessDBHelper INSTANCE = new UMProcessDBHelper();

    private UMProcessDBHelper() {
    }

    public static UMProcessDBHelper getInstance(Context context) {
        return INSTANCE;
    }

    public String getCurrentSubProcessDbFileName() {
        return "";
    }
}
