/*
 * Compares the app's package name, read from the context at construction, with an expected name;
 * check() is true only when the expected name is non-empty and equal. With the one-argument
 * constructor the expected name stays null, so check() returns false.
 */
package com.belnoro.android.base.utils;

import android.content.Context;

import com.alibaba.android.arouter.utils.TextUtils;

public class SignCheck {
	private final static String TAG = "SignCheck";

	private Context context;

	private String packageName = null;

	private String realPackName = null;

	public SignCheck(Context ctx) {
		this.context = ctx;
		this.packageName = context.getPackageName();
	}

	public SignCheck(Context ctx, String realPackName) {
		this.context = ctx;
		this.realPackName = realPackName;
		this.packageName = context.getPackageName();
	}

	public boolean check() {
		if (!TextUtils.isEmpty(realPackName) && this.realPackName.equals(packageName))
			return true;
		return false;

	}
}
