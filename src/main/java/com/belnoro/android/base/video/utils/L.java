/*
 * Sends debug and error messages through LogUtils while the static switch mIsOpenLog is on, adding
 * a label that tells whether the calling thread is the one running the main looper.
 */
package com.belnoro.android.base.video.utils;

import android.os.Looper;

import com.belnoro.android.support.frame.utils.LogUtils;

/**
 * LOG
 */
public class L {

    private static boolean mIsOpenLog = true;//是否打开日志
    private final static String TAG = "TAGAJVIDEO";

    private L() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void d(String info) {
        if (mIsOpenLog) {
            LogUtils.d(info + "  |" + isUIThread());
        }
    }

    public static void e(String info) {
        if (mIsOpenLog) {
            LogUtils.e(info + "  |" + isUIThread());
        }
    }

    /**
     * 当前线程是否是主线程
     */
    private static String isUIThread() {
        // Compares loopers, so a thread with no looper, where myLooper() returns null, gets the
        // second label.
        return Looper.myLooper() == Looper.getMainLooper() ? "主線成" : "副線成";
    }

}
