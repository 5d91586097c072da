/*
 * Serializable, cloneable user record with a name, an avatar path and an id. The name and avatar
 * getters turn null into an empty string. The id is stored as a string but is set and read as a
 * long, with NumberUtil doing the parsing.
 */
package org.velbevik.liveroom.model.bean;

import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;

public class User implements Serializable, Cloneable {

    private String username;
    private String uimgPath;
    private String userId;

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUimgPath() {
        return uimgPath == null ? "" : uimgPath;
    }

    public void setUimgPath(String uimgPath) {
        this.uimgPath = uimgPath;
    }

    /**
     * Parses on every read; what an unset or non-numeric id yields depends on
     * NumberUtil.stringToLong.
     */
    public long getUserId() {
        return NumberUtil.stringToLong(userId);
    }

    public void setUserId(long userId) {
        this.userId = String.valueOf(userId);
    }

    @Override
    public User clone() {
        User userInfo = new User();
        userInfo.username = this.username;
        userInfo.uimgPath = this.uimgPath;
        userInfo.userId = this.userId;

        return userInfo;
    }

}
