/*
 * Pairs a User with the meta JSON string that rxLogin and rxRegister build from the response.
 */
package com.example.ajhttp.retrofit.module.user.bean;

/**
 * 本地用户数据缓存
 */
public class LocUser {

    private User mUser;
    private String mPoint;

    public LocUser(User user, String point) {
        mUser = user;
        mPoint = point;
    }

    public User getUser() {
        // A null user yields a new empty User on every call, so edits to that object are not kept.
        return mUser == null ? new User() : mUser;
    }

    public String getPoint() {
        return mPoint;
    }

}
