/*
 * Serializable header entry holding a title and an int type. The no-argument constructor leaves
 * title null and type 0.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class SearchTitleEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * type 0 开始设置    1 热门活动   2 推荐标签
	 */
	public String title; // 头部标签条目
	public int type;
	
	public SearchTitleEntity(){
		
	}
	public SearchTitleEntity(String title, int type) {
		super();
		this.title = title;
		this.type = type;
	}
	
	
}
