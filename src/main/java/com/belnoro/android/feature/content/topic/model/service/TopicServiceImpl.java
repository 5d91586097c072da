/*
 * Asynchronous wrappers around TopicService. Each method looks up a Retrofit instance by host key
 * in the AjRetrofit singleton, creates the service proxy, calls one endpoint and enqueues it with
 * a BaseCallback that forwards results to the caller's AjCallback. Any exception thrown while
 * building or enqueuing goes to callLocalError from BaseServiceImpl rather than to the caller. The
 * Call is returned so callers can cancel it. Some methods also register their call with the base
 * class through putCall under a string key, always after enqueue has succeeded.
 */
package com.belnoro.android.feature.content.topic.model.service;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.LikeInfo;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.user.LikeManager;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;
import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import retrofit2.Call;

public class TopicServiceImpl extends BaseServiceImpl {

    /**
     * This method, livePreview, topicDelete and postTopicVote pass true as BaseCallback's second
     * argument; the other methods use the single-argument constructor.
     */
    public Call topicConvert(String topicId, int type, AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(TopicService.class)
                    .topicConvert(topicId, type);
            call.enqueue(new BaseCallback(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        // If create or topicConvert throws, call is still null here; if enqueue throws, the
        // non-null call is returned even though callLocalError has already reported the failure.
        return call;
    }


    public Call livePreview(String topicId, int type, String summary, AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(TopicService.class)
                    .livePreview(topicId, type, summary);
            call.enqueue(new BaseCallback(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }


    public Call topicDelete(String topicId, AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(TopicService.class)
                    .topicDelete(topicId);
            call.enqueue(new BaseCallback(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取话题schema
     *
     * @param infoMap
     * @param callback
     * @return
     */
    public Call getTopicSchema(Map<String, Object> infoMap, AjCallback<String> callback) {
        // The infoMap entries become URL query parameters as given.
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(TopicService.class)
                    .getTopicSchema(infoMap);
            call.enqueue(new BaseCallback<String>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取话题头部
     *
     * @param topicId
     * @param callback
     * @return
     */
    public Call getBrandTopicHead(long topicId, AjCallback<BrandTopic> callback) {
        // Topic heads come from a GET with the id in the query, while getDynamicBrandTopicHead
        // posts the same id as a form field to the content-dynamic-data path.
        Call<Result<BrandTopic>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(TopicService.class)
                    .getBrandTopicHead(topicId);
            call.enqueue(new BaseCallback<BrandTopic>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取话题头部(内容分发)
     *
     * @param topicId
     * @param callback
     * @return
     */
    public Call getDynamicBrandTopicHead(long topicId, AjCallback<BrandTopic> callback) {
        Call<Result<BrandTopic>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(TopicService.class)
                    .getDynamicBrandTopicHead(topicId);
            call.enqueue(new BaseCallback<BrandTopic>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 发起投票类话题
     *
     * @param programId
     * @param topicId
     * @param voteAttach
     * @param callback
     * @return
     */
    public Call postVoteBrandTopic(long programId, String topicId, int isMultiselect, String voteAttach, String endTime, AjCallback<String> callback) {
        // The String topicId argument ends up in the subject form field, following the parameter
        // order of TopicService.postVoteBrandTopic.
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(TopicService.class)
                    .postVoteBrandTopic(programId, topicId, isMultiselect, voteAttach, endTime);
            call.enqueue(new BaseCallback<String>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }


    public Call getTopic(Map<String, Object> map, AjCallback<Topic> callback) {
        Call<Result<Topic>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(TopicService.class)
                    .getTopic(map);
            call.enqueue(new BaseCallback<Topic>(callback));
            // getTopic and getTopicNew both register under the same "getTopic" key, so the base
            // class cannot tell their calls apart by key.
            putCall("getTopic",call);
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取话题(新内容分发，2s超时)
     *
     * @param map
     * @param callback
     * @return
     */
    public Call getTopicNew(Map<String, Object> map, AjCallback<Topic> callback) {
        Call<Result<Topic>> call = null;
        try {
            // Same endpoint as getTopic; the only difference is the 2000L passed to the host
            // lookup, which the doc comment gives as a 2-second timeout.
            call = AjRetrofit.getInstance().get("api.example", 2000L).create(TopicService.class)
                    .getTopic(map);
            call.enqueue(new BaseCallback<Topic>(callback));
            putCall("getTopic",call);
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取话题(新内容分发)
     *
     * @param map
     * @param callback
     * @return
     */
    public Call getTopicDynamic(Map<String, Object> map, AjCallback<Topic> callback) {
        Call<Result<Topic>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(TopicService.class)
                    .getTopicDynamic(map);
            call.enqueue(new BaseCallback<Topic>(callback));
            putCall("getTopicDynamic",call);
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取话题(内容分发，2s超时)
     *
     * @param map
     * @param callback
     * @return
     */
    public Call getTopicDynamicNew(Map<String, Object> map, AjCallback<Topic> callback) {
        Call<Result<Topic>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example", 2000L).create(TopicService.class)
                    .getTopicDynamic(map);
            call.enqueue(new BaseCallback<Topic>(callback));
            // Unlike the getTopic pair, the dynamic pair registers under distinct keys,
            // getTopicDynamic and getTopicDynamicNew.
            putCall("getTopicDynamicNew",call);
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 点赞话题
     *
     * @param topicId
     * @param isLike
     * @return
     */
    public Call likeTopic(long topicId, int isLike, AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(TopicService.class)
                    .likeTopic(topicId, isLike);
            // The caller's callback is wrapped so that LikeManager's local like state is updated
            // before the caller hears the result.
            call.enqueue(new BaseCallback<>(new AjCallback<String>() {
                @Override
                public void onResponse(String result) {
                    super.onResponse(result);
                    // The server's response decides the state, not the requested isLike. A result
                    // equal to "1", ignoring case, marks the topic liked, and any other value
                    // unlikes it.
                    if (StringUtils.getStringData(result).equalsIgnoreCase("1")) {
                        LikeManager.getInstance().like(topicId);
                    } else {
                        LikeManager.getInstance().unLike(topicId);
                    }
                    // A null callback is allowed. The like state is still updated, but nobody
                    // outside is notified.
                    if (callback != null) {
                        callback.onResponse(result);
                    }
                }

                @Override
                public void onError(String code, String message) {
                    // Errors leave LikeManager unchanged and are only passed on.
                    super.onError(code, message);
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }
            }));
            putCall("likeTopic",call);
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 话题投票
     *
     * @param programId
     * @param topicId
     * @param voteContent
     * @param callback
     * @return
     */
    public Call postTopicVote(long programId, long topicId, String voteContent, AjCallback callback) {
        // Raw Result and AjCallback types, so the vote response reaches the callback without a
        // declared payload type.
        Call<Result> call = null;
        try {
            // Votes use the "vote.example" host key, while every other method here uses
            // "api.example".
            call = AjRetrofit.getInstance().get("vote.example").create(TopicService.class)
                    .postTopicVote(programId, topicId, voteContent);
            call.enqueue(new BaseCallback(callback, true));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 话题点赞榜
     *
     * @param topicId
     * @param page
     * @param pageSize
     * @param callback
     * @return
     */
    public Call getTopicFavoriteList(long topicId, int page, int pageSize, AjCallback<LikeInfo> callback) {
        Call<Result<LikeInfo>> call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(TopicService.class)
                    .getTopicFavoriteList(topicId, page, pageSize);
            call.enqueue(new BaseCallback<LikeInfo>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }
}
