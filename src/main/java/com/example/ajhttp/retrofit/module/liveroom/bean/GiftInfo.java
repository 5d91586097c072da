/*
 * Serializable record for one gift event in a live room: sender name and avatar, gift type,
 * amount, image, unit, animation flag and an optional voice attachment. String getters turn null
 * into an empty string and getVoiceGift supplies an empty GiftVoice, so readers can use results
 * without null checks. clone builds a new instance field by field instead of relying on
 * Object.clone.
 */
package com.example.ajhttp.retrofit.module.liveroom.bean;

import java.io.Serializable;

public class GiftInfo implements Serializable, Cloneable{

	public final static int TYPE_MONEY=1;
	public final static int TYPE_GIFT=2;

	private long msgid;
	private String c;
	private String m;
	private int i;
	private String username;
	private String uimgPath;
	private int giftType;
	/**
	 * The amount is a double, so fractional gift quantities are kept as received.
	 */
	private double giftNum;
	private String giftimgPath;
	private String giftUnit;
	private int animationType;//是否有动画 1有 0没有
	private int giftSubType;
	
	//声音相关接口
	private GiftVoice voiceGift;

	public long getMsgid() {
		return msgid;
	}

	public void setMsgid(long msgid) {
		this.msgid = msgid;
	}

	public String getC() {
		return c == null ? "" : c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getM() {
		return m == null ? "" : m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}

	public String getUsername() {
		return username == null ? "" : username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUimgPath() {
		return uimgPath == null ? "" : uimgPath;
	}

	public void setUimgPath(String uimgPath) {
		this.uimgPath = uimgPath;
	}

	public int getGiftType() {
		return giftType;
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}

	public double getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(double giftNum) {
		this.giftNum = giftNum;
	}

	public String getGiftimgPath() {
		return giftimgPath == null ? "" : giftimgPath;
	}

	public void setGiftimgPath(String giftimgPath) {
		this.giftimgPath = giftimgPath;
	}

	public String getGiftUnit() {
		return giftUnit == null ? "" : giftUnit;
	}

	public void setGiftUnit(String giftUnit) {
		this.giftUnit = giftUnit;
	}

	public int getAnimationType() {
		return animationType;
	}

	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}

	public int getGiftSubType() {
		return giftSubType;
	}

	public void setGiftSubType(int giftSubType) {
		this.giftSubType = giftSubType;
	}

	/**
	 * When unset, a fresh GiftVoice is returned on each call and not stored, so changes made to
	 * that placeholder are lost.
	 */
	public GiftVoice getVoiceGift() {
		return voiceGift == null ? new GiftVoice() : voiceGift;
	}

	public void setVoiceGift(GiftVoice voiceGift) {
		this.voiceGift = voiceGift;
	}

	@Override
	public GiftInfo clone() {
		GiftInfo giftInfo = new GiftInfo();
		giftInfo.msgid = msgid;
		giftInfo.c = c;
		giftInfo.m = m;
		giftInfo.i = i;
		giftInfo.username = username;
		giftInfo.uimgPath = uimgPath;
		giftInfo.giftType = giftType;
		giftInfo.giftNum = giftNum;
		giftInfo.giftimgPath = giftimgPath;
		giftInfo.giftUnit = giftUnit;
		giftInfo.animationType = animationType;
		giftInfo.giftSubType = giftSubType;
		// The voice attachment is shared, not copied, so the clone and the original point to the
		// same GiftVoice.
		giftInfo.voiceGift = voiceGift;
		return giftInfo;
	}
}
