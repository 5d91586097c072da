/*
 * Sends collect and uncollect requests for topics, brand topics, audio details and album items,
 * and answers whether one of them is collected. Each public collect overload pulls a phId, topicId
 * and topicType out of its bean and hands them to the long-based collect, which builds the request
 * map and sends it. On success that method records the new state in the shared CollectManager
 * before calling the caller's callback. The static isCollected methods read that CollectManager
 * record first and use the bean's own favourite flag only when no record exists, so a toggle made
 * in this session wins over stale server data.
 */
package org.velbevik.topic.model;

import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.feature.content.common.model.CommonServiceImpl;
import com.belnoro.android.feature.mine.newMine.ui.model.CollectManager;
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.HashMap;

import org.velbevik.recommendhome.model.bean.AlbumItem;

import retrofit2.Call;

public class CollectModel extends BaseModel {
    /**
     * The collect request now in flight; each new collect cancels the one before it, so at most
     * one is tracked at a time.
     */
    private Call mCallCollect;

    public void collect(Topic topic, int action, AjCallback callback) {
        if (topic == null) {
            return;
        }
        collect(topic.getAudioPhId(), topic.getTopicId(), topic.getTopicType(), action, callback);
    }

    public void collect(BrandTopic topic, int action, AjCallback callback) {
        if (topic == null) {
            return;
        }
        // Album brand topics are keyed by their album phId and all others by their audio phId.
        collect(topic.isAlbum() ? topic.getAlbumPhId() : topic.getAudioPhId(), topic.getTopicId(), topic.getTopicType(), action, callback);
    }

    public void collect(AudioDetail detail, int action, AjCallback callback) {
        if (detail == null) {
            return;
        }
        // AudioDetail keeps its ids as strings, so they are converted with NumberUtil before the
        // request is built.
        collect(NumberUtil.stol(detail.phId), NumberUtil.stol(detail.topicId), NumberUtil.stoi(detail.topicType), action, callback);
    }

    /**
     * Picks the same ids as collect(BrandTopic, ...): the album phId for albums, otherwise the
     * audio phId.
     */
    public void collectCommunityTopic(BrandTopic topic, int action, AjCallback callback) {
        if (topic == null) {
            return;
        }
        if (topic.isAlbum()) {
            collect(topic.getAlbumPhId(), topic.getTopicId(), topic.getTopicType(), action, callback);
        } else {
            collect(topic.getAudioPhId(), topic.getTopicId(), topic.getTopicType(), action, callback);
        }
    }

    public void collect(AlbumItem item, int action, AjCallback callback) {
        if (item == null) {
            return;
        }
        collect(item.getPhId(), item.topicId, item.topicType, action, callback);
    }

    /**
     * Negative ids are left out of the request rather than sent. For example, phId -1, topicId 42,
     * topicType 3 and action 1 give the map {topicId=42, topicType=3, action=1}. The action value
     * is always sent.
     */
    public void collect(final long phId, final long topicId, int topicType, final int action, final AjCallback callback) {
        cancel(mCallCollect);
        HashMap<String, String> map = new HashMap<>();
        if (phId >= 0) {
            map.put("phId", String.valueOf(phId));
        }
        if (topicId >= 0) {
            map.put("topicId", String.valueOf(topicId));
        }
        if (topicType >= 0) {
            map.put("topicType", String.valueOf(topicType));
        }
        map.put("action", String.valueOf(action));
        mCallCollect = AjRetrofit.getInstance().getServiceImpl(CommonServiceImpl.class).collect(map, new AjCallback() {
            @Override
            public void onResponse(Object response) {
                // 取消收藏
                if (action == 0) {
                    // CollectManager is updated before the caller's callback runs, so any
                    // isCollected check made inside that callback already sees the new state.
                    CollectManager.getInstance().unCollect(phId, topicId);
                } else {
                    CollectManager.getInstance().collect(phId, topicId);
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    @Override
    public void cancelAll() {
        if (mCallCollect != null) {
            mCallCollect.cancel();
        }
    }

    /**
     * A CollectManager record, set by a successful collect or uncollect, overrides the item's own
     * favourite flag. A null item counts as not collected.
     */
    public static boolean isCollected(AlbumItem item) {
        if (item != null) {
            CollectItem collectItem = CollectManager.getInstance().getCollectItem(item.getPhId(), item.topicId);
            if (collectItem != null) {
                return collectItem.isCollected();
            }
            return item.isFavorited();
        }
        return false;
    }

    public static boolean isCollected(BrandTopic topic) {
        if (topic != null) {
            CollectItem collectItem = CollectManager.getInstance().getCollectItem(topic.getPhId(), topic.getTopicId());
            if (collectItem != null) {
                return collectItem.isCollected();
            }
            return topic.isFavorite();
        }
        return false;
    }

    public static boolean isCollected(AudioDetail detail) {
        if (detail != null) {
            CollectItem collectItem = CollectManager.getInstance().getCollectItem(NumberUtil.stol(detail.phId), NumberUtil.stol(detail.topicId));
            if (collectItem != null) {
                return collectItem.isCollected();
            }
            return detail.isFavorite();
        }
        return false;
    }

    public static boolean isCollected(Topic topic) {
        if (topic != null) {
            CollectItem collectItem = CollectManager.getInstance().getCollectItem(topic.getPhId(), topic.getTopicId());
            if (collectItem != null) {
                return collectItem.isCollected();
            }
            return topic.isFavorite();
        }
        return false;
    }

}
