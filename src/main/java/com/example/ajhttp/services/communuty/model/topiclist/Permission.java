/*
 * Holds three string values: role, banUser and delTopic. Accessors store and return them
 * unchanged, so an unset value reads as null, and the class is not Serializable.
 */
package com.example.ajhttp.services.communuty.model.topiclist;

public class Permission {

    private String role;
    private String banUser;
    private String delTopic;

    public String getDelTopic() {
        return delTopic;
    }

    public void setDelTopic(String delTopic) {
        this.delTopic = delTopic;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getBanUser() {
        return banUser;
    }

    public void setBanUser(String banUser) {
        this.banUser = banUser;
    }
}
