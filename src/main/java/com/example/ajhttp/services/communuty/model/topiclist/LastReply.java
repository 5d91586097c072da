/*
 * Serializable holder for the latest reply's id, text, post time and author. Getters never return
 * null: unset strings come back as an empty string, and an unset user comes back as a new User.
 */
package com.example.ajhttp.services.communuty.model.topiclist;

import java.io.Serializable;

public class LastReply implements Serializable{
    private String replyId;
    private String reply;
    private String postTime;
    private User user;

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyId() {
        if (replyId == null) {
            return "";
        }
        return replyId;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReply() {
        if (reply == null) {
            return "";
        }
        return reply;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getPostTime() {
        if (postTime == null) {
            return "";
        }
        return postTime;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        if (user == null) {
            // A fresh User is built on each call while the field is null. Edits to that returned
            // object are therefore not stored; call setUser to keep one.
            return new User();
        }
        return user;
    }
}
