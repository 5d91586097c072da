/*
 * Holds one received message as an immutable value. The constructor sets all four fields and the
 * getters only read them; getId returns the ID stored as msgId.
 */
package com.qiniu.droid.rtc;

/**
 * A message a room member sent to others.
 */
public class QNCustomMessage {
    private final String msgId;
    private final String userId;
    private final String content;
    private final long timestamp;

    public QNCustomMessage(String msgId, String userId, String content, long timestamp) {
        this.msgId = msgId;
        this.userId = userId;
        this.content = content;
        this.timestamp = timestamp;
    }

    public String getId() {
        return msgId;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
