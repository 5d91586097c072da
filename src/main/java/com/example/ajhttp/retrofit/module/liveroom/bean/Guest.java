/*
 * Serializable model of a live-room guest or mic applicant, built from a CmdInfo command and then
 * updated through setters. String getters fall back to an empty string, and the expired flag is
 * kept internally as the text "true" or "false".
 */
package com.example.ajhttp.retrofit.module.liveroom.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Guest implements Serializable {

	public final static int STATUS_GUEST_APPLY=1;
	public final static int STATUS_PRESENTER_CONFIRM=0;
	public final static int STATUS_PRESENTER_REJECT=-1;
	public final static int STATUS_GUEST_REJECT=-2;//申请重新被拒绝
	public final static int STATUS_GUEST_CONFIRM=-3;//同意重新连线申请
 

	private long userId;
	private String username;
	private String imgPath;
	private boolean muted;

	private String expired;
	private String reason;
	private int ttl;
	private int status;

	//游客级别图标，没有就放空
	private String rankPath;


	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getUserId() {
		return userId;
	}


	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username == null ? "" : username;
	}

	public void setImgPath(String paramImgPath) {
		this.imgPath = paramImgPath;
	}

	public String getImgPath() {
		return imgPath == null ? "" : imgPath;
	}

	public boolean isMute() {
		return muted;
	}


	public void setMute(boolean isMute) {
		this.muted = isMute;
	}


	public boolean isExpired() {
		// TextUtils.equals is null-safe, so an expired value that was never set reads as false.
		return TextUtils.equals(expired, "true");
	}

	public void setExpired(boolean isExpired) {
		this.expired = isExpired ? "true" : "false";
	}

	public String getReason() {
		return reason == null ? "" : reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getTtl() {
		return this.ttl;
	}

	public void setTtl(int ttl) {
		this.ttl = ttl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRankPath() {
		return rankPath == null ? "" : rankPath;
	}

	public void setRankPath(String rankPath) {
		this.rankPath = rankPath;
	}

	/**
	 * Copies only id, name, avatar, reason and rank icon from the command; a null command leaves
	 * userId at 0 and the strings null, and mute, expiry, ttl and status start at their defaults
	 * either way.
	 */
	public Guest(CmdInfo cmd) {
		if (cmd != null) {
			userId = cmd.getUserId();
			username = cmd.getUsername();
			imgPath = cmd.getUimgPath();
			reason =cmd.getReason();
			rankPath=cmd.getRankPath();
		}
	}
 
}
