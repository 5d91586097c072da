/*
 * Holds a welfare card's subject, schema, tag, image and statistics position, the same fields as
 * TemplateItem without description. Each getter returns an empty string for a null field.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import java.io.Serializable;

public class WelfareItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private String subject;
	private String schema;
	private String tag;
	private String img;
	private String statPosition; //统计位置
	
	public String getSubject() {
		return subject == null ? "" : subject;
	}
	
	public String getSchema() {
		return schema == null ? "" : schema;
	}
	
	public String getTag() {
		return tag == null ? "" : tag;
	}
	
	public String getImg() {
		return img == null ? "" : img;
	}
	
	public String getStatPosition() {
		return statPosition == null ? "" : statPosition;
	}
}
