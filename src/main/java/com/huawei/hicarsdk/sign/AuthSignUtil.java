package com.huawei.hicarsdk.sign;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Tells whether the HiCar host is on the phone as a system app; only then does the SDK talk to it.
 */
public class AuthSignUtil {
    private static final String HI_CAR_PACKAGE = "com.huawei.hicar";

    private AuthSignUtil() {
    }

    public static boolean isHiCarSystemApp(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(HI_CAR_PACKAGE, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
