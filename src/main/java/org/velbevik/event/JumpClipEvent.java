/*
 * Event object carrying one Topic, set in the constructor and read with getTopic.
 */
package org.velbevik.event;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

public class JumpClipEvent {
    private Topic mTopic;

    public JumpClipEvent(Topic topic){
        mTopic = topic;
    }

    public Topic getTopic() {
        return mTopic;
    }
}
