/*
 * Stand-in for the QuickTracking analytics SDK's UMUtils, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * The collector domain and app key the app configured, the signed-in profile id, and whether
 * this is the app's main process. No device id is issued here (getUMId is empty), so the SDK's
 * share requests stop with "no device id".
 */
package com.quick.qt.commonsdk.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.quick.qt.commonsdk.UMConfigure;

public final class UMUtils {
    private static volatile String trackDomain = "";
    private static volatile String puid = "";

    private UMUtils() {
    }

    public static void setTrackDomain(String domain) {
        trackDomain = domain == null ? "" : domain;
    }

    public static String getTrackDomain() {
        return trackDomain;
    }

    public static String getAppkey(Context context) {
        return UMConfigure.sAppkey;
    }

    /** No device id here. */
    public static String getUMId(Context context) {
        return "";
    }

    public static void setPuid(String id) {
        puid = id == null ? "" : id;
    }

    public static String getPuid(Context context) {
        return puid;
    }

    public static boolean isMainProgress(Context context) {
        if (context == null || Build.VERSION.SDK_INT < 28) return true;
        String process = Application.getProcessName();
        return process == null || process.equals(context.getPackageName());
    }
}
