/*
 * Pairs a search group type code with a display name for one group of search results. The type is
 * meant to be one of the constants ALL (0) through ACTIVITY (9), but the constructor and setter
 * accept any int; getGroupName maps a null name to an empty string.
 */
package org.velbevik.search.model.bean;

import java.io.Serializable;

public class SearchGroup implements Serializable {

	/**
	 * 搜索分组bean
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0, which equals ALL, when the no-argument constructor is used and setGroupType
	 * is never called.
	 */
	private int type;
	private String name;

	/**
	 * 全部
	 */
	public static final int ALL = 0;
	/**
	 * s电台
	 */
	public static final int RADIO = 1;
	/**
	 * 专辑
	 */
	public static final int ALBUM = 2;
	/**
	 * 节目
	 */
	public static final int AUDIO = 3;
	/**
	 * 话题
	 */
	public static final int TOPIC = 4;
	/**
	 * 视频
	 */
	public static final int VIDEO = 5;
	/**
	 * 视频专辑
	 */
	public static final int VIDEO_ALBUM = 6;

	/**
	 * 电台重点推荐
	 */
	public static final int KEY_STATION = 7;

	/**
	 * 专题
	 */
	public static final int SPECIAL = 8;

	/**
	 * 活动
	 */
	public static final int ACTIVITY = 9;

	public SearchGroup() {
	}

	public SearchGroup(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getGroupType() {
		return type;
	}

	public void setGroupType(int type) {
		this.type = type;
	}

	public String getGroupName() {
		return name == null ? "" : name;
	}

	public void setGroupName(String name) {
		this.name = name;
	}

}
