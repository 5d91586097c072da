/*
 * Serializable named list of Zhuanti entries with a type code that a new instance starts at 0, the
 * hot-recommend code. toString prints name, list and type.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Zhuantis implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 专题名称 **/
	public String name;
	/**
	 * 0: 代表热门推荐专题：为了标记新增
	 * 1热门推荐tag；2热门推荐话题；3 热销商品；4 最热话 ；5相关推荐话题
	 **/
	public int type = 0;
	/** 例子：专题、电台 **/
	public ArrayList<Zhuanti> list;

	@Override
	public String toString() {
		return "Zhuantis{" +
				"name='" + name + '\'' +
				", list=" + list +
				", type=" + type +
				'}';
	}
}
