/*
 * Classifies the device's active connection through ConnectivityManager into the integer codes
 * below or into a display label, and estimates download speed from the total received-byte
 * counter. checkNetwork is the only check that shows a toast, and only when there is no active
 * network. isNeedConfirm combines a code from checkNetwork with the application's setting for
 * audio over mobile data. getNetSpeed keeps its baseline in static state shared by all callers,
 * and resetNetSpeed makes the next call start a new measurement.
 */
package org.velbevik.utils;

import com.belnoro.android.support.frame.utils.ToastUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import org.velbevik.activity.MyApplication;

public class NetCheck {
    public static int NETWORK_ERROR = -1;
    public static int NETWORK_NORMAL = 0;
    public static int NETWORK_WIFI = 1;
    public static int NETWORK_ETHERNET = 2;

    public static int PIC_SIZE_NORMAL = 30;
    public static int PIC_SIZE_WIFI = 80;

    private static boolean isStarted = false;
    private static long totalBytes = 0;

    /**
     * 检测网络
     *
     * @return -1 异常，或没网络 ， 0 非wifi , 1 wifi , 2 以太网
     */
    public static int checkNetwork(Context ctx) {
        return checkNetwork(ctx, "请检查网络连接");
    }

    /**
     * 检测网络
     *
     * @return -1 异常，或没网络 ， 0 非wifi , 1 wifi , 2 以太网
     */
    public static int checkNetwork(Context ctx, String errStr) {
        // A null context returns the error code without a toast.
        if (ctx == null) {
            return NETWORK_ERROR;
        }
        ConnectivityManager connectMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            ToastUtil.showToast(ctx, errStr == null ? "请检查网络连接" : errStr);
            return NETWORK_ERROR;
        } else {
            // Any active type other than Wi-Fi or Ethernet, such as mobile data, is reported as
            // NETWORK_NORMAL.
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return NETWORK_ETHERNET;
            } else {
                return NETWORK_NORMAL;
            }
        }
    }

    /**
     * 是否需要提示用户使用流量
     *
     * @param net 网络状态
     */
    public static boolean isNeedConfirm(int net) {
        // True only for a NETWORK_NORMAL code when the application's watcher has not allowed audio
        // over mobile data; error, Wi-Fi and Ethernet codes never ask.
        return !MyApplication.getInstance().getNetStatusWatcher().isAllowAudioByFlow() && NetCheck.NETWORK_NORMAL == net;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            // Requires both isConnected() and the CONNECTED state on the active network. A missing
            // service or no active network gives false.
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }

        }
        return false;
    }

    public static boolean isConnected() {

        return isConnected(MyApplication.getInstance().getApplicationContext());
    }

    /**
     * 检测网络
     *
     * @return true 非wifi网络，false 没网络、wifi 或 以太网
     */
    public static boolean isNetNormal(Context ctx) {
        if (ctx == null) {
            return false;
        }
        // Gives the same classification as the NETWORK_NORMAL result of checkNetwork, but
        // silently: there is no toast when there is no network.
        NetworkInfo netInfo = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return netInfo != null && netInfo.getType() != ConnectivityManager.TYPE_WIFI
                && netInfo.getType() != ConnectivityManager.TYPE_ETHERNET;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType() {
        ConnectivityManager connectMgr = (ConnectivityManager) MyApplication.getInstance()
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
        // Ethernet falls under the non-Wi-Fi label here, unlike in checkNetwork.
        return netInfo == null ? "无网络" : netInfo.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "非WIFI";
    }

    public static String getNetSpeed(int speedFust) {
        String speedStr;
        // The first call after start or reset only records the baseline and returns "0".
        if (!isStarted) {
            isStarted = true;
            totalBytes = TrafficStats.getTotalRxBytes();
            speedStr = "0";
        } else {
            // A non-positive divisor returns "0" without moving the baseline, so the next valid
            // call covers all traffic since the last update.
            if (speedFust <= 0) {
                return "0";
            }
            long speed = TrafficStats.getTotalRxBytes() - totalBytes;
            totalBytes = TrafficStats.getTotalRxBytes();
            // speed / speedFust is integer division done before widening to double, so any
            // fraction is dropped. For example, 5000 bytes over 2 gives 2500.0, which is above
            // 1024 and is shown as 2.44140625kb/s.
            double t = speed / speedFust;
            if (t > 1024) {
                speedStr = t / 1024 + "kb/s";
            } else
                speedStr = t + "b/s";
        }
        return speedStr;
    }

    public static void resetNetSpeed() {
        isStarted = false;
    }
}
