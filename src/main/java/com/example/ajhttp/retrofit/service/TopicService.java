/*
 * Retrofit request declarations for topics and votes: fetching one topic or a list, liking, voting
 * and creating a vote topic, each parsed into a typed Result.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface TopicService {

    @FormUrlEncoded
    @POST("v16/get_topic.php")
    Call<Result<Topic>> getTopic(@FieldMap Map<String, Object> map);

    @POST("v17/get_topic_list.php")
    Call<Result<ArrayList<Topic>>> getTopicList(@QueryMap Map<String, Object> params);

    @POST("like_topic.php")
    Call<Result<String>> likeTopic(@Query("t") long topicId, @Query("l") int status);

    @GET("vote.php")
    Call<Result<String>> postTopicVote(@Query("programId") long programId, @Query("topicId") long topicId,
                                       @Query("vids") String vids);

    @FormUrlEncoded
    @POST("post_vote_topic.php")
    Call<Result<String>> postVoteTopic(@Field("programId") long programId, @Field("subject") String subject,
                                       @Field("isMultiselect") int isMultiselect, @Field("voteAttach") String voteAttach,
                                       @Field("endTime") String endTime);
}
