/*
 * Serializable pair of a topic id and a reply id, both held as strings.
 */
package org.velbevik.module.community.model.bean;

import java.io.Serializable;

public class TopicReplyId implements Serializable {

    public TopicReplyId() {
    }

    public TopicReplyId(String topicId, String replyId) {
        this.topicId = topicId;
        this.replyId = replyId;
    }

    public String topicId;
    public String replyId;
}
