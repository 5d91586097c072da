/*
 * Serializable roll entry with an image path, a schema string and a position string. Unlike
 * RankingList, its getters return each field exactly as stored, so unset values come back null.
 */
package com.example.ajhttp.retrofit.module.program.bean;

import java.io.Serializable;

public class RollList implements Serializable {
	private String imgPath;
	private String schema;
	private String position;

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getSchema() {
		return schema;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPosition() {
		return position;
	}

}
