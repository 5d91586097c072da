/*
 * Holds admin flags as strings that default to "0", and derives permission checks from them.
 */
package com.example.ajhttp.retrofit.module.topic.bean;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class AdminAuthority implements Serializable {
    private String delTopic = "0";//管理员删除话题
    private String banUser = "0";//管理员禁言
    private String role = "0";//是否是管理员 1管理员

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

    /**
     * True only when role converts to 1 through NumberUtil.floatStringToInt. A null role gives
     * false without that call.
     */
    public boolean isAdmin() {
        return role != null && NumberUtil.floatStringToInt(role) == 1;
    }

    /**
     * Needs both the admin role and a delTopic value that converts to 1. A delTopic of "1" on a
     * non-admin still gives false.
     */
    public boolean delTopicAble() {
        return delTopic != null && isAdmin() && NumberUtil.floatStringToInt(delTopic) == 1;
    }


    /**
     * Same rule as delTopicAble, applied to banUser.
     */
    public boolean banUserAble() {
        return banUser != null && isAdmin() && NumberUtil.floatStringToInt(banUser) == 1;
    }

}
