/*
 * Declares the Retrofit endpoints of the mine pages. MyPageServiceImpl creates a proxy from this
 * interface through AjRetrofit, and each method returns an unstarted Call for it to enqueue.
 * Parameters travel as query strings on GET, as form fields on the form-encoded POSTs and as a
 * serialized body for the topic list.
 */
package com.belnoro.android.feature.mine.index.model.service;

import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.feature.mine.audio.model.PaidAlbum;
import com.belnoro.android.feature.mine.history.model.PlayHistory;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths as the other services of the tree name them; mail, topic remind and the view-history list
 * and delete stand nowhere in the tree and are named after their neighbours.
 */
public interface MyPageService {

    /**
     * Form fields come from the map as given, and the reply is an integer result.
     */
    @FormUrlEncoded
    @POST("v29/post_belnoro_mail.php")
    Call<Result<Integer>> postBelnoroMail(@FieldMap Map<String, Object> params);

    @GET("v1/get_my_audio_list.php")
    Call<Result<ArrayList<BrandTopic>>> getMyAudioList(@Query("page") int page, @Query("count") int count);

    @GET("v17/get_album_audio_list.php")
    Call<Result<ArrayList<AudioLibraryItem>>> getAlbumAudioList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v17/refund_album_order.php")
    Call<Result<String>> refundAlbumOrder(@FieldMap Map<String, Object> params);

    @GET("v17/get_my_purchased_album.php")
    Call<Result<ArrayList<PaidAlbum>>> getMyPurchasedAlbum(@QueryMap Map<String, Object> params);

    @GET("v29/setting_topic_remind.php")
    Call<Result<Object>> settingTopicRemind(@QueryMap Map<String, Object> params);

    /**
     * The leading slash makes this path absolute, so it replaces any path in the base URL of the
     * host instead of extending it.
     */
    @POST("/index.php?r=my/post")
    Call<Result<ArrayList<BrandTopic>>> getMyTopicList(@Body Map<String, Object> params);

    /**
     * This unversioned GET returns the history module's PlayHistory, while the v32 POST below
     * returns the base bean of the same name.
     */
    @GET("get_history_list.php")
    Call<Result<ArrayList<PlayHistory>>> getPlayHistory(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v32/get_history_list.php")
    Call<Result<ArrayList<com.belnoro.android.base.bean.PlayHistory>>> getPlayHistoryList(@FieldMap Map<String, Object> params);

    /**
     * Without entries in the map the whole play history is deleted.
     */
    @GET("delete_history.php")
    Call<Result<Object>> deleteHistory(@QueryMap Map<String, Object> params);

    @GET("delete_view_history.php")
    Call<Result<Object>> deleteViewHistory(@QueryMap Map<String, Object> params);

    /**
     * View history entries come back as BrandTopic items, the same type as the topic and audio
     * lists.
     */
    @GET("get_view_history_list.php")
    Call<Result<ArrayList<BrandTopic>>> getViewHistoryList(@QueryMap Map<String, Object> params);
}
