/*
 * Declares player endpoints for clip status and posting, audio info, full-screen replies, audio
 * tags, and likes for several audios at once.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.player.bean.AudioFav;
import com.example.ajhttp.retrofit.module.player.bean.AudioInfo;
import com.example.ajhttp.retrofit.module.player.bean.AudioTags;
import com.example.ajhttp.retrofit.module.player.bean.PlayerDetailReplyList;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PlayerService {

    @GET("v14/checkClipAudioStatus.php")
    Call<Result<Integer>> checkClipAudioStatus(@Query("programId") long programId, @Query("phId") long phId);

    @GET("v14/getAudioInfoById.php")
    Call<Result<AudioInfo>> getAudioInfoById(@Query("login_status") int loginStatus, @Query("phId") long phId, @Query("t") String t, @Query("p") long p);

    @FormUrlEncoded
    @POST("v14/postClipAudio.php")
    Call<Result<String>> postClipAudio(@FieldMap Map<String, Object> map);

    @GET("v17/getFullScreenReplyList.php")
    Call<Result<PlayerDetailReplyList>> getFullScreenReplyList(@QueryMap Map<String, Object> map);

    @GET("v14/getAudioTags.php")
    Call<Result<AudioTags>> getAudioTags(@Query("programId") long programId);

    @GET("v14/getAudioLikeByIds.php")
    Call<Result<ArrayList<AudioFav>>> getAudioLikeByIds(@Query("ids") String ids);
}
