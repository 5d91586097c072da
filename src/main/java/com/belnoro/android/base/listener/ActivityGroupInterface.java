package com.belnoro.android.base.listener;

/**
 * Lets an Activity report the group tag it belongs to.
 */
public interface ActivityGroupInterface {
	/**
	 * 获取Activity的Group标识
	 *
	 * @return Group Tag
	 */
	String getActivityGroupTag();
}
