/*
 * Holds the attachment that a PlugInfo carries as topicAttach. Every string getter returns an
 * empty string for null, and the snake_case fields thread_imgpath and topic_id are exposed through
 * the camel-case accessors getThreadImgPath and getTopicId.
 */
package com.belnoro.android.support.polling.bean;

import java.io.Serializable;

public class PlugData implements Serializable, Cloneable {
    private String link;
    private String name;
    /**
     * The only non-string field; reads 0 if never set.
     */
    private long programId;
    private String subject;
    private String thread_imgpath;
    private String topic_id;
    /**
     * A free-form string, separate from the int MsgType code stored in MsgInfo.type.
     */
    private String type;
    private String username;
    private String uimgPath;

    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getThreadImgPath() {
        return thread_imgpath == null ? "" : thread_imgpath;
    }

    public void setThreadImgPath(String thread_imgpath) {
        this.thread_imgpath = thread_imgpath;
    }

    public String getTopicId() {
        return topic_id == null ? "" : topic_id;
    }

    public void setTopicId(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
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

    @Override
    public PlugData clone() {
        try {
            // The shallow copy is complete because all fields are Strings or a long.
            // PlugInfo.clone relies on this to copy its attachment, and gets null back if cloning
            // fails.
            return (PlugData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
