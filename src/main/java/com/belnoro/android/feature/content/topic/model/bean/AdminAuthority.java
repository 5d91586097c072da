/*
 * Holds a user's topic moderation flags as strings that start at "0" and turns them into yes or no
 * answers. Admin status needs role to parse to 1, and the delete-topic and ban-user rights count
 * only for an admin whose own flag also parses to 1.
 */
package com.belnoro.android.feature.content.topic.model.bean;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

/**
 * 话题管理权限
 *
 */
public class AdminAuthority implements Serializable {
    /**
     * The "0" defaults mean a newly built object grants nothing until a setter supplies a value
     * that parses to 1.
     */
    private String delTopic = "0";
    private String banUser = "0";
    private String role = "0";

    public String getRole() {
        return StringUtils.getStringData(role);
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getDelTopic() {
        return StringUtils.getStringData(delTopic);
    }

    public void setDelTopic(String delTopic) {
        this.delTopic = delTopic;
    }

    public String getBanUser() {
        return StringUtils.getStringData(banUser);
    }

    public void setBanUser(String banUser) {
        this.banUser = banUser;
    }

    public boolean isAdmin(){
        return  role != null && NumberUtil.floatStringToInt(role) == 1;
    }

    public boolean delTopicAble(){
        return  delTopic != null && isAdmin() && NumberUtil.floatStringToInt(delTopic) == 1;
    }
    public boolean banUserAble(){
        return  banUser != null && isAdmin() && NumberUtil.floatStringToInt(banUser) == 1;
    }
}
