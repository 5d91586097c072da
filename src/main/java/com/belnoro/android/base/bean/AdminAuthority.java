/*
 * Holds three permission flags as numeric strings, each starting as "0", and turns them into
 * booleans by parsing with NumberUtil.floatStringToInt and comparing the result to 1. Topic
 * deletion and user banning also require the role flag to be 1, so a user who is not an admin gets
 * false from both checks whatever those flags hold.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

public class AdminAuthority implements Serializable {
    private String delTopic = "0";
    // 用户禁言
    private String banUser = "0";
    // role = 1 表示管理员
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
    public boolean isAdmin() {
        // The null check comes first, so the parser is never given a null role; a role set to null
        // reads as not admin.
        return role != null && NumberUtil.floatStringToInt(role) == 1;
    }
    public boolean delTopicAble() {
        // Short-circuits: a null delTopic or a non-admin role returns false before delTopic is
        // parsed.
        return  delTopic != null && isAdmin() && NumberUtil.floatStringToInt(delTopic) == 1;
    }
    public boolean banUserAble() {
        return banUser != null && isAdmin() && NumberUtil.floatStringToInt(banUser) == 1;
    }
}
