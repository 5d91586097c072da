/*
 * Retrofit interface describing the audio endpoints as relative paths, which AudioServiceImpl
 * resolves against its host; every reply is wrapped in Result. GET methods send values as query
 * parameters, either one by one or through a QueryMap. getAudioDetail and getAudioAlbumType send
 * their map as a request body, so its encoding depends on the converter configured in AjRetrofit.
 */
package com.belnoro.android.base.download.model.service;

import com.belnoro.android.base.bean.AudioAlbumTypeBean;
import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.AudioLibrary;
import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.AudioSplitHeaderBean;
import com.belnoro.android.base.bean.AudioUpdateInfo;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AudioService {

    /**
     * 批量获取批次的时长修改时间
     * @param type
     * @param id otype 为2 以逗号分隔的批次id otype 为3 以逗号分隔的组合id
     * @return
     */

    @GET("v17/get_audio_lasttime_by_ids.php")
    Call<Result<ArrayList<AudioUpdateInfo>>> getAudioLasttimeByIds(
            @Query("ids") String id,
            @Query("topicType") int type
            );

    /**
     * 获取音像馆批次列表
     * @param parmas
     * @return
     */
    @GET("v17/get_audio_library.php")
    Call<Result<AudioLibrary>> getAudioLibrary(@QueryMap Map<String, Object> parmas);

    /**
     * 点赞/取消点赞批次
     * @param phId
     * @param like
     * @param topicType
     * @return
     */
    @GET("v10/like_audio.php")
    Call<Result<String>> likeAudio(
            @Query("phId") long phId,
            @Query("like") int like,
            @Query("topicType") int topicType
    );

    /**
     * 获取批次列表
     * @param parmas
     * @return
     */
    @GET("v17/get_album_audio_list.php")
    Call<Result<ArrayList<AudioLibraryItem>>> getAlbumAudioList(@QueryMap Map<String, Object> parmas);

    /**
     * 获取批次详情
     * @param parmas
     * @return
     */
    @POST("v18/get_audio_detail.php")
    Call<Result<AudioDetail>> getAudioDetail(@Body Map<String, Object> parmas);

    /**
     * 获取批次坐标
     *
     * @param ph_id
     * @param topic_id
     * @return
     */
    @GET("v26/getAudioHistoryHead.php")
    Call<Result<AudioSplitHeaderBean>> getAudioSplitHead(@Query("ph_id") long ph_id, @Query("topic_id") long topic_id);

    /**
     * 获取皮肤样式
     * @param parmas
     * @return
     */
    @POST("v18/getAlbumSkinType.php")
    Call<Result<AudioAlbumTypeBean>> getAudioAlbumType(@Body Map<String, Object> parmas);

}
