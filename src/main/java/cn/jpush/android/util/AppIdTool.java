/*
 * Caches one app id string in a static field, read from the app's manifest meta-data through
 * getMetaValue with every "appid=" substring removed. While the cache is empty, each call retries
 * the lookup, and any failure is silently ignored.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

public class AppIdTool {

    private static String appId;

    public static String getAppId(Context context) {
        if (TextUtils.isEmpty(appId) && context != null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    // The field is written before the prefix is stripped, so a value of "appid="
                    // alone becomes the empty string and is looked up again on the next call.
                    appId = getMetaValue(appInfo.metaData, "");
                    if (!TextUtils.isEmpty(appId)) {
                        appId = appId.replace("appid=", "");
                    }
                }
                Logger.dd("AndoridTool", "manifest:APP_ID - " + appId);
            } catch (Throwable th) {
            }
        }
        return appId;
    }

    /**
     * Returns null for a null bundle or an absent key; non-string values go through toString, so
     * integer meta-data 123 becomes "123".
     */
    public static String getMetaValue(Bundle metaData, String key) {
        if (metaData == null) {
            return null;
        }
        Object obj = metaData.get(key);
        if (obj == null) {
            return null;
        }
        return obj.toString();
    }

}
