/*
 * Describes one tip event, which is either a gift (TYPE_GIFT) or a money tip (TYPE_MONEY),
 * together with the sender's name and avatar, the amount, a gift image and a unit. The full
 * constructor derives the action word in description from the type. The no-argument constructor
 * sets every string to "". As in Danmu, the getters turn null into "", so callers get a non-null
 * string whatever constructor was used.
 */
package org.velbevik.module.player.model.bean;

import java.io.Serializable;

/**
 * 打赏礼物
 */

public class Gift implements Cloneable, Serializable{
	/**
	 * Any type other than 0 is treated as a money tip, because isGift checks for this value only.
	 */
	public static final int TYPE_GIFT = 0;//礼品
	public static final int TYPE_MONEY = 1;//打赏
	public int type;
	public String name;
	public String portraitUrl;
	public String description;
	/**
	 * Kept as a string, so it is shown as given and never parsed or summed.
	 */
	public String num;
	/**
	 * Path or URL of the gift image; the getter returns "" when it is null.
	 */
	public String giftImgPath;
	public String giftUnit;
	/**
	 * Set by the full constructor; no code here reads it.
	 */
	public boolean isMine;
	public int id;
	
	public String getName() {
		return this.name == null ? "" : this.name;
	}
	
	public String getPortraitUrl() {
		return this.portraitUrl == null ? "" : this.portraitUrl;
	}
	
	public String getDescription() {
		return this.description == null ? "" : this.description;
	}
	
	public String getNum() {
		return this.num == null ? "" : this.num;
	}
	
	public String getGiftImgPath() {
		return this.giftImgPath == null ? "" : this.giftImgPath;
	}
	
	public String getGiftUnit() {
		return this.giftUnit == null ? "" : this.giftUnit;
	}
	
	public Gift() {
		name = "";
		portraitUrl = "";
		description = "";
		num = "";
		giftImgPath = "";
		giftUnit = "";
	}
	
	/**
	 * Sets description from type, with no parameter for it: a type of 0 gives "送出", and 1 or any
	 * other value gives "打赏".
	 */
	public Gift(int id, int type, String name, String portraitUrl, String num, String giftImgPath, String giftUnit, boolean isMine) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.portraitUrl = portraitUrl;
		// Must follow the assignment of this.type, because isGift reads that field; with the order
		// reversed every gift would get the text for type 0.
		this.description = isGift() ? "送出" : "打赏";
		this.num = num;
		this.giftImgPath = giftImgPath;
		this.giftUnit = giftUnit;
		this.isMine = isMine;
	}

	public boolean isGift() {
		return type == TYPE_GIFT;
	}

	/**
	 * Copies every field, including the derived description, into a fresh instance; the string
	 * references are shared.
	 */
	public Gift clone() {
		Gift clone = new Gift();
		clone.id = this.id;
		clone.type = this.type;
		clone.name = this.name;
		clone.portraitUrl = this.portraitUrl;
		clone.description = this.description;
		clone.num = this.num;
		clone.giftImgPath = this.giftImgPath;
		clone.giftUnit = this.giftUnit;
		clone.isMine = this.isMine;
		return clone;
	}
	
	@Override
	public String toString() {
		// The id and isMine fields are not included in this text.
		return "Gift{" +
			", type='" + type + '\'' +
			", name='" + name + '\'' +
			", portraitUrl='" + portraitUrl + '\'' +
			", description='" + description + '\'' +
			", num='" + num + '\'' +
			", giftImgPath='" + giftImgPath + '\'' +
			", giftUnit='" + giftUnit + '\'' +
			'}';
	}
}
