/*
 * Serializable record of one draw winner: listing type, user id, reward count, image and
 * description, and the winner's avatar and nickname. Every field is held as a String as received;
 * setters store values unchanged, while getters pass them through the ajframe helpers on each
 * read.
 */
package com.example.ajhttp.retrofit.module.liveroom.bean;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class WinnerInfo implements Serializable {

	/**
	 * 标的类型 ，对应表listings type >= 0
	 */
	private String listingType;
	/**
	 * 抽奖用户id
	 */
	private String userId;
	/**
	 * 		中奖数量
	 */
	private String rewardCount;
	/**
	 * 		中奖图片地址
	 */
	private String rewardImgPath;
	/**
	 * 		中奖描述
	 */
	private String rewardDescription;
	/**
	 * 		用户头像
	 */
	private String userImgPath;
	/**
	 * 		用户nike_name
	 */
	private String userNickName;
	
	
	
	/**
	 * Converts the stored text to an int on every read through NumberUtil.stringToInt, so callers
	 * get a number while the field stays a string.
	 */
	public int getListingType() {
		return NumberUtil.stringToInt(listingType);
	}
	public void setListingType(String listingType) {
		this.listingType = listingType;
	}
	/**
	 * Each String getter returns StringUtils.getStringData of the field rather than the field
	 * itself.
	 */
	public String getUserId() {
		return StringUtils.getStringData(userId);
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getRewardCount() {
		return StringUtils.getStringData(rewardCount);
	}
	public void setRewardCount(String rewardCount) {
		this.rewardCount = rewardCount;
	}
	public String getRewardImgPath() {
		return StringUtils.getStringData(rewardImgPath);
	}
	public void setRewardImgPath(String rewardImgPath) {
		this.rewardImgPath = rewardImgPath;
	}
	public String getRewardDescription() {
		return StringUtils.getStringData(rewardDescription);
	}
	public void setRewardDescription(String rewardDescription) {
		this.rewardDescription = rewardDescription;
	}
	public String getUserImgPath() {
		return StringUtils.getStringData(userImgPath);
	}
	public void setUserImgPath(String userImgPath) {
		this.userImgPath = userImgPath;
	}
	public String getUserNickName() {
		return StringUtils.getStringData(userNickName);
	}
	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

}
