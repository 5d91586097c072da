/*
 * Writes debug, info and error logs that can all be switched off through isOpenLog, tagging each
 * message with the thread it came from.
 */
package com.belnoro.android.support.frame.utils;

import android.os.Looper;
import android.util.Log;

/**
 * 调试日志
 */
public class L {
	private L() {}

	private static final String TAG = "AJFRAME";

	public static boolean isOpenLog = true;

	public static void d(String info) {
		if (isOpenLog) {
			Log.d(TAG, info + "  |" + thread());
		}
	}

	public static void d(String tag, String info) {
		if (isOpenLog) {
			Log.d(tag, info + "  |" + thread());
		}
	}

	public static void i(String info) {
		if (isOpenLog) {
			Log.i(TAG, info + "  |" + thread());
		}
	}

	public static void e(String info) {
		if (isOpenLog) {
			Log.e(TAG, info + "  |" + thread());
		}
	}

	private static String thread() {
		// Shows "main" for the UI thread, else the thread's name, e.g. "text  |main".
		return Looper.myLooper() == Looper.getMainLooper() ? "main" : Thread.currentThread().getName();
	}
}
