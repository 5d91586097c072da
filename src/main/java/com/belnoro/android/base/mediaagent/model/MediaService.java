/*
 * Declares the Retrofit HTTP endpoints behind the media features. Each endpoint returns a Call of
 * the server's Result wrapper around the expected payload. MediaServiceImpl creates a proxy of
 * this interface for each request and enqueues the call. The annotations decide whether arguments
 * travel as query parameters, a request body or form fields.
 */
package com.belnoro.android.base.mediaagent.model;

import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.AudioSplitBean;
import com.belnoro.android.base.bean.BrandPlayBean;
import com.belnoro.android.base.bean.FreqProgramList;
import com.belnoro.android.base.bean.HotRadioFlowBean;
import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.LiveRoomCapacity;
import com.belnoro.android.base.bean.LiveStatus;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.ProgramTime;
import com.belnoro.android.base.mediaplugin.mediaplayrecord.RemoteMediaPlayRecordModel;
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

public interface MediaService {

    //直播间容量检查
    @GET("check_lightroom_capacity.php")
    Call<Result<LiveRoomCapacity>> checkLightroomCapacity(@Query("phId") String phId);

    //节目库点位跳过
    @POST("/index.php?r=program-history/skip-list")
    Call<Result<ArrayList<AdvSkipItem>>> getAdvSkipData(@Body Map<String, Object> params);

    //品牌电台节目单
    @GET("v27/getBrandPlayList.php")
    Call<Result<BrandPlayBean>> getBrandPlayList(@QueryMap Map<String, Object> options);

    // 播放异常，关键词专属
    @GET("reportKeyStations.php")
    Call<Result> uploadPlayAbnormal(@Query("audio_id") long audioId);

    //获取直播状态
    @GET("getLiveStatus.php")
    Call<Result<LiveStatus>> getLiveStatus(@Query("topicId") long topicId, @Query("phid") long phId);

    //调频台节目单
    @GET("/get_frequency_program_list.php")
    Call<Result<FreqProgramList>> getFrequencyProgramList(@Query("frequencyId") long frequencyId);

    /**
     * The Java parameter topicId is sent under the query name phId, and id under position.
     */
    @GET("get_single_voice_list.php")
    Call<Result<ArrayList<PlayListItem>>> getSingleVoiceList(@Query("phId") String topicId, @Query("position") String id);


    //直播信息获取
    @GET("v14/get_live_info.php")
    Call<Result<LiveInfo>> getLiveInfo(@Query("phId") long phId);

    //获取播放列表
    @GET("v18/get_play_list.php")
    Call<Result<ArrayList<PlayListItem>>> getPlayList(@QueryMap Map<String, Object> options);

    //获取节目时长
    @GET("get_program_time.php")
    Call<Result<ProgramTime>> getProgramTime(@QueryMap Map<String, Object> options);

    @GET("v1/get_next_play_list.php")
    Call<Result<ArrayList<PlayListItem>>> getNextPlayList(@QueryMap Map<String, Object> params);


    /**
     * The map arrives from MediaPresenter unchanged, so the caller's keys become the query names
     * directly.
     */
    @GET("v17/get_album_audio_list.php")
    Call<Result<ArrayList<AudioLibraryItem>>> getAlbumAudioList(@QueryMap Map<String, Object> params);


    //关键词电台收听上报
    @GET("listenKeyStations.php")
    Call<Result> listenKeyStations(@Query("key_id") long key, @Query("audio_id") long audio);


    //分割直播回听接口
    @GET("v26/getAudioHistorySplit.php")
    Call<Result<AudioSplitBean>> getAudioHistorySplit(@Query("ph_id") long phId, @Query("topic_id") long topId, @Query("i") int i, @Query("c") int c);

    /**
     * MediaPresenter sends type 1 for the music ranking and 2 for the voice ranking.
     */
    @GET("getHomeRankPlayList.php")
    Call<Result<ArrayList<PlayListItem>>> getHomeRankPlayList(@Query("type") int type);

    @FormUrlEncoded
    @POST("get_media_play_record_list.php")
    Call<Result<RemoteMediaPlayRecordModel>> getMediaPlayRecordList(@FieldMap Map<String, Object> params);

    @POST("upload_media_play_record.php")
    Call<Result<String>> uploadMediaPlayRecord(@Body Map<String, Object> params);

    /**
     * The leading slash makes Retrofit resolve this path against the host root and drop any path
     * on the base URL, as also happens for the skip-list and frequency endpoints. The query value
     * is written already percent-encoded.
     */
    @POST("/index.php?r=stat%2Fapp-backend-listen-record")
    Call<Result<String>> uploadAudioLog(@Body Map<String, Object> params);

    /**
     * Without a leading slash, this path resolves relative to the base URL's path, unlike the
     * /index.php paths above.
     */
    @POST("index.php?r=hot-radio/stream-media")
    Call<Result<ArrayList<HotRadioFlowBean>>> getHotRadioStreamMediaList(@Body Map<String, Object> options);

}
