/*
 * Serializable summary of one entry that position marks as a special topic or a radio station;
 * toString prints every field.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class Zhuanti implements Serializable {
	private static final long serialVersionUID = -1218593386827376559L;
	public long id;
	public String name;
	public String imgPath;
	/** 0--图片，1--动画 */
	public String type;
	/** 排列序号 **/
	public int sort_id;

	public String description;
	public String link;

	/** 判断是专题还是电台1代表电台，0代表专题 */
	public String position;
	/** 专题tag标签 **/
	public String zhuanti_tag;
	/** 专题schema地址 * */
	public String schema;

	@Override
	public String toString() {
		return "Zhuanti{id=" + id + ", name='" + name + "', imgPath='" + imgPath
				+ "', type='" + type + "', sort_id=" + sort_id + ", description='"
				+ description + "', link='" + link + "', position='" + position
				+ "', zhuanti_tag='" + zhuanti_tag + "', schema='" + schema + "'}";
	}

	/**
	 * Builds an entry from an image path alone: the other string fields become empty and id 0,
	 * while position stays null and sort_id stays 0.
	 */
	public Zhuanti(final String imagepath) {

		this.imgPath = imagepath;
		this.name = "";
		this.type = "";
		this.id = 0l;
		this.description = "";
		this.link = "";
		this.zhuanti_tag = "";
		this.schema = "";
	}

	/**
	 * Leaves every field null or zero.
	 */
	public Zhuanti() {

	}
}
