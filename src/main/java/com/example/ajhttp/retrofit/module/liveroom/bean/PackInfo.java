/*
 * Serializable record of a gift package: owner user id, package id, presenter name and image, and
 * a package image. String getters replace null with an empty string, and unset ids read as 0.
 */
package com.example.ajhttp.retrofit.module.liveroom.bean;

import java.io.Serializable;

public class PackInfo implements Serializable {
	
	private long userId;
	private long packageId; // Package 保留了java的关键字

	private String presenterName;
	private String presenterImgPath;
	private String packageImg; //领取地址

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getPackageId() {
		return packageId;
	}

	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}

	public String getPresenterName() {
		return presenterName == null ? "" : presenterName;
	}

	public void setPresenterName(String presenterName) {
		this.presenterName = presenterName;
	}

	public String getPresenterImgPath() {
		return presenterImgPath == null ? "" : presenterImgPath;
	}

	public void setPresenterImgPath(String presenterImgPath) {
		this.presenterImgPath = presenterImgPath;
	}

	public String getPackageImg() {
		return packageImg == null ? "" : packageImg;
	}

	public void setPackageImg(String packageImg) {
		this.packageImg = packageImg;
	}

}
