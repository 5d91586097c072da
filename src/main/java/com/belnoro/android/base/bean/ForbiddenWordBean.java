/*
 * Carries one record of a silenced user, and each getter turns a null field into "" so callers
 * never get null strings. The setters keep the underscored JSON names while the getters use camel
 * case. created_at has no setter, so nothing in this class ever assigns it.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class ForbiddenWordBean implements Serializable {

	private String created_at;
	private String schema;
	private String brand_id;
	private String user_id;
	private String user_img;
	private String nick_name;

	public String getCreatedAt() {
		return created_at == null ? "" : created_at;
	}

	public String getSchema() {
		return schema == null ? "" : schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getBrandId() {
		return brand_id == null ? "" : brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getUserId() {
		return user_id == null ? "" : user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUserImg() {
		return user_img == null ? "" : user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public String getNickName() {
		return nick_name == null ? "" : nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
}
