package com.belnoro.android.feature.content.video.model.service;

import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.bean.VideoSpotBean;
import com.belnoro.android.feature.content.newvideo.bean.VideoFeeds;
import com.belnoro.android.feature.content.video.model.VideoAlbumDetail;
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
 * Retrofit interface; the endpoints here are resolved against hosts picked in VideoServiceImpl.
 */
public interface VideoService {

    /**
     * 获取同城视频Tab列表
     */
    @GET("v2/getTabContentList.php")
    Call<Result<VideoFeeds>> getTabContentList(@QueryMap Map<String, Object> map);

    /**
     * 获取视频专辑列表（新内容分发）
     *
     * @param map
     * @return
     */
    @POST("v33/get_video_album_list.php")
    @FormUrlEncoded
    Call<Result<ArrayList<VideoAttach>>> getVideoAlbumList(@FieldMap Map<String, Object> map);

    /**
     * 获取视频专辑详情（新内容分发）
     *
     * @param map
     * @return
     */
    @POST("v33/get_video_album_detail.php")
    @FormUrlEncoded
    Call<Result<VideoAlbumDetail>> getVideoAlbumDetail(@FieldMap Map<String, Object> map);

    /**
     * 获取视频专辑详情（新内容分发-dynamic）
     *
     * @param map
     * @return
     */
    @POST("index.php?r=content-dynamic-data/video-album")
    Call<Result<VideoAlbumDetail>> getVideoAlbumDetailDynamic(@Body Map<String, Object> map);

    /**
     * 获取视频详情（新内容分发）
     *
     * @param map
     * @return
     */
    @POST("get_video_album_video_detail.php")
    @FormUrlEncoded
    Call<Result<VideoAttach>> getVideoAlbumVideoDetail(@FieldMap Map<String, Object> map);

    /**
     * 获取视频详情（新内容分发）
     *
     * @param map
     * @return
     */
    @POST("/index.php?r=video/summary")
    Call<Result<VideoSpotBean>> getVideoSummary(@Body Map<String, Object> map);

    /**
     * 关注用户
     *
     * @param userId
     * @param isFav
     * @return
     */
    @GET("v28/present_fav.php")
    Call<Result<String>> favoriteUser(@Query("userId") long userId, @Query("isFav") int isFav);
}
