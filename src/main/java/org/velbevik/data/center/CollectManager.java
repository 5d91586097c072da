/*
 * Tracks local collect and uncollect actions keyed by phId and topicId, so that they override the
 * favorite flag carried on topic and audio objects. collect and unCollect either update a matching
 * entry in the in-memory list or append a new one. The isCollected overloads look up an entry and
 * fall back to the object's own isFavorite when no entry matches.
 */
package org.velbevik.data.center;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.favorite.local.CollectItem;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;

public class CollectManager {
    private ArrayList<CollectItem> mCollectList = new ArrayList<>();

    /**
     * Marks the first matching entry as collected, or appends a new collected entry when none
     * matches. Repeated calls with the same ids therefore leave a single entry.
     */
    public void collect(long phId, long topicId) {

        boolean isExist = false;
        for (int i = 0; i < mCollectList.size(); i++) {
            CollectItem collectItem = mCollectList.get(i);

            if (collectItem != null && isSame(collectItem.getPhId(), collectItem.getTopicId(), phId, topicId)) {
                collectItem.setIsCollected(true);
                isExist = true;

                break;
            }
        }

        if (!isExist) {
            mCollectList.add(new CollectItem(phId, topicId, true));
        }
    }

    /**
     * When no entry matches, an explicit uncollected entry is appended, so a later isCollected
     * returns false even if the object's own favorite flag is true.
     */
    public void unCollect(long phId, long topicId) {
        boolean isExist = false;

        for (int i = 0; i < mCollectList.size(); i++) {
            CollectItem collectItem = mCollectList.get(i);

            if (collectItem != null && isSame(collectItem.getPhId(), collectItem.getTopicId(), phId, topicId)) {
                collectItem.setIsCollected(false);
                isExist = true;

                break;
            }
        }

        if (!isExist) {
            mCollectList.add(new CollectItem(phId, topicId, false));
        }
    }

    public boolean isCollected(Topic topic) {
        if (topic != null) {
            CollectItem collectItem = getCollectItem(topic.getPhId(), topic.getTopicId());

            if (collectItem != null) {
                return collectItem.isCollected();
            } else {
                return topic.isFavorite();
            }
        }

        return false;
    }

    public boolean isCollected(TopicItem topic) {
        if (topic != null) {
            // phId arrives as a string here and is converted with NumberUtil before the lookup.
            CollectItem collectItem = getCollectItem(NumberUtil.stringToLong(topic.getPhId()), topic.getTopicId());

            if (collectItem != null) {
                return collectItem.isCollected();
            } else {
                return topic.isFavorite();
            }
        }

        return false;
    }

    public boolean isCollected(AudioDetail audioDetail) {
        if (audioDetail != null) {
            CollectItem collectItem = getCollectItem(NumberUtil.stringToLong(audioDetail.phId),
                    NumberUtil.stringToLong(audioDetail.topicId));

            if (collectItem != null) {
                return collectItem.isCollected();
            } else {
                return audioDetail.isFavorite();
            }
        }

        return false;
    }

    /**
     * Returns the first entry in list order that matches, or null.
     */
    private CollectItem getCollectItem(long phId, long topicId) {
        if (mCollectList != null) {
            for (CollectItem item : mCollectList) {
                if (isSame(item.getPhId(), item.getTopicId(), phId, topicId)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Two id pairs match when either their phIds or their topicIds are equal and positive. For
     * example, (5, 0) and (5, 9) match on phId, while (0, 0) and (0, 0) do not match at all.
     */
    private boolean isSame(long phId1, long topicId1, long phId2, long topicId2) {
        boolean isSame = false;

        if (phId1 == phId2 && phId2 > 0) {
            isSame = true;
        }

        if (topicId1 == topicId2 && topicId2 > 0) {
            isSame = true;
        }

        return isSame;
    }
}
