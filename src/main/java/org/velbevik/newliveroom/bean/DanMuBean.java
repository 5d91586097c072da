/*
 * Serializable holder for one string, msgId, read and written only through its getter and setter.
 */
package org.velbevik.newliveroom.bean;

import java.io.Serializable;

/**
 * 发送弹幕的返回：服务端为这条消息分配的 msgId（字符串）
 */
public class DanMuBean implements Serializable {
    private String msgId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
