package com.example.ajhttp.retrofit.module.login.bean;

/**
 * The older callers' name for {@link com.example.ajhttp.retrofit.module.user.bean.UserStatInfo}, which holds the class.
 */
public class UserStatInfo extends com.example.ajhttp.retrofit.module.user.bean.UserStatInfo {
}
