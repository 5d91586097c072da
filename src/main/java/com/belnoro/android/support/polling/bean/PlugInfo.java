/*
 * Holds one plug payload of a polled message. msgid and i are kept as strings and parsed by
 * NumberUtil on each read, and an unset PlugData attachment reads as a shared empty one.
 */
package com.belnoro.android.support.polling.bean;

import com.belnoro.android.support.polling.utils.NumberUtil;

import java.io.Serializable;

public class PlugInfo implements Serializable, Cloneable {
    /**
     * Returned by every PlugInfo without an attachment, so all of them see the same object.
     */
    private static final PlugData DEFAULT_INSTANCE_TOPIC_ATTACH = new PlugData();
    /**
     * 消息id
     */
    private String msgid;
    private String c;
    private String m;

    private String i;
    private String username;
    private String uimgPath;

    private PlugData topicAttach;

    public long getMsgid() {
        return NumberUtil.stol(msgid);
    }

    public void setMsgid(long msgid) {
        // Stores the decimal text, so setMsgid(42) keeps "42" and getMsgid passes it to
        // NumberUtil.stol, which decides what null or non-numeric text reads as.
        this.msgid = String.valueOf(msgid);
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

    public int getI() {
        return NumberUtil.stoi(this.i);
    }

    public void setI(int i) {
        this.i = String.valueOf(i);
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

    public PlugData getTopicAttach() {
        return topicAttach == null ? DEFAULT_INSTANCE_TOPIC_ATTACH : topicAttach;
    }

    public void setTopicAttach(PlugData topicAttach) {
        this.topicAttach = topicAttach;
    }

    @Override
    public PlugInfo clone() {
        PlugInfo plugInfo = null;
        try {
            // Copies the immutable Strings by reference, then gives the copy its own clone of
            // topicAttach; if super.clone fails, null is returned.
            plugInfo = (PlugInfo) super.clone();
            if (topicAttach != null) {
                plugInfo.setTopicAttach(topicAttach.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return plugInfo;
    }
}
