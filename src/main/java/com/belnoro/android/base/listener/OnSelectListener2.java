package com.belnoro.android.base.listener;

/**
 * 选择监听
 */
public interface OnSelectListener2<T> {

	/**
	 * 点击是
	 */
	void onYes(T data);

	/**
	 * 点击否
	 */
	void onNo();
}
