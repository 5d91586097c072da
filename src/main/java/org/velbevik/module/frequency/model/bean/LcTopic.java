/*
 * Serializable wrapper holding a Topic or a FrequencyTop plus a public isLastRead flag; isUnknown
 * flags items that carry none of these.
 */
package org.velbevik.module.frequency.model.bean;

import com.belnoro.android.base.bean.TopicType;
import com.example.ajhttp.retrofit.module.frequency.bean.FrequencyTop;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.io.Serializable;

public class LcTopic implements Serializable {
    private Topic topic;
    private FrequencyTop frequencyTop;
    public boolean isLastRead;

    public LcTopic() {

    }

    public LcTopic(Topic topic) {
        this.topic = topic;
    }

    public LcTopic(FrequencyTop frequencyTop) {
        this.frequencyTop = frequencyTop;
    }

    public Topic getTopic() {
        return topic;
    }

    public FrequencyTop getFrequencyTop() {
        return frequencyTop;
    }

    public void setFrequencyTop(FrequencyTop frequencyTop) {
        this.frequencyTop = frequencyTop;
    }

    /**
     * Unknown only when there is no Topic or TopicType rejects its type, isLastRead is false and
     * no FrequencyTop is set; for example a null topic with isLastRead true is not unknown.
     */
    public boolean isUnknown() {
        boolean bTopic = topic == null || TopicType.isUnknow(topic.getTopicType2());
        return bTopic && !isLastRead && frequencyTop == null;
    }
}
