/*
 * Holds one topic item that callers set and read back through plain accessors.
 */
package org.velbevik.module.community.ui.event;

import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

public class ResetEvent {
    private TopicItem topic;

    public TopicItem getTopic() {
        return topic;
    }

    public void setTopic(TopicItem topic) {
        this.topic = topic;
    }
}
