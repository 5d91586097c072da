package com.example.ajhttp.retrofit.module.login.bean;

/**
 * The older callers' name for {@link com.example.ajhttp.retrofit.module.user.bean.UserTagItem}, which holds the class.
 */
public class UserTagItem extends com.example.ajhttp.retrofit.module.user.bean.UserTagItem {

	public UserTagItem() {
		super();
	}

	public UserTagItem(String tagName,int isSelected) {
		super(tagName, isSelected);
	}
}
