package com.belnoro.android.support.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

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
	 * 状态栏高度(px)
	 */
	public static int getStatusBarHeight(Context context) {
		return com.belnoro.android.base.video.utils.CommonUtil.getStatusBarHeight(context);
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

	/**
	 * The older pages' tab indicator width: each tab of the support TabLayout's strip gets an equal
	 * share of the width with the given left and right margins (px), so the indicator under it is
	 * that much narrower. A strip that can't be reached is left as it is.
	 */
	public static void setIndicator(TabLayout tabs, int leftMargin, int rightMargin) {
		setIndicator(tabs, leftMargin, rightMargin, null);
	}

	/** The same with each tab's own margins (left and right px of its TabInfo). */
	public static void setIndicator(TabLayout tabs, java.util.List<com.dalvofen.ajframe.utils.TabInfo> tabInfos) {
		setIndicator(tabs, 0, 0, tabInfos);
	}

	private static void setIndicator(TabLayout tabs, int leftMargin, int rightMargin, java.util.List<com.dalvofen.ajframe.utils.TabInfo> tabInfos) {
		LinearLayout strip;
		try {
			Field field = TabLayout.class.getDeclaredField("slidingTabIndicator");
			field.setAccessible(true);
			strip = (LinearLayout) field.get(tabs);
		} catch (Exception e) {
			return;
		}
		for (int i = 0; i < strip.getChildCount(); i++) {
			View child = strip.getChildAt(i);
			child.setPadding(0, 0, 0, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			boolean own = tabInfos != null && i < tabInfos.size();
			params.leftMargin = own ? tabInfos.get(i).getLeftPx() : leftMargin;
			params.rightMargin = own ? tabInfos.get(i).getRightPx() : rightMargin;
			child.setLayoutParams(params);
			child.invalidate();
		}
	}
}
