package com.belnoro.android.support.polling.bean;

import java.io.Serializable;

/**
 * Chat message payload: the text (m), the comma-separated sender fields (c), an attached image
 * and who sent it. Text getters never return null.
 */
public class ChatInfo implements Serializable, Cloneable {

    private long msgid;
    private String c;
    private String m;
    private String attach;
    private String username;
    private String uimgPath;
    /** "1" for a VIP sender. */
    private String vipRights;
    /**
     * What the message carries ("text", "photo", "gif"), set by the sender for its own statistics.
     */
    private String type;

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public String getC() {
        return c == null ? "" : c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getM() {
        return m == null ? "" : m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getAttach() {
        return attach == null ? "" : attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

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

    public String getVipRights() {
        return vipRights == null ? "" : vipRights;
    }

    public void setVipRights(String vipRights) {
        this.vipRights = vipRights;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isVipRights() {
        return "1".equals(vipRights);
    }

    @Override
    public ChatInfo clone() {
        try {
            return (ChatInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
