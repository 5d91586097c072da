/*
 * Serializable event payload naming the topic whose favorite state changed and the state it now
 * has. The isSameTopic overloads let holders of a Topic, an AudioDetail or a TopicItem decide
 * whether an event applies to the item they hold.
 */
package org.velbevik.module.community.model.bean;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.io.Serializable;

import org.velbevik.entity.Topic;
import org.velbevik.module.audiolibrary.model.bean.AudioDetail;

public class FavoriteTopicEventBean implements Serializable {


    private long phId;
    private long topicId;

    /**
     * Carries the action just applied: FavoriteTopicModel passes 1 after adding a favorite and 0
     * after cancelling one.
     */
    private int isFavorite;

    public FavoriteTopicEventBean() {
    }

    /**
     * The parameter order is topicId then phId, the reverse of the field order, so callers must
     * pass the topic id first.
     */
    public FavoriteTopicEventBean(long topicId, long phId, int isFavorite) {
        this.phId = phId;
        this.topicId = topicId;
        this.isFavorite = isFavorite;
    }


    public long getPhId() {
        return phId;
    }

    public long getTopicId() {
        return topicId;
    }

    public int getIsFavorite() {
        return isFavorite;
    }


    /**
     * Both ids must match; the topic's string phId is converted with NumberUtil.stringToLong
     * before comparing.
     */
    public boolean isSameTopic(Topic topic) {
        return topic.getTopicId() == this.topicId && NumberUtil.stringToLong(topic.getPhId()) == this.phId;
    }

    public boolean isSameTopic(AudioDetail audioDetail) {
        return NumberUtil.stringToLong(audioDetail.topicId) == topicId
                && NumberUtil.stringToLong(audioDetail.phId) == phId;
    }

    /**
     * Audio topics must match on both the topic id and the audio phId; any other topic matches on
     * the topic id alone, and phId is ignored.
     */
    public boolean isSameTopic(TopicItem topicItem) {

        if (topicItem.isAudioTopic()) {
            return (topicItem.getTopicId() == topicId
                    && topicItem.getAudioPhId() == phId);
        } else {
            return topicItem.getTopicId() == topicId;
        }
    }
}
