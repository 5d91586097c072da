/*
 * Stand-in for the HiCar SDK's CommonUtils. The HiCar car host is running while the system
 * setting that it writes, "hicar_running_status" (which the SDK's ConnectionMonitor reads too),
 * is 1; nothing here writes it (only a car host, or a test playing it, does). The pixel
 * conversions compute.
 */
package com.huawei.hicarsdk.util;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class CommonUtils {
    /** Status bar height of the car screen in dp. */
    private static final int STATUS_BAR_HEIGHT_DP = 24;

    private CommonUtils() {
    }

    public static boolean checkRemoteServiceAlive(Context context) {
        return getRunningStatus(context) == 1;
    }

    /** 1: HiCar is running; -1: it is not. */
    public static int getRunningStatus(Context context) {
        return context == null ? -1 : Settings.Global.getInt(context.getContentResolver(), "hicar_running_status", -1);
    }

    public static int getDpToPx(int dp, int dpi) {
        if (dpi <= 0) {
            return dp;
        }
        return Math.round(dp * dpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int getStatusBarHeightPx(Context context, int dpi) {
        return getDpToPx(STATUS_BAR_HEIGHT_DP, dpi);
    }
}
