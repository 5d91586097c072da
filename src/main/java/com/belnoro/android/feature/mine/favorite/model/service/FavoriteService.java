/*
 * Retrofit declarations of the favorite endpoints. Each method maps to one relative path, its
 * arguments become query parameters or, for the two POST methods, the request body, and each
 * response is wrapped in Result.
 */
package com.belnoro.android.feature.mine.favorite.model.service;

import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.feature.mine.favorite.model.bean.AttentionStatus;
import com.belnoro.android.feature.mine.favorite.model.bean.MyFavoriteBean;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface FavoriteService {

    @GET("v1/post_program_clock.php")
    Call<Result<Integer>>
    postProgramClock(@QueryMap Map<String, Object> paramMap);

    @GET("get_live_topic_subject.php")
    Call<Result<Topic>>
    getLiveTopicSubject(@Query("p") long p);

    @GET("get_brand.php")
    Call<Result<String>>
    getBrandId(@Query("programId") long programId);

    /**
     * isFav is sent exactly as the caller of FavoriteModel.fav or favoriteUser gave it.
     */
    @GET("v28/present_fav.php")
    Call<Result<String>>
    favoriteUser(@Query("userId") long userId, @Query("isFav") int isFav);

    @GET("v21/fans_list.php")
    Call<Result<ArrayList<User>>>
    getFansList(@Query("u") long userId, @Query("i") int index, @Query("c") int count);

    @GET("v33/user_follow_list.php")
    Call<Result<MyFavoriteBean>>
    userFollowList(@QueryMap Map<String, Object> paramMap);

    /**
     * The POST paths carry the route in their query string, while the HashMap is serialized as the
     * body.
     */
    @POST("index.php?r=fav/fav-hot-radio")
    Call<Result<AttentionStatus>>
    checkAttention(@Body HashMap<String, String> params);

    @POST("index.php?r=fav/hot-radio")
    Call<Result<String>>
    attentionStatus(@Body HashMap<String, String> params);


    /**
     * The raw Result leaves the payload untyped, matching the raw AjCallback that
     * setFavoriteProgramTop supplies.
     */
    @GET("v28/set_user_follow_top.php")
    Call<Result>
    setUserFollowTop(@QueryMap Map<String, Object> paramMap);

}
