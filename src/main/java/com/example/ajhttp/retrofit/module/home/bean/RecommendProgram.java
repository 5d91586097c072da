/*
 * Describes one recommended program. The programId string is parsed to a long with NumberUtil, and
 * every String getter (name, producer, presenter, live URL, image path, schedule, live time) maps
 * null to an empty string.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.io.Serializable;

public class RecommendProgram implements Serializable{
	private static final long serialVersionUID = 1L;
	private String programId;
	private String name;
	private String producer; //主创
	private String presenter; //主播
	private String liveUrl;
	private String imgPath;
	private String schedule; //排期
	private String liveTime;
	
	/**
	 * Parses on every call rather than caching, so each read repeats the conversion.
	 */
	public long getProgramId() {
		return NumberUtil.stringToLong(programId);
	}
	
	public String getName() {
		return name == null ? "" : name;
	}
	
	public String getImgPath() {
		return imgPath == null ? "" : imgPath;
	}
	
	public String getProducer() {
		return producer == null ? "" : producer;
	}
	
	public String getLiveUrl() {
		return liveUrl == null ? "" : liveUrl;
	}
	
	public String getPresenter() {
		return presenter == null ? "" : presenter;
	}
	
	public String getLiveTime() {
		return liveTime == null ? "" : liveTime;
	}

	public String getSchedule() {
		return schedule == null ? "" : schedule;
	}
	
}
