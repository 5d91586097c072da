package com.belnoro.android.base.listener;

/**
 * 选择监听
 */
public interface OnSelectListener {

	/**
	 * 点击是
	 */
	void onYes();

	/**
	 * 点击否
	 */
	void onNo();
}
