/*
 * Groups a list of prize listings with a string flag telling whether that list may be picked from.
 */
package com.example.ajhttp.retrofit.module.liveroom.bean;

import java.util.List;

public class GiftTotal {
	//true/礼品列表是否可选
	private String sendPackages;
	//标的列表
	private List<Gift> listings;
	

	public void setSendPackages(String sendPackages) {
		this.sendPackages = sendPackages;
	}
	public String getSendPackages() {
		return sendPackages;
	}
	
	public void setListings(List<Gift> listings) {
		this.listings = listings;
	}
	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<Gift> getListings() {
		return listings;
	}
}
