/*
 * Declares favorites endpoints: a paged topic query returned as an RxJava 1 Observable, and a
 * favorite request with an int action returned as a Call. The Observable method works only if the
 * Retrofit instance has an RxJava call adapter.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CollectService {
	@GET("get_favorites_list.php")
	Observable<Result<ArrayList<TopicItem>>> queryFavoriteTopics(@Query("type") int type, @Query("page") int page, @Query("count") int count);

	@GET("favorite.php")
	Call<Result> favoriteTopic(@Query("phId") long phId, @Query("topicId") long topicId, @Query("topicType") int topicType, @Query("action") int action);

}
