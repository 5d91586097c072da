/*
 * Carries the outcome of a login attempt. UserServiceImpl.rxLogin posts it on EventBus when an
 * auto-login gets a non-null result.
 */
package com.example.ajhttp.retrofit.module.user;

import android.text.TextUtils;

import com.example.ajhttp.retrofit.module.user.bean.User;

public class LoginEvent {
    private boolean isLogin;
    private String code;
    private User user;

    public LoginEvent(boolean isLogin, String code, User user) {
        this.isLogin = isLogin;
        this.code = code;
        this.user = user;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isSuccess() {
        // True only for the exact code "0". A null code gives false, which matches getCode's "-1"
        // default.
        return TextUtils.equals(code, "0");
    }

    public String getCode() {
        return code == null ? "-1" : code;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
