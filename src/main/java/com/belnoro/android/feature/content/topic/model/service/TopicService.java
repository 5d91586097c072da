/*
 * Retrofit endpoint declarations for topics: converting, previewing and deleting topics, loading
 * schemas, heads and details, starting vote topics, liking, voting and listing likers. Each method
 * returns an unexecuted Call whose response is parsed into the shared Result wrapper;
 * TopicServiceImpl creates proxies from this interface and enqueues them. Form-encoded methods
 * send their arguments as fields, QueryMap and Query methods put them in the URL, and
 * getTopicDynamic sends its map as a request body.
 */
package com.belnoro.android.feature.content.topic.model.service;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.LikeInfo;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface TopicService {

    /**
     * topicConvert and livePreview post to the same path, so the server can tell them apart only
     * by the fields sent; livePreview adds a subject field carrying the summary.
     */
    @POST("index.php?r=topic/operate/normal-to-live-topic")
    @FormUrlEncoded
    Call<Result<String>> topicConvert(@Field("topic_id") String topicId,
                                      @Field("type") int type);

    /**
     * The Java parameter is named summary but travels as the subject form field, next to the same
     * topic_id and type fields that topicConvert sends.
     */
    @POST("index.php?r=topic/operate/normal-to-live-topic")
    @FormUrlEncoded
    Call<Result<String>> livePreview(@Field("topic_id") String topicId,
                                     @Field("type") int type,
                                     @Field("subject") String summary);

    /**
     * Only the topic id is sent, as a form field.
     */
    @POST("index.php?r=topic/operate/delete-topic")
    @FormUrlEncoded
    Call<Result<String>> topicDelete(@Field("topic_id") String topicId);


    /**
     * 获取话题schema
     *
     * @param infoMap
     * @return
     */
    @GET("getTopicSchema.php")
    Call<Result<String>> getTopicSchema(@QueryMap Map<String, Object> infoMap);

    /**
     * 获取话题头部
     *
     * @param topicId
     * @return
     */
    @GET("getBrandTopicHead.php")
    Call<Result<BrandTopic>> getBrandTopicHead(@Query("topicId") long topicId);

    /**
     * 获取话题头部(新内容分发)
     *
     * @param topicId
     * @return
     */
    @POST("index.php?r=content-dynamic-data/topic-head")
    @FormUrlEncoded
    Call<Result<BrandTopic>> getDynamicBrandTopicHead(@Field("topicId") long topicId);

    /**
     * 发起投票类话题
     *
     * @param programId
     * @param topicId
     * @param voteAttach
     * @return
     */
    @FormUrlEncoded
    @POST("post_vote_brand_topic.php")
    Call<Result<String>> postVoteBrandTopic(@Field("brandId") long programId,
                                            @Field("subject") String topicId,
                                            @Field("isMultiselect") int isMultiselect,
                                            @Field("voteAttach") String voteAttach,
                                            @Field("endTime") String endTime);

    /**
     * Sends the caller's map as form fields, whereas getTopicDynamic below sends the same kind of
     * map as a request body to a path starting with a slash, which Retrofit resolves from the host
     * root rather than from the base URL's path.
     */
    @FormUrlEncoded
    @POST("v18/get_topic.php")
    Call<Result<Topic>> getTopic(@FieldMap Map<String, Object> map);

    /**
     * 获取话题(新内容分发)
     *
     * @param map
     * @return
     */
    @POST("/index.php?r=content-dynamic-data/topic-detail")
    Call<Result<Topic>> getTopicDynamic(@Body Map<String, Object> map);


    /**
     * 点赞话题
     *
     * @param topicId
     * @param isLike
     * @return
     */
    @POST("like_topic.php")
    Call<Result<String>> likeTopic(@Query("t") long topicId, @Query("l") int isLike);

    /**
     * 话题投票
     *
     * @param topicId
     * @param programId
     * @param voteContent
     * @return
     */
    @GET("vote.php")
    Call<Result> postTopicVote(@Query("programId") long programId,
                                  @Query("topicId") long topicId,
                                  @Query("vids") String voteContent);

    /**
     * 话题点赞榜
     *
     * @param topicId
     * @param page
     * @param pageSize
     * @return
     */
    @GET("get_topic_favorite_list.php")
    Call<Result<LikeInfo>> getTopicFavoriteList(@Query("t") long topicId, @Query("i") int page, @Query("c") int pageSize);

}
