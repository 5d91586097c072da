package com.belnoro.android.support.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕相关
 */
public class ScreenUtils {
	private ScreenUtils() {}

	/**
	 * 屏幕宽度(px)
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 屏幕高度(px)
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 全屏或退出全屏: hides or shows the status bar of the activity's window.
	 */
	public static void full(Activity activity, boolean enable) {
		if (activity == null || activity.getWindow() == null) {
			return;
		}
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		if (enable) {
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		activity.getWindow().setAttributes(lp);
	}
}
