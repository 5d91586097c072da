/*
 * Serializable value object for one selectable prize listing: the listing's id, name and image
 * plus a virtual-card flag, all kept as strings, and a per-item selected count that callers change
 * through its setter.
 */
package com.example.ajhttp.retrofit.module.liveroom.bean;

import java.io.Serializable;

public class Gift implements Serializable {

	//是否是礼品卡
	private String isVirtual;
	//标的(奖品)名称
	private String listingName;
	//标的(奖品)Id
	private String listingId;
	//标的(奖品)图片
	private String listingImg;

	//选中的数量
	private int selectedNumber = 0;


	public void setIsVirtual(String isVirtual) {
		this.isVirtual = isVirtual;
	}
	public String getIsVirtual() {
		return isVirtual;
	}
	
	public void setListingName(String listingName) {
		this.listingName = listingName;
	}
	public String getListingName() {
		return listingName;
	}
	
	public void setListingId(String listingId) {
		this.listingId = listingId;
	}
	public String getListingId() {
		return listingId;
	}
	
	public void setListingImg(String listingImg) {
		this.listingImg = listingImg;
	}
	public String getListingImg() {
		return listingImg;
	}

	public int getSelectedNumber() {
		return selectedNumber;
	}

	/**
	 * Stores the count as given with no range check; a new Gift starts at 0.
	 */
	public void setSelectedNumber(int number) {
		selectedNumber = number;
	}
}
