/*
 * Reads the active network from ConnectivityManager and sorts it into one of two sets of codes.
 * checkNetwork and isNetNormal use the NETWORK_* codes, while getNetWorkType maps a connected
 * network to the TYPE_* codes, and getNetType turns those into names. Every lookup goes through
 * activeNetwork, and a null context gives the error or none result instead of throwing. Only
 * checkNetwork shows a toast, and only when no network is active.
 */
package com.belnoro.android.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.belnoro.android.support.frame.utils.ToastUtil;

public class NetCheck {
    public static int NETWORK_ERROR = -1;
    /**
     * NETWORK_NORMAL covers any active type that is neither wifi nor ethernet, not only cellular.
     */
    public static int NETWORK_NORMAL = 0;
    public static int NETWORK_WIFI = 1;
    public static int NETWORK_ETHERNET = 2;

    public static int PIC_SIZE_NORMAL = 30;
    public static int PIC_SIZE_WIFI = 80;

    /** Network types of {@link #getNetWorkType(Context)}. */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_UNKNOWN = 5;

    /**
     * 检测网络
     *
     * @return -1 异常，或没网络 ， 0 非wifi , 1 wifi , 2 以太网
     */
    public static int checkNetwork(Context ctx) {
        // The same text is also the fallback message when the two-argument form gets a null
        // errStr.
        return checkNetwork(ctx, "请检查网络连接");
    }

    /**
     * 检测网络, 没网络时提示 errStr
     *
     * @return -1 异常，或没网络 ， 0 非wifi , 1 wifi , 2 以太网
     */
    public static int checkNetwork(Context ctx, String errStr) {
        if (ctx == null) {
            return NETWORK_ERROR;
        }
        NetworkInfo netInfo = activeNetwork(ctx);
        // Only a missing network counts as an error here. An active network that is not yet
        // connected is still sorted by its type, unlike isConnected and getNetWorkType, which also
        // require isConnected().
        if (netInfo == null) {
            ToastUtil.showToast(ctx, errStr == null ? "请检查网络连接" : errStr);
            return NETWORK_ERROR;
        } else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_ETHERNET;
        } else {
            return NETWORK_NORMAL;
        }
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo info = activeNetwork(context);
        // Both checks must pass, so a network that is still connecting gives false.
        return info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * @return true 非wifi网络(流量)，false 没网络、wifi 或 以太网
     */
    public static boolean isNetNormal(Context ctx) {
        if (ctx == null) {
            return false;
        }
        NetworkInfo netInfo = activeNetwork(ctx);
        // This is true for any active type other than wifi and ethernet, and it does not check
        // that the network is connected.
        return netInfo != null && netInfo.getType() != ConnectivityManager.TYPE_WIFI
                && netInfo.getType() != ConnectivityManager.TYPE_ETHERNET;
    }

    /**
     * @return 0 没网络, 1 wifi, 2 2G, 3 3G, 4 4G, 5 其他
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Ethernet and other non-mobile types end up as TYPE_UNKNOWN here, whereas checkNetwork
        // reports ethernet as its own code.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_UNKNOWN;
        }
        // Any subtype not listed falls through to TYPE_UNKNOWN, for example NETWORK_TYPE_NR. As
        // worked cases, LTE gives 4 and HSPA gives 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            default:
                return TYPE_UNKNOWN;
        }
    }

    /**
     * @return 网络类型名: "WIFI", "2G", "3G", "4G", "UNKNOWN", 没网络为 "NONE"
     */
    public static String getNetType(Context context) {
        switch (getNetWorkType(context)) {
            case TYPE_WIFI:
                return "WIFI";
            case TYPE_2G:
                return "2G";
            case TYPE_3G:
                return "3G";
            case TYPE_4G:
                return "4G";
            case TYPE_UNKNOWN:
                return "UNKNOWN";
            // Reached for TYPE_NONE, which is the only other value getNetWorkType returns.
            default:
                return "NONE";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null manager is treated as no active network, so every caller takes its no-network
        // branch.
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return conn == null ? null : conn.getActiveNetworkInfo();
    }
}
