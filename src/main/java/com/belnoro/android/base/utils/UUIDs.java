/*
 * Builds a device identifier: getUUID takes the Wi-Fi MAC, read in a way chosen by API level, then
 * falls back to the Android ID when the MAC is empty or the placeholder 02:00:00:00:00:00, and to
 * a random UUID after that. It then returns the name-based UUID of the chosen string. The MAC and
 * the Android ID are cached in public static fields once read non-empty. isIllegalUUID flags empty
 * input and the listed constants.
 */
package com.belnoro.android.base.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class UUIDs {
    public static final String DEFAULT_UUID = "-";
    public static final String DEFAULT_MAC_UUID = "0f607264-fc63-38a9-ab9e-13c65db7cd3c";
    public static final String EMPTY_UUID = "d41d8cd9-8f00-3204-a980-0998ecf8427e";
    public static final String DEFAULT_MAC = "02:00:00:00:00:00";

    /**
     * Comparisons with the constants ignore case.
     */
    public static boolean isIllegalUUID(String uuid) {
        return TextUtils.isEmpty(uuid) || StringUtils.getStringData(uuid).equalsIgnoreCase(DEFAULT_MAC_UUID) || StringUtils.getStringData(uuid).equalsIgnoreCase(EMPTY_UUID)
            || StringUtils.getStringData(uuid).equalsIgnoreCase(DEFAULT_UUID);
    }

    public static String androidId = "";

    public static String getAndroidID(Context context) {
        try {
            // Once cached non-empty, later calls skip the settings lookup; an empty result is
            // fetched again next time.
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            return androidId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String macLocation = "";

    public static String getMac(Context context) {
        if (TextUtils.isEmpty(macLocation)) {
            // Below API 23 the MAC comes from WifiManager, at 23 from the sysfs file, and from 24
            // on from NetworkInterface.
            if (Build.VERSION.SDK_INT < 23) {
                macLocation = getMacDefault(context);
            } else if (Build.VERSION.SDK_INT < 24) {
                macLocation = getMacFromFile();
            } else {
                macLocation = getMacFromHardware();
            }
            // An empty or null read becomes the placeholder MAC, so getMac never returns empty and
            // the cache is filled after the first call.
            if (TextUtils.isEmpty(macLocation))
                macLocation = DEFAULT_MAC;
        }
        return macLocation;
    }

    public static String getUUID(Context context) {
        String mac = getMac(context);
        // 如果以上方法还是不能获取，则使用android id
        if (TextUtils.isEmpty(mac) || StringUtils.getStringData(mac).equalsIgnoreCase(DEFAULT_MAC)) {
            mac = getAndroidID(context);
        }
        // 以上方法都为空的情况下，随机生成
        if(StringUtils.getStringData(mac).isEmpty()) mac = UUID.randomUUID().toString();
        // nameUUIDFromBytes is deterministic, so the same MAC or Android ID always yields the same
        // UUID; the bytes use the platform's default charset.
        return UUID.nameUUIDFromBytes(mac.getBytes()).toString();
    }

    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is read; without one the loop ends and "" is
                // returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. 0x0A, 0xFF
                    // gives "0A:FF:", and the trailing colon is then removed.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getMacFromFile() {
        String macFromFile = "";
        // Reads only the first line; try-with-resources closes the file, and an empty file yields
        // null, which getMac replaces.
        try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            macFromFile = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return macFromFile;
    }

    private static String getMacDefault(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            // Returns null here, unlike the other early exits that return ""; getMac treats both
            // as empty.
            return null;
        }
        String mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Uses the English locale so the case change does not depend on the device language.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }
}
