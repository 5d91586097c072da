/*
 * Serializable key that names a reply by topic id, reply id and floor, all kept as strings. Each
 * getter returns "" for null.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class TopicReplyId implements Serializable {

    // 楼层
    private String floor;

    // 话题id
    private String topicId;

    // 评论id
    private String replyId;

    public String getFloor() {
        return floor == null ? "" : floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getTopicId() {
        return topicId == null ? "" : topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getReplyId() {
        return replyId == null ? "" : replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public TopicReplyId() {
    }

    /**
     * floor is left null here, so getFloor returns "" until setFloor is called.
     */
    public TopicReplyId(String topicId, String replyId) {
        this.topicId = topicId;
        this.replyId = replyId;
    }
}
