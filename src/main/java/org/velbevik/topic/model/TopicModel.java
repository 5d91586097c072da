/*
 * Wraps TopicServiceImpl calls for topic detail, brand topic heads, likes, votes, favourite lists,
 * deletion, type conversion and jump schemas. Each request kind keeps its own Call field. Most
 * methods cancel that field's previous call before storing the new one, so a repeated request
 * replaces the earlier one of the same kind. cancelAll cancels every tracked call after the base
 * class's own cleanup. setTopicTop is the one path that uses the separate TopRequest class with an
 * OnResponse listener and adapts the result to an AjCallback.
 */
package org.velbevik.topic.model;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.LikeInfo;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.content.topic.model.service.TopicServiceImpl;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import org.velbevik.http.OnResponse;
import org.velbevik.module.community.model.request.TopRequest;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * One Call field per request kind, so requests of different kinds can run at the same time without
 * cancelling each other.
 */
public class TopicModel extends BaseModel<TopicServiceImpl> {
    private Call mCallGetTopic;
    private Call mCallGetTopicDynamic;
    private Call mCallGetBrandTopic;
    private Call mCallGetDynamicBrandTopic;
    private Call mCallLikeTopic;
    private Call mCallGetJumpSchema;
    private Call mCallPostTopicVote;
    private Call mCallGetTopicFavoriteList;
    private Call mCallDeleteTopic;
    private Call mCallConvertTopic;

    public TopicModel() {
        // The service is fetched once here and reused by every request.
        mService = AjRetrofit.getInstance().getServiceImpl(TopicServiceImpl.class);
    }

    /**
     * Unlike the other requests, the previous schema call is not cancelled before this field is
     * overwritten.
     */
    public void getTopicSchema(Map<String, Object> map, AjCallback<String> callback) {
        mCallGetJumpSchema = mService.getTopicSchema(map, callback);
    }

    public void getBrandTopicHead(long topicId, AjCallback<BrandTopic> callback) {
        cancel(mCallGetBrandTopic);
        mCallGetBrandTopic = mService.getBrandTopicHead(topicId, callback);
    }

    public void getDynamicBrandTopicHead(long topicId, AjCallback<BrandTopic> callback) {
        cancel(mCallGetDynamicBrandTopic);
        mCallGetDynamicBrandTopic = mService.getDynamicBrandTopicHead(topicId, callback);
    }

    /**
     * Defaults the showType parameter to "html".
     */
    public void getTopic(long topicId, AjCallback<Topic> callback) {
        getTopic(topicId, "html", callback);
    }

    /**
     * The dynamic variant sends the id under the key "topic_id", whereas getTopic sends it under
     * "t".
     */
    public void getTopicDyncmic(long topicId, String showType, AjCallback<Topic> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("topic_id", String.valueOf(topicId));
        map.put("showType", showType);
        cancel(mCallGetTopicDynamic);
        mCallGetTopicDynamic = mService.getTopicDynamic(map, callback);
    }

    /**
     * The map always carries t, showType and the current user's role. loginStatus=1 is added only
     * while logged in, and is omitted otherwise.
     */
    public void getTopic(long topicId, String showType, AjCallback<Topic> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("t", String.valueOf(topicId));
        map.put("showType", showType);
        map.put("role", UserCenter.getInstance().getUser().role);
        if (UserCenter.getInstance().isLogin()) {
            map.put("loginStatus", 1);
        }
        cancel(mCallGetTopic);
        mCallGetTopic = mService.getTopic(map, callback);
    }

    public void likeTopic(long topicId, int likeType, AjCallback<String> callback) {
        cancel(mCallLikeTopic);
        mCallLikeTopic = mService.likeTopic(topicId, likeType, callback);
    }

    public void postTopicVote(long topicId, long optionId, String urlsign, AjCallback callback) {
        cancel(mCallPostTopicVote);
        mCallPostTopicVote = mService.postTopicVote(topicId, optionId, urlsign, callback);
    }

    public void getTopicFavoriteList(long topicId, int startPage, AjCallback<LikeInfo> callback) {
        cancel(mCallGetTopicFavoriteList);
        // The page size is fixed at 10, and startPage is passed through as given.
        mCallGetTopicFavoriteList = mService.getTopicFavoriteList(topicId, startPage, 10, callback);
    }

    /**
     * 删除话题
     *
     * @param topicId  话题id
     */
    public void topicDelete(long topicId, AjCallback<String> callback) {
        cancel(mCallDeleteTopic);
        // The service takes the topic id as a string.
        mCallDeleteTopic = mService.topicDelete(String.valueOf(topicId), callback);
    }

    /**
     * 话题转化成另一类型
     *
     * @param topicId  转化话题id
     */
    public void topicConvert(long topicId, int targetType, AjCallback<String> callback) {
        cancel(mCallConvertTopic);
        mCallConvertTopic = mService.topicConvert(String.valueOf(topicId), targetType, callback);
    }

    /**
     * Pins (action 1) or unpins a topic of the program under the title given, through the older
     * pin request (set_topic_top).
     */
    public void setTopicTop(String programId, long topicId, int action, String title, final AjCallback<String> callback) {
        // This request is not stored in a field, so cancelAll cannot stop it. The callback is
        // called without a null check, so it must be non-null.
        new TopRequest().sinkTopic(programId, topicId, action, title, new OnResponse<String>() {
            @Override
            public void onSuccess(String data, Object obj) {
                callback.onResponse(data);
            }

            @Override
            public void onFailure(String message) {
                // OnResponse failures carry no code, so the error is forwarded with an empty code.
                callback.onError("", message);
            }
        });
    }

    @Override
    public void cancelAll() {
        // The base class's cleanup runs first, then each tracked topic call is cancelled.
        super.cancelAll();
        cancel(mCallGetTopic);
        cancel(mCallGetTopicDynamic);
        cancel(mCallLikeTopic);
        cancel(mCallGetBrandTopic);
        cancel(mCallGetDynamicBrandTopic);
        cancel(mCallGetJumpSchema);
        cancel(mCallPostTopicVote);
        cancel(mCallGetTopicFavoriteList);
        cancel(mCallDeleteTopic);
        cancel(mCallConvertTopic);
    }

}
