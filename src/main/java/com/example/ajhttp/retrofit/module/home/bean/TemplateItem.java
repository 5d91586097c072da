/*
 * Holds a template card's subject, schema, tag, image, statistics position and description as
 * strings. Each getter returns an empty string when its field is null, so callers can render or
 * compare values without null checks.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import java.io.Serializable;

public class TemplateItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private String subject;
	private String schema;
	private String tag;
	private String img;
	private String statPosition; //统计位置
	private String description; //描述
	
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
	
	public String getDescription() {
		return description == null ? "" : description;
	}
}
