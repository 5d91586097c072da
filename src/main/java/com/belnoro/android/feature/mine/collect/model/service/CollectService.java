/*
 * Retrofit declarations for the favorites endpoints. One is a form-encoded POST that sends
 * whatever fields the caller puts in the map. The other is a GET that pages through favorites of
 * one topic type, using page number and page size, and returns an RxJava Observable.
 */
package com.belnoro.android.feature.mine.collect.model.service;

import com.belnoro.android.feature.mine.collect.model.bean.Topic;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CollectService {

    /**
     * 收藏接口
     */
    @POST("favorite.php")
    @FormUrlEncoded
    Call<Result> favoriteTopic(@FieldMap Map<String, Object> params);

    /**
     * 获取收藏列表
     */

    @GET("get_favorites_list.php")
    Observable<Result<ArrayList<Topic>>> queryFavoriteTopics(@Query("type") int topicType, @Query("page") int page, @Query("count") int pageSize);

}
