/*
 * A serializable pair of topic and reply ids, both kept as strings. The no-argument constructor
 * leaves both ids null.
 */
package com.belnoro.android.feature.content.comment.model.bean;

import java.io.Serializable;

/**
 *
 * 主题评论ID
 */

public class TopicReplyId implements Serializable {

    public String topicId;//主题id
    public String replyId;//楼层id

    public TopicReplyId() {
    }

    public TopicReplyId(String topicId, String replyId) {
        this.topicId = topicId;
        this.replyId = replyId;
    }
}
