/*
 * Holds one behaviour payload as a mutable bean that ConvertHelper.convertToBehaviorInfo fills.
 * Its only logic is the null-to-empty text getters and cloning. Numeric fields stay 0 when unset.
 * Every field is a primitive or a String, so a clone shares nothing that can change with the
 * original.
 */
package com.belnoro.android.support.polling.bean;

import java.io.Serializable;

/**
 * Behaviour message payload: something a listener did in the room (behaviorType, e.g.
 * "audioClipAction", "shareAction", "favoriteAction"), what it was about (subject, image, schema
 * to open) and who did it. Text getters never return null.
 */
public class BehaviorInfo implements Serializable, Cloneable {

    private long msgid;
    private String c;
    private String behaviorType;
    private long userId;
    private String username;
    private String uimgPath;
    private String subject;
    private String imagePath;
    private String schema;
    /** "1" for a VIP listener. */
    private String viprights;

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    /**
     * Substitutes "" for null, so callers can use the result without a null check; setting null
     * and then reading gives "".
     */
    public String getC() {
        return c == null ? "" : c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getBehaviorType() {
        return behaviorType == null ? "" : behaviorType;
    }

    public void setBehaviorType(String behaviorType) {
        this.behaviorType = behaviorType;
    }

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

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getImagePath() {
        return imagePath == null ? "" : imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getViprights() {
        return viprights == null ? "" : viprights;
    }

    public void setViprights(String viprights) {
        this.viprights = viprights;
    }

    /**
     * super.clone() copies every field, and that is enough because Strings cannot be changed.
     */
    @Override
    public BehaviorInfo clone() {
        try {
            return (BehaviorInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable; wrapping it in AssertionError
            // keeps clone() free of a checked exception.
            throw new AssertionError(e);
        }
    }
}
