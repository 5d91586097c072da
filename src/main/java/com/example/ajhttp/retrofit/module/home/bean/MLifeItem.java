/*
 * Carries one resource entry with two parallel sets of display fields: the plain subject, img,
 * productUrl and schema, and the mLife-prefixed ones. The class does not choose between them;
 * callers decide which to use. Every String getter maps null to an empty string.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import java.io.Serializable;

public class MLifeItem implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * resourceId and type are public, so code can read or write them directly as well as through
	 * the getters.
	 */
	public long resourceId;
	public int type;
	private String img;
	private String subject;
	private String content;
	private String remark;
	private String productUrl;
	private String schema;
	private String statPosition; //统计位置
	private String mLifeImg;
	private String mLifeTitle;
	private String mLifeUrl;
	private String subTitle;
	private String mLifeSchema;

	public long getResourceId() {
		return resourceId;
	}

	public int getType() {
		return type;
	}

	public String getmLifeImg() {
		return mLifeImg == null ? "" : mLifeImg;
	}

	public String getmLifeTitle() {
		return mLifeTitle == null ? "" : mLifeTitle;
	}


	public String getSubTitle() {
		return subTitle == null ? "" : subTitle;
	}
	public String getmLifeUrl() {
		return mLifeUrl == null ? "" : mLifeUrl;
	}

	public String getmLifeSchema() {
		return mLifeSchema == null ? "" : mLifeSchema;
	}

	public String getSubject() {
		return subject == null ? "" : subject;
	}

	public String getContent() {
		return content == null ? "" : content;
	}

	public String getImg() {
		return img == null ? "" : img;
	}

	public String getProductUrl() {
		return productUrl == null ? "" : productUrl;
	}

	public String getSchema() {
		return schema == null ? "" : schema;
	}

	public String getRemark() {
		return remark == null ? "" : remark;
	}

	public String getStatPosition() {
		return statPosition == null ? "" : statPosition;
	}
}
