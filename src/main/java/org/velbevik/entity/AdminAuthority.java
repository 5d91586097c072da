/*
 * Holds a user's admin permissions as string flags that start at "0" and turns them into booleans:
 * a flag counts only when it equals "1", ignoring case.
 */
package org.velbevik.entity;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class AdminAuthority implements Serializable {

    private String delTopic = "0";
    private String banUser  = "0";
    private String role     = "0";

    public String getDelTopic() {
        return delTopic;
    }

    public void setDelTopic(String delTopic) {
        this.delTopic = delTopic;
    }

    public String getBanUser() {
        return banUser;
    }

    public void setBanUser(String banUser) {
        this.banUser = banUser;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public boolean isAdmin() {
        return role == null ? false : StringUtils.getStringData(role).equalsIgnoreCase("1");
    }

    /**
     * Deleting and banning also require isAdmin, so delTopic "1" with role "0" still gives false;
     * a null flag gives false without further checks.
     */
    public boolean delTopicAlbe() {
        return delTopic != null && isAdmin() && StringUtils.getStringData(delTopic).equalsIgnoreCase("1");
    }

    public boolean banUserAlbe() {
        return banUser != null && isAdmin() && StringUtils.getStringData(banUser).equalsIgnoreCase("1");
    }
}
