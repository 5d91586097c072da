/*
 * Declares the Retrofit endpoints the player uses: reply lists, comment deletion, batch like
 * status, audio info, clip creation and cancellation, tag lookup, clip permission and clip status.
 * Each method returns an unexecuted Call whose body is a Result wrapping the typed data. Paths are
 * relative to the base URL of the Retrofit instance that creates the service. GET requests send
 * @Query or @QueryMap parameters, the two clip posts send form fields, and the other two posts
 * send a @Body map through the configured converter.
 */
package org.velbevik.player.model.service;

import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.player.model.bean.AudioFav;
import org.velbevik.player.model.bean.AudioInfo;
import org.velbevik.player.model.bean.AudioIsOwner;
import org.velbevik.player.model.bean.AudioTags;
import org.velbevik.player.model.bean.PlayerDetailReplyList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths mix versioned folders, a route passed as the r query parameter and a bare script name, so
 * changing one endpoint does not move the others.
 */
public interface PlayerService {

    /**
     * 获取全屏分享的播放信息数据/播放界面内容详情
     */
    @GET("v17/getFullScreenReplyList.php")
    Call<Result<PlayerDetailReplyList>> getFullScreenReplyList(@QueryMap Map<String, Object> data);

    /**
     * 用户自己删除自己的评论
     */
    @POST("index.php?r=reply-operate/del-self")
    Call<Result<String>> deleteCommentByMySelf(@Body HashMap<String, String> data);

    /**
     * 批量查询音频喜欢状态
     */
    @GET("v14/getAudioLikeByIds.php")
    Call<Result<ArrayList<AudioFav>>> getAudioLikeByIds(@Query("ids") String ids);

    /**
     * 获取音频基本信息(含用户对声音文件的操作状态)
     */
    @GET("v14/getAudioInfoById.php")
    Call<Result<AudioInfo>> getAudioInfoById(@Query("login_status") int login_status, @Query("phId") long phId, @Query("t") String t, @Query("p") long p);

    /**
     * 对一段声音文件进行剪辑并保存
     */
    @FormUrlEncoded
    @POST("v14/postClipAudio.php")
    Call<Result<String>> postClipAudio(@FieldMap Map<String, Object> data);

    /**
     * 取消已剪辑的片段
     */
    @FormUrlEncoded
    @POST("v14/cancelClipAudio.php")
    Call<Result<String>> cancelClipAudio(@FieldMap Map<String, Object> data);

    /**
     * 查询节目的AI标签信息
     */
    @GET("v14/getAudioTags.php")
    Call<Result<AudioTags>> getAudioTags(@Query("programId") long programId);

    /**
     * 查询用户是否有剪辑权限
     */
    @POST("check_history_owner.php")
    Call<Result<AudioIsOwner>> isSuperAdmin(@Body Map<String,String> params);

    /**
     * 查询剪辑申请状态
     */
    @GET("v15/checkClipAudioStatus.php")
    Call<Result<Long>> checkClipAudioStatus(@Query("programId") long program_id,@Query("phId") long phId);
}
