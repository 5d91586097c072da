/*
 * Holds the author shown with a topic. Its string getters turn null into "", and userId is a
 * primitive that stays 0 when unset.
 */
package com.example.ajhttp.services.communuty.model.topiclist;

import java.io.Serializable;

public class User implements Serializable {
    private long userId;
    private String username;
    private String imgPath;
    private String utname;
    private String utpath;
    private String rankimgPath;
    //是否被禁言
    private String is_ban;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public void setUtname(String utname) {
        this.utname = utname;
    }

    public String getUtname() {
        return utname == null ? "" : utname;
    }

    public void setUtpath(String utpath) {
        this.utpath = utpath;
    }

    public String getUtpath() {
        return utpath == null ? "" : utpath;
    }

    public void setRankimgPath(String rankimgPath) {
        this.rankimgPath = rankimgPath;
    }

    public String getRankimgPath() {
        return rankimgPath == null ? "" : rankimgPath;
    }

    public void setIs_ban(String is_ban) {
        this.is_ban = is_ban;
    }

    public String getIs_ban() {
        return is_ban == null ? "" : is_ban;
    }
}
