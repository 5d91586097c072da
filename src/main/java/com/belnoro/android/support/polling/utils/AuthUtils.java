/*
 * Builds the login credentials for the polling connection from a wcc value and the app's version
 * name, and checks network connectivity. getUserName, getClientId and getPassword each return ""
 * for a null wcc. The last two read the version name through getVersionName, and getPassword
 * hashes it with a caller-supplied timestamp, such as one from getTimeStamps, through md5. The two
 * isNetConnected overloads are independent of the credential methods.
 */
package com.belnoro.android.support.polling.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;

public class AuthUtils {

    public static String getUserName(String wcc) {
        // userName: ajmd_wcc
        return wcc == null ? "" : String.format("ajmd_%s", wcc);
    }

    /**
     * 动态密码
     *
     * @param wcc
     * @param timeStamps String.format("%s%s%s%s", wcc, appVersion, timeStamps, serverKey)
     *                   Md5值转成大写即为密码。
     */
    public static String getPassword(Context context, String wcc, String timeStamps) {
        // The MD5 of the concatenation is 32 lowercase hex characters, so toUpperCase gives 32
        // uppercase ones; the same wcc, version and timestamp always give the same password.
        return wcc == null ? "" : md5(String.format("%s%s%s%s", wcc, getVersionName(context), timeStamps, "YOUR_SERVER_KEY")).toUpperCase();
    }

    public static String getClientId(Context context, String wcc, String device) {
        // 构成说明： ajmd_${wcc}_android_${appVersion}_${device}，转成小写
        return wcc == null ? "" : String.format("ajmd_%s_android_%s_%s", wcc, getVersionName(context), device).toLowerCase();
    }


    private static String getVersionName(Context context) {
        // "unknown" is returned when the package lookup throws.
        String versionName = "unknown";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Drops a suffix after the first hyphen, so "2.1.0-beta" becomes "2.1.0"; indexOf must
            // be above 0, so a name starting with "-" is kept whole.
            if (versionName.indexOf("-") > 0) versionName = versionName.substring(0, versionName.indexOf("-"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    public static String getTimeStamps() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR); // 年
        // Calendar.MONTH counts from 0, so +1 makes January 1.
        int month = calendar.get(Calendar.MONTH) + 1; // 月
        int day = calendar.get(Calendar.DAY_OF_MONTH); // 日
        int minute = calendar.get(Calendar.MINUTE); // 分
        int hour = calendar.get(Calendar.HOUR_OF_DAY); // 时
        int second = calendar.get(Calendar.SECOND); // 秒
        // Gives yyyyMMddHHmmss in local time, zero-padded, 14 digits for a four-digit year; a
        // fixed locale keeps the digits from depending on the device locale.
        return String.format(Locale.CHINA, "%d%02d%02d%02d%02d%02d", year, month, day, hour, minute, second);
    }

    private static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // toHexString drops leading zeros, so byte 0x0A alone would give "a"; the padded "0"
            // keeps every byte at two characters and the result at 32.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * 网络是否可用
     *
     * @return true为可用，false为不可用
     */
    public static boolean isNetConnected(WeakReference<Context> reference) {
        if (reference != null) {
            // A cleared reference yields null, which the Context overload turns into false.
            return isNetConnected(reference.get());
        }
        return false;
    }

    public static boolean isNetConnected(Context context) {
        boolean bRet = false;

        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo netinfo = cm.getActiveNetworkInfo();

        if (netinfo != null && netinfo.isConnected()) {
            if (netinfo.getState() == NetworkInfo.State.CONNECTED) {
                bRet = true;
            }
        }

        return bRet;
    }


}
