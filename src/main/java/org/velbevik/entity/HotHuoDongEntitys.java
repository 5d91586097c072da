/*
 * Named activity group with a position, a layout type code and a list of items. toString prints
 * the list through each element's own toString.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class  HotHuoDongEntitys implements Serializable {

	public String name;

	public String position;

	public ArrayList<HotHuodongEnity> list;

	private static final long serialVersionUID = 1L;
	// 活动样式
	public int type;// 0 一大两小 1 一大一小 2 三小

	@Override
	public String toString() {
		return "HotHuoDongEntitys{" +
				"name='" + name + '\'' +
				", position='" + position + '\'' +
				", list=" + list +
				", type=" + type +
				'}';
	}
}
