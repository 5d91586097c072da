/*
 * Describes a user as shown with a topic: utName, utPath, user name, nickname, avatar, intro,
 * province and rank image, plus a public userId. Every String getter maps null to an empty string.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import java.io.Serializable;

public class UserBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String rankImg;
	private String utName;
	private String utPath;
	private String userName;
	private String userNick;
	private String avatar;
	private String intro;
	public long userId;
	private String liveProvince;
	
	public String getUtname() {
		return utName == null ? "" : utName;
	}
	
	/**
	 * This is the only setter in the class; the other String fields have no setter here.
	 */
	public void setUtname(String utname) {
		this.utName = utname;
	}
	
	public String getUserName() {
		return userName == null ? "" : userName;
	}
	
	public String getUserNick() {
		return userNick == null ? "" : userNick;
	}
	
	public String getLiveProvince() {
		return liveProvince == null ? "" : liveProvince;
	}
	
	public String getAvatar() {
		return avatar == null ? "" : avatar;
	}
	
	public String getIntro() {
		return intro == null ? "" : intro;
	}

	public String getUtPath() {
		return utPath == null ? "" : utPath;
	}

	public String getRankImg() {
		return rankImg == null ? "" : rankImg;
	}
}
