/*
 * Holds the data of one on-screen comment: id, type, timestamp, text, optional image, colour,
 * avatar and ownership flags. The no-argument constructor starts every string at "", while the
 * full constructor stores what it is given, including null. The getters return "" in place of
 * null, so readers can rely on them either way.
 */
package org.velbevik.module.player.model.bean;

import java.io.Serializable;

public class Danmu implements Cloneable, Serializable{
	public int id;
	public int type;
	public long time;
	public String text;
	public String imageUrl;
	public int textColor;
	public String portrait;
	public boolean isMine;
	public boolean isLive;
	/**
	 * Not set by either constructor; it stays false unless assigned directly.
	 */
	public boolean isAnchor;//内容是否是主播的消息
	
	public String getImageUrl() {
		return this.imageUrl == null ? "" : this.imageUrl;
	}
	
	/**
	 * Returns "" for null text, for example after the full constructor was given null.
	 */
	public String getText() {
		return this.text == null ? "" : this.text;
	}
	
	public String getPortrait() {
		return this.portrait == null ? "" : this.portrait;
	}
	
	public Danmu() {
		text = "";
		imageUrl = "";
		portrait = "";
	}
	
	public Danmu(int id, int type, long time, String text, String imageUrl, int textColor, String portrait, boolean isMine) {
		this.id = id;
		this.type = type;
		this.time = time;
		this.text = text;
		this.imageUrl = imageUrl;
		this.textColor = textColor;
		this.portrait = portrait;
		this.isMine = isMine;
	}

	/**
	 * True only when type equals 1; every other value counts as not a picture.
	 */
	public boolean isPic() {
		return  type == 1;
	}
	
	/**
	 * Builds the copy field by field through the no-argument constructor, so the strings are
	 * shared references and are not duplicated.
	 */
	public Danmu clone() {
		Danmu clone = new Danmu();
		clone.id = this.id;
		clone.type = this.type;
		clone.time = this.time;
		clone.text = this.text;
		clone.imageUrl = this.imageUrl;
		clone.textColor = this.textColor;
		clone.portrait = this.portrait;
		clone.isMine = this.isMine;
		clone.isAnchor = this.isAnchor;
		return clone;
	}
	
	@Override
	public String toString() {
		// Only the listed fields appear in the text; the flags are left out.
		return "Danmu{" +
			", id='" + id + '\'' +
			", type='" + type + '\'' +
			", time='" + time + '\'' +
			", text='" + text + '\'' +
			", imageUrl='" + imageUrl + '\'' +
			", textColor='" + textColor + '\'' +
			", portrait='" + portrait + '\'' +
			'}';
	}
}
