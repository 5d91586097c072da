/*
 * Reports whether the device has a connected network, and whether that network is Wi-Fi, both read
 * from the ConnectivityManager's active network. The network-type code is handed on unchanged to
 * NetCheck.
 */
package com.belnoro.android.base.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state the players check before loading.
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context or a missing ConnectivityManager gives null here, and both checks then
        // return false instead of throwing.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** The network type as NetCheck gives it: 0 none, 1 wifi, 2 to 4 the mobile generations, 5 other. */
    public static int getNetWorkType(Context context) {
        return com.belnoro.android.base.utils.NetCheck.getNetWorkType(context);
    }
}
