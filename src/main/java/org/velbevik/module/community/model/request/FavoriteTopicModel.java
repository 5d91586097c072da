/*
 * Toggles a topic's favorite state on the server. Each public overload reads the program id, phId,
 * topic id and type from a Topic, AudioDetail or TopicItem. It picks action 0 (cancel) when the
 * item is already a favorite and 1 (add) otherwise, then passes everything to one private method.
 * That method records a statistic, sends the collect request and, on success, posts a
 * FavoriteTopicEventBean on the default EventBus so that holders of the same topic can update.
 * cancelRequest can reach only the most recent request.
 */
package org.velbevik.module.community.model.request;

import com.velbevik.ajstatistics.StatisticManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import org.velbevik.entity.MyEventBean;
import org.velbevik.entity.Topic;
import org.velbevik.module.audiolibrary.model.bean.AudioDetail;
import org.velbevik.module.community.model.bean.FavoriteTopicEventBean;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class FavoriteTopicModel {

    /**
     * Holds only the latest request; a new favTopic call overwrites it, so an earlier request can
     * no longer be cancelled.
     */
    private Call call;

    /**
     * A null topic is ignored. Otherwise the action is the inverse of the current state: a topic
     * already in favorites sends 0.
     */
    public void favTopic(Topic mTopic) {
        if (mTopic != null) {
            favTopic(mTopic.getProgramId(), NumberUtil.stringToLong(mTopic.getPhId()), mTopic.getTopicId(),
                    mTopic.getTopicType(), mTopic.isFavorite() ? 0 : 1);
        }
    }

    /**
     * The string fields are converted with NumberUtil before sending; the action is chosen the
     * same way as for Topic.
     */
    public void favTopic(AudioDetail audioDetail) {
        if (audioDetail != null) {
            favTopic(NumberUtil.stringToLong(audioDetail.programId), NumberUtil.stringToLong(audioDetail.phId),
                    NumberUtil.stringToLong(audioDetail.topicId), NumberUtil.stringToInt(audioDetail.topicType),
                    audioDetail.isFavorite() ? 0 : 1);
        }
    }


    public void favTopic(TopicItem topicItem) {
        if (topicItem != null) {
            favTopic(NumberUtil.stringToLong(topicItem.getProgramId()), topicItem.getAudioPhId(),
                    topicItem.getTopicId(),
                    NumberUtil.stringToInt(topicItem.getTopicType()),
                    topicItem.isFavorite() ? 0 : 1);
        }
    }

    /**
     * The statistic is recorded before the request is sent, so it is counted whether or not the
     * server call succeeds.
     */
    private void favTopic(long pid, long phId, long topicId, int topicType, int action) {

        StatisticManager.getInstance().statisticFavTopic(pid, topicId, phId, topicType, action);

        call = AjRetrofit.getInstance().createCollectService().collect(phId, topicId, topicType, action, new AjCallback2() {
            @Override
            public void onSuccess() {
                // The event carries the action just applied, so a receiver's isSameTopic check
                // plus getIsFavorite gives the new state.
                EventBus.getDefault().post(new MyEventBean(11
                        , new FavoriteTopicEventBean(topicId, phId, action)));
                ToastUtil.showToast(action == 0 ? "取消收藏成功" : "收藏成功");
            }

            @Override
            public void onError(String code, String msg) {
                // On error only a toast is shown and no event is posted, so listeners keep the old
                // favorite state.
                ToastUtil.showToast(action == 0 ? "取消收藏失败" : "收藏失败");
            }
        });
    }


    public void cancelRequest() {
        if (call != null) {
            call.cancel();
        }
    }
}
