/*
 * Retrofit declarations for phone live-room control: log upload; starting, muting, pinging and
 * ending a live; streaming auth, expiry confirmation and warnings; and guest link-up handling
 * (apply, invite, accept, reject, mute, remove). Methods only build Calls, most of them GET
 * requests with query parameters keyed by phId, and every response is wrapped in Result.
 */
package org.velbevik.newliveroom.service

import com.belnoro.android.support.http.bean.Result

import okhttp3.MultipartBody

import org.velbevik.newliveroom.bean.LiveParams
import org.velbevik.newliveroom.bean.LiveToken

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface PhoneLiveRoomService {

    @Multipart
    @POST("v1/uploadBocaiLog.php")
    fun uploadNetLiveLog(@Part upfile: MultipartBody.Part): Call<Result<String>>

    /**
     * Same path, query parameters and result as LiveRoomService.channelNotify.
     */
    @GET("v14/channel_notify.php")
    fun channelNotify(@Query("type") type: String?, @Query("userId") userId: Long, @Query("phId") phId: Long): Call<Result<Any>>

    /**
     * 开启直播
     * @param phId Long 频道标识
     */
    @GET("start_live.php")
    fun startLive(@Query("phId") phId: Long): Call<Result<Any>>

    @GET("mute_live.php")
    fun muteLive(@Query("phId") phId: Long, @Query("action") action: Int): Call<Result<Any>>

    /**
     * 结束直播
     * @param phId Long 频道标识
     */
    @GET("end_live.php")
    fun endLive(@Query("phId") phId: Long): Call<Result<Any>>

    @POST("/check_live_status.php")
    fun checkLiveStatus(): Call<Result<LiveParams>>

    @POST("index.php?r=bocai/qiniu-auth")
    fun liveAuth(@Body params: Map<String, String>): Call<Result<LiveToken>>

    /**
     * Same save_live.php path as LiveRoomService.saveLive, but sent as a GET with phId in the
     * query.
     */
    @GET("save_live.php")
    fun saveLive(@Query("phId") phId: Long): Call<Result<Any>>

    @GET("v14/live_ping.php")
    fun livePing(@Query("phId") phId: Long): Call<Result<Any>>

    @GET("v14/confirm_expire.php")
    fun confirmExpire(@Query("phId") phId:Long, @Query("userId") userId: Long):
            Call<Result<Any>>

    @POST("v14/send_warning.php")
    fun sendWarn(@Body params: Map<String, String>): Call<Result<Any>>

    @GET("v14/check_lm_permission.php")
    fun checkLmPermission(@Query("phId") phId:Long): Call<Result<String>>

    @GET("v14/accept_application.php")
    fun acceptApplication(@Query("userId") userId: Long, @Query("phId") phId: Long): Call<Result<Any>>

    @GET("v14/reject_application.php")
    fun rejectApplication(@Query("userId") userId: Long, @Query("phId") phId: Long): Call<Result<Any>>

    @GET("v14/remove_guest.php")
    fun removeGuest(@Query("userId") userId: Long, @Query("phId") phId:Long): Call<Result<Any>>

    @GET("v14/apply_guest.php")
    fun applyGuest(@Query("phId") phId: Long, @Query("reason") reason: String?): Call<Result<Any>>

    @GET("v14/accept_invitation.php")
    fun acceptInvitation(@Query("phId") phId: Long): Call<Result<Any>>

    /**
     * action is a String here, while muteLive takes an Int action.
     */
    @GET("v14/mute_guest.php")
    fun muteGuest(@Query("guestId") guestId: Long, @Query("phId") phId:Long, @Query("action") action:String):
            Call<Result<Any>>

    @GET("v14/confirm_application.php")
    fun confirmApplication(@Query("phId") phId: Long): Call<Result<Any>>

    @GET("v14/invite_guest.php")
    fun inviteGuest(@Query("userId") userId: Long, @Query("phId") phId: Long): Call<Result<Any>>
}
