/*
 * Carries one command payload as a mutable bean that ConvertHelper.convertToCmdInfo fills. Its
 * only logic is null handling in the getters, the VIP check and cloning. Most text getters turn
 * null into "". The two JSON settings getters return the stored value unchanged, so those two can
 * be null on a bean that was never filled. Every field is a primitive or a String, so a clone is
 * fully independent of the original.
 */
package com.belnoro.android.support.polling.bean;

import java.io.Serializable;

/**
 * Command message payload of the live room: the command name, who it is about, and the extra
 * settings some commands carry as JSON text (configInfo, mShopLiveSetting). Text getters never
 * return null.
 */
public class CmdInfo implements Serializable, Cloneable {

    private long msgId;
    private String c;
    private String command;
    private long userId;
    private String username;
    private String uimgPath;
    private String reason;
    private String rankPath;
    private String subject;
    private String schema;
    private String imagePath;
    private String url;
    private String configInfo;
    private String mShopLiveSetting;
    /** "1" for a VIP user. */
    private String vipRights;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getC() {
        return c == null ? "" : c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getCommand() {
        return command == null ? "" : command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Stays 0 when the message carries no user id, because the proto getter gives 0 for an absent
     * field.
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    public String getReason() {
        return reason == null ? "" : reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRankPath() {
        return rankPath == null ? "" : rankPath;
    }

    public void setRankPath(String rankPath) {
        this.rankPath = rankPath;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getImagePath() {
        return imagePath == null ? "" : imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** JSON text of the command's own settings; null when the command has none. */
    public String getConfigInfo() {
        // No "" substitution here, so check for null as well as for an empty string before parsing
        // the JSON.
        return configInfo;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }

    /** JSON text of the live shop settings, for the shop commands. */
    public String getmShopLiveSetting() {
        // Also returned unchanged, so a bean that was never set gives null. A bean copied from a
        // message without this field gives "".
        return mShopLiveSetting;
    }

    public void setmShopLiveSetting(String mShopLiveSetting) {
        this.mShopLiveSetting = mShopLiveSetting;
    }

    public String getVipRights() {
        return vipRights == null ? "" : vipRights;
    }

    public void setVipRights(String vipRights) {
        this.vipRights = vipRights;
    }

    /**
     * Compares against the raw field, so null, or any value other than exactly "1" (such as "true"
     * or " 1"), gives false.
     */
    public boolean isVipRights() {
        return "1".equals(vipRights);
    }

    @Override
    public CmdInfo clone() {
        try {
            // A shallow copy is complete here, because every field is a primitive or an immutable
            // String.
            return (CmdInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
