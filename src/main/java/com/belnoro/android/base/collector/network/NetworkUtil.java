/*
 * Reads network facts from Android system services: the SIM operator name, a network type mapped
 * to this class's int constants, connection checks and a download-speed estimate.
 * getSimOperatorName falls back to getOperatorName, and getNetWordStateName turns
 * getNetworkState's constant into a label. getNetSpeed keeps the previous sample (timestamp,
 * download and upload totals, last speed) in static fields shared by every caller. Each call
 * therefore measures from the previous call by any caller, and the very first call measures from
 * timestamp 0 and totals of 0.
 */
package com.belnoro.android.base.collector.network;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.belnoro.android.support.frame.utils.L;

/**
 * Utility methods for accessing information about the network.
 */
public class NetworkUtil {

    /**
     * There is no network
     */
    public static final int NETWORK_NONE = 0;

    /**
     * WWAN
     */
    public static final int NETWORK_WWAN = 1;

    /**
     * 2G
     */
    public static final int NETWORK_2G = 2;

    /**
     * 3G
     */
    public static final int NETWORK_3G = 3;

    /**
     * 4G
     */
    public static final int NETWORK_4G = 4;

    /**
     * 5G
     */
    public static final int NETWORK_5G = 5;

    /**
     * WIFI
     */
    public static final int NETWORK_WIFI = 10;

    /**
     * Getting network type failed
     */
    public static final int NETWORK_UNKNOWN = -1;

    /**
     * 上一次采样的时间戳（毫秒）
     */
    private static long lastTimeStamp = 0;

    /**
     * 上一次采样时从开机到现在从网络端下载的总流量
     */
    private static long lastTotalRxBytes = 0L;

    /**
     * 上一次采样时从开机到现在从网络端上传的总流量
     */
    private static long lastTotalTxBytes = 0L;

    /**
     * 上一次计算出的速率
     */
    private static long lastSpeedRx = 0L;

    /**
     * Returns the SIM operator display name from TelephonyManager. A null context or a missing
     * telephony service gives an empty string.
     */
    public static String getOperatorName(Context context) {
        if(context == null){
            return "";
        }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = "";
        if (manager != null) {
            name = manager.getSimOperatorName();
        }
        return name;
    }

    /**
     * 获取运营商中文名
     * @param context 上下文
     * @return 移动、电信、联通
     */
    public static String getSimOperatorName(Context context){
        // A null context returns an empty string at once and skips the getOperatorName fallback.
        if(context == null) return "";

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mOperator = null;
        if (telManager != null) {
            mOperator = telManager.getSimOperator();
        }
        // Maps the SIM's MCC+MNC code to a Chinese carrier name. The codes 46000, 46002 and 46007
        // all give the same name. A null code or any unlisted code falls through to the operator
        // display name below.
        if (mOperator != null) {
            switch (mOperator) {
                case "46000":
                case "46002":
                case "46007":
                    return "中国移动";
                case "46001":
                    return "中国联通";
                case "46003":
                    return "中国电信";
            }
        }
        return getOperatorName(context);
    }

    /**
     * 获取网络状态名
     * @param context 上下文
     * @return 网络状态名
     */
    public static String getNetWordStateName(Context context){
        // Any value outside the listed constants, including NETWORK_UNKNOWN (-1), yields
        // "UNKNOWN".
        int result = getNetworkState(context);
        switch (result){
            case NETWORK_NONE:
                return "NONE";
            case NETWORK_WWAN:
                return "WWAN";
            case NETWORK_2G:
                return "2G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_4G:
                return "4G";
            case NETWORK_5G:
                return "5G";
            case NETWORK_WIFI:
                return "WIFI";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Get the general type information of the current network access mode
     * @return One of the constants described above
     */
    public static int getNetworkState(Context context) {
        // checkSelfPermission returns -1 when the permission is denied. A null context or a
        // missing ACCESS_NETWORK_STATE permission therefore reports NETWORK_UNKNOWN rather than
        // NETWORK_NONE.
        if(context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == -1){
            return NETWORK_UNKNOWN;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == manager) {
            return NETWORK_UNKNOWN;
        }

        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        // No active network, or one that is not available, counts as NETWORK_NONE.
        if(netInfo == null || !netInfo.isAvailable()){
            return NETWORK_NONE;
        }

        // Wi-Fi is checked on its own network info before the cellular subtype, so a Wi-Fi link
        // that is connected or still connecting returns NETWORK_WIFI.
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            NetworkInfo.State wifiState = wifiInfo.getState();
            if (null != wifiState && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
                return NETWORK_WIFI;
            }
        }

        int g;
        // Maps the active network's subtype to a generation: for example, NETWORK_TYPE_EDGE gives
        // 2, HSPAP gives 3, LTE gives 4 and NR gives 5. Any unlisted subtype, including
        // NETWORK_TYPE_UNKNOWN, falls to NETWORK_WWAN.
        switch (netInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                g = NETWORK_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                g = NETWORK_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                g = NETWORK_4G;
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                g = NETWORK_5G;
                break;
            default:
                g = NETWORK_WWAN;
                break;
        }
        return g;
    }

    public static boolean isNetConnected(Context context) {
        if(context == null){
            return false;
        }

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetworkAvailable = false;
        if (mConnectivityManager != null) {
            NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
            if (null != info) {
                // True only when the active network reports isConnected and its state is exactly
                // CONNECTED. A missing manager or no active network leaves the result false.
                isNetworkAvailable = info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return isNetworkAvailable;
    }

    /**
     * Ethernet counts the same as Wi-Fi here. Any other type, no active network or a null context
     * gives false. The method is static synchronized, so it locks on the NetworkUtil class.
     */
    public static synchronized boolean isWifiConnected(Context context) {
        if(context == null){
            return false;
        }

        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager != null) {
            NetworkInfo netInfo = conManager.getActiveNetworkInfo();
            if(netInfo != null){
                switch (netInfo.getType()){
                    case ConnectivityManager.TYPE_ETHERNET:
                    case ConnectivityManager.TYPE_WIFI:
                        return netInfo.isConnected();
                }
            }
        }
        return false;
    }

    /**
     * 获取当前用户的实时上下网速
     * @param uid 应用对应用户的ID，ApplicationInfo中的uid即为对应用户的ID
     * @return 实时上下网速
     */
    public static String getNetSpeed(int uid){
        // Both totals are device-wide kB counters. The uid only decides whether the helpers return
        // 0 when the platform lacks support.
        long nowTotalRxBytes = getTotalRxBytes(uid);  //当前已经下载的总流量
        long nowTotalTxBytes = getTotalTxBytes(uid);  //当前已经上传的总流量
        long nowTimeStamp = System.currentTimeMillis();  //当前的时间
        L.i("网络-x----速度-nowTotalTxBytes:" + nowTotalTxBytes + " 时间：" + (nowTimeStamp - lastTimeStamp) + "差量：" + (nowTotalTxBytes - lastTotalTxBytes)
                + " nowTotalTxBytes:" + nowTotalTxBytes + " lastTotalTxBytes:" + lastTotalTxBytes);

        // On the first call lastTimeStamp is 0, so the interval runs from the epoch and the
        // previous totals count as 0.
        long disTime = nowTimeStamp - lastTimeStamp;  //距离上一次获取网络数据的时间

        // Two calls in the same millisecond return the previous download speed instead of dividing
        // by zero.
        if(disTime == 0){
            return lastSpeedRx + " kB/s";
        }

        // The kB delta times 1000 over the elapsed milliseconds gives kB/s. For example, 512 kB
        // over 2000 ms gives 512 * 1000 / 2000 = 256 kB/s, with integer division truncating.
        long speedRx = ( nowTotalRxBytes - lastTotalRxBytes ) * 1000L / disTime;      //kB/s   两次采样间的下载量/时间差 = 速度
        // The upload speed only goes to the log; the returned string carries the download speed
        // alone.
        long speedTx = ( nowTotalTxBytes - lastTotalTxBytes ) * 1000L / disTime;      //kB/s   两次采样间的上传量/时间差 = 速度

        // The sample is stored for the next call, and lastSpeedRx is what the zero-interval case
        // returns.
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        lastTotalTxBytes = nowTotalTxBytes;
        lastSpeedRx = speedRx;

        L.i("网络-x-速度下行:" + speedRx + " kB/s 上行:" + speedTx + " kB/s");
        return speedRx + " kB/s";
    }

    /**
     * 获取从开机到现在从网络端下载的总流量
     * @param uid 应用对应用户的ID，ApplicationInfo中的uid即为对应用户的ID
     * @return kB
     */
    public static long getTotalRxBytes(int uid){
        // Returns 0 when the uid counter is unsupported. Otherwise the device total in bytes is
        // divided by 1024 with truncation, so 3000 bytes gives 2 kB.
        if(TrafficStats.getUidRxBytes(uid)==TrafficStats.UNSUPPORTED){
            //如果系统不支持
            return 0L;
        }
        return TrafficStats.getTotalRxBytes()/1024 ;  //转为KB
    }

    /**
     * 获取从开机到现在从网络端上传的总流量
     * @param uid 应用对应用户的ID，ApplicationInfo中的uid即为对应用户的ID
     * @return kB
     */
    public static long getTotalTxBytes(int uid){
        // Support is judged from the uid's receive counter, the same check as in getTotalRxBytes.
        if(TrafficStats.getUidRxBytes(uid)==TrafficStats.UNSUPPORTED){
            //如果系统不支持
            return 0L;
        }
        return TrafficStats.getTotalTxBytes()/1024 ;  //转为KB
    }
}
