/*
 * Lazily computes and caches device-level strings (app version name, manifest channel, a derived
 * device id and a combined user-agent) for use in outgoing HTTP requests. Every getter reads the
 * Context from StatConfig, so StatConfig.createInstance must already have run. While that Context
 * is unavailable each getter returns an empty string and caches nothing, so a later call retries.
 * Once a value has been computed it is kept for the life of the process and is never refreshed.
 */
package com.belnoro.stat.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.UUID;

public class DeviceInfo {

    private static DeviceInfo instance = null;

    /**
     * Metadata key read from the application's manifest meta-data to obtain the channel value.
     */
    protected final String CHANNEL_KEY = "ALIYUN_MAN_CHANNEL";

    private String version = null;
    private String deviceId = null;
    private String channel = null;
    private String userAgent = null;

    private DeviceInfo() {

    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Assembles the agent string from the version, OS release, model, device id and channel. The
     * device id fills both the fourth and the last placeholder. The string is cached only when a
     * Context exists; otherwise an empty string comes back uncached.
     */
    public String getUserAgent() {
        if (this.userAgent != null) {
            return this.userAgent;
        }
        Context context = StatConfig.getInstance().getContext();
        if (context == null) {
            return "";
        }
        this.userAgent = String.format(
            Locale.CHINA,
            "ajmd/%s (Android %s; %s; %s; %s; %s)",
            this.getVersion(),
            Build.VERSION.RELEASE,
            Build.MODEL,
            this.getDeviceId(),
            this.getChannel(),
            this.getDeviceId()
        );

        return this.userAgent;
    }

    /**
     * If the package lookup throws, version stays null, so "unknown" is returned and the lookup is
     * repeated on the next call.
     */
    public String getVersion() {
        if (this.version != null) {
            return this.version;
        }
        Context context = StatConfig.getInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return this.version == null ? "unknown" : this.version;
    }

    /**
     * A missing meta-data bundle or missing key caches an empty string, so the lookup is not
     * repeated. A failed package lookup leaves channel null and returns an empty string uncached.
     */
    public String getChannel() {
        if (this.channel != null) {
            return this.channel;
        }
        Context context = StatConfig.getInstance().getContext();
        if (context == null) {
            return "";
        }
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            this.channel = appInfo.metaData == null || appInfo.metaData.getString(CHANNEL_KEY) == null ? "" : appInfo.metaData.getString(CHANNEL_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return this.channel == null ? "" : this.channel;
    }

    /**
     * Hashes three identifiers into a UUID. The Android ID hash forms the most significant half;
     * the least significant half is the telephony device-id hash shifted left 32 bits, ORed with
     * the SIM-serial hash. Concatenating with "" turns a null identifier into the text "null"
     * before hashing, so a missing value still yields a stable hash. Any exception leaves deviceId
     * null, so an empty string is returned and the computation is retried on the next call.
     */
    public String getDeviceId() {
        if (this.deviceId != null) {
            return this.deviceId;
        }
        Context context = StatConfig.getInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice, tmSerial, androidId;
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            this.deviceId = deviceUuid.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.deviceId == null ? "" : this.deviceId;
    }

}
