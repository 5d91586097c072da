package com.belnoro.android.support.frame.utils;

import android.util.Log;

/**
 * 日志输出, each level can be switched off (the release build turns them all off).
 */
public class LogUtils {
	private LogUtils() {}

	private static final String TAG = "LogUtils";

	public static boolean allowD = true;
	public static boolean allowE = true;
	public static boolean allowV = true;

	public static void d(String content) {
		if (allowD && content != null) {
			Log.d(TAG, content);
		}
	}

	public static void e(String content) {
		if (allowE && content != null) {
			Log.e(TAG, content);
		}
	}

	public static void v(String content) {
		if (allowV && content != null) {
			Log.v(TAG, content);
		}
	}
}
