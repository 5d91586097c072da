/*
 * Stand-in for the HiCar SDK's CommonUtils. The checks of the HiCar car host answer that it is not
 * there (no car host runs here); the pixel conversions compute.
 */
package com.huawei.hicarsdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class CommonUtils {
    /** Status bar height of the car screen in dp. */
    private static final int STATUS_BAR_HEIGHT_DP = 24;

    private CommonUtils() {
    }

    public static boolean checkRemoteServiceAlive(Context context) {
        return false;
    }

    /** -1: HiCar is not running. */
    public static int getRunningStatus(Context context) {
        return -1;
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
