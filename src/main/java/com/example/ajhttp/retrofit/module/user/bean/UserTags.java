/*
 * Groups a user's own tags and an official tag list, both public ArrayLists of UserTagItem that
 * stay null until assigned.
 */
package com.example.ajhttp.retrofit.module.user.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户节点列表信息
 */
public class UserTags implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 用户自已的标签
	 */
	public ArrayList<UserTagItem> userTag;
	/**
	 * 官方指定的标签列表
	 */
	public ArrayList<UserTagItem> officialTag;
	
	
	@Override
	public String toString() {
		return "UserTags [userTag=" + userTag + ", officialTag=" + officialTag
				+ "]";
	}
}
