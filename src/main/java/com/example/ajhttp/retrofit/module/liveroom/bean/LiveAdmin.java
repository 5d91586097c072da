/*
 * Holds one public flag, isAdmin, read directly with no accessors.
 */
package com.example.ajhttp.retrofit.module.liveroom.bean;

import java.io.Serializable;

public class LiveAdmin implements Serializable {

	/**
	 * 是否是电台管理员或admin账号
	 */
	public boolean isAdmin;
}
