/*
 * Retrofit GET endpoints for paging through favorited topics and for adding or removing a topic
 * favorite, each returning a Call that the caller must execute or enqueue.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TopicFavoriteService {
    // 查询收藏的帖子
    @GET("get_favorites_list.php")
    Call<Result<ArrayList<TopicItem>> > queryFavoriteTopics(
            @Query("type") int type,
            @Query("page") int page,
            @Query("count") int count
    );
    //收藏/取消收藏帖子
    @GET("favorite.php")
    Call<Result> favoriteTopic(
            @Query("phId") long phId,
            @Query("topicId") long topicId,
            @Query("topicType") int topicType,
            @Query("action") int action
    );
}
