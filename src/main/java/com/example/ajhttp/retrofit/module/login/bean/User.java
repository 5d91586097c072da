package com.example.ajhttp.retrofit.module.login.bean;

/**
 * The older callers' name for {@link com.example.ajhttp.retrofit.module.user.bean.User}, which holds the class.
 */
public class User extends com.example.ajhttp.retrofit.module.user.bean.User {

	public User() {
		super();
	}

	public User(com.example.ajhttp.services.communuty.model.topiclist.User user) {
		super(user);
	}
}
