package com.belnoro.android.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app's version name, and the version the guide was last shown for. */
public class PackageUtil {

    private static final String KEY_SAVED_VERSION_NAME = "saved_version_name";

    private static final PackageUtil INSTANCE = new PackageUtil();

    public static PackageUtil getInstance() {
        return INSTANCE;
    }

    /** The versionName of the installed app; "" when unknown. */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Remembers the running version, so the guide of this version is not shown again. */
    public void saveVersionName(Context context) {
        SPUtil.write(KEY_SAVED_VERSION_NAME, getVersionName(context));
    }
}
