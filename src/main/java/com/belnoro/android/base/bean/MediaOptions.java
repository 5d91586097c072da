/*
 * Pairs a playback URL with a duration string; the shorter constructors fill whatever is left out
 * with "".
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

/**
 * 媒体配置实体
 *
 */
public class MediaOptions implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 播放地址
	 */
	public String url = "";
	/**
	 * 时长
	 */
	public String duration = "";

	public MediaOptions() {
		this("", "");
	}

	public MediaOptions(String url) {
		this(url, "");
	}

	/**
	 * Null arguments are stored as given, not replaced by "".
	 */
	public MediaOptions(String url, String duration) {
		this.url = url;
		this.duration = duration;
	}
}
