/*
 * Retrofit declarations for the live-room client: room info and status, watch counts, barrage
 * posting and deletion, gifts and award rankings, agent lists and room creation. Each method only
 * builds a Call, nothing is sent until the caller runs execute or enqueue, and every response is
 * wrapped in Result. Parameters travel in one of three ways: @Query and @QueryMap go in the URL,
 * @FieldMap goes in a form body (which needs @FormUrlEncoded), and @Body goes through the
 * configured converter.
 */
package org.velbevik.newliveroom.service

import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.bean.LiveRoomCapacity
import com.belnoro.android.base.bean.LiveRoomUserInfo
import com.belnoro.android.base.bean.LiveStatus
import com.belnoro.android.base.bean.OpenLiveChoicePageBean
import com.belnoro.android.support.http.bean.Result
import com.belnoro.android.support.polling.bean.MsgInfo
import com.belnoro.android.support.polling.bean.MusicInfo

import org.velbevik.brand.model.bean.ActiveStatus
import org.velbevik.newliveroom.bean.AgentListBean
import org.velbevik.newliveroom.bean.AwardBean
import org.velbevik.newliveroom.bean.AwardDetail
import org.velbevik.newliveroom.bean.AwardDetailBean
import org.velbevik.newliveroom.bean.AwardList
import org.velbevik.newliveroom.bean.DanMuBean
import org.velbevik.newliveroom.bean.GiftMoneyBean
import org.velbevik.newliveroom.bean.LiveEndAwardDetail
import org.velbevik.newliveroom.bean.LiveParams
import org.velbevik.newliveroom.bean.LiveUserState
import org.velbevik.newliveroom.bean.OpenLiveCreateRoomBean
import org.velbevik.newliveroom.bean.PresentList
import org.velbevik.newliveroom.bean.PresenterGiftList
import org.velbevik.newliveroom.bean.RecommendLiveAudios

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Paths that start with a slash resolve against the host root and drop any path segment of the
 * base URL. Paths without one are appended to the base URL's path, so keep the leading slash, or
 * its absence, when editing a path.
 */
interface LiveRoomService {

    @GET("v14/get_live_info.php")
    fun getLiveInfo(@Query("phId") phId: Long): Call<Result<LiveInfo>>

    @FormUrlEncoded
    @POST("/v14/getLiveRoomWatchCount.php")
    fun getLiveRoomWatchCount(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<String>>

    //直播间刷新接口
    @GET("getLiveStatus.php")
    fun getLiveStatus(@Query("topicId") topicId: Long, @Query("phid") phid: Long): Call<Result<LiveStatus>>

    @POST("/check_live_status.php")
    fun checkLiveStatus(): Call<Result<LiveParams>>

    @FormUrlEncoded
    @POST("/index.php?r=live/live-room/sync-behavior")
    fun syncBehavior(@FieldMap param: Map<String, @JvmSuppressWildcards Any?>): Call<Result<String>>

    /**
     * type, userId and phId go into the URL query string, and Retrofit leaves out a query
     * parameter whose value is null.
     */
    @GET("v14/channel_notify.php")
    fun channelNotify(@Query("type") type: String?, @Query("userId") userId: Long, @Query("phId") phId: Long): Call<Result<Any>>

    @GET("v12/liveroom_user_ban.php")
    fun userBan(@Query("msg_id") msgId: Long, @Query("banOperate") banOperate: Int): Call<Result<String>>

    @GET("v14/delete_barrage.php")
    fun deleteMsg(@Query("phId") phId: Long, @Query("msgid") msgid: Long): Call<Result<Any>>

    @FormUrlEncoded
    @POST("v3/post_danmu.php")
    fun postDanmu(@FieldMap param: Map<String, @JvmSuppressWildcards Any?>?): Call<Result<DanMuBean>>

    @FormUrlEncoded
    @POST("/index.php?r=live/live-room/reply-history-v2")
    fun getDamuByMsgid(@FieldMap param: Map<String, @JvmSuppressWildcards Any?>?): Call<Result<ArrayList<MsgInfo>>>

    /**
     * phId is a String here, unlike the Long used elsewhere, and a null value drops the parameter
     * from the URL.
     */
    @GET("check_lightroom_capacity.php")
    fun checkLightroomCapacity(@Query("phId") phId: String?): Call<Result<LiveRoomCapacity>>

    @FormUrlEncoded
    @POST("/v14/check_live_user.php")
    fun checkLiveUser(@FieldMap param: Map<String, @JvmSuppressWildcards Any?>): Call<Result<LiveUserState>>

    @FormUrlEncoded
    @POST("index.php?r=live/event-list")
    fun getActiveStatus(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<ArrayList<ActiveStatus>>>

    /**
     * The index.php?r= query string stays part of the relative URL, and Retrofit appends any
     * further query parameters after it. The HashMap body goes through the converter.
     */
    @POST("index.php?r=bocai/create-live-room")
    fun createOpenLiveRoom(@Body params: HashMap<String, Any>): Call<Result<OpenLiveCreateRoomBean>>

    @POST("index.php?r=aha/models")
    fun getAgentList(@Body params: HashMap<String, Any>): Call<Result<AgentListBean>>

    @POST("index.php?r=aha/update")
    fun updateAgent(@Body params: HashMap<String, Any>): Call<Result<Any>>
    /**
     * 获取当前用户打开直播弹框的可选分区列表
     */
    @GET("/get_user_program_list.php")
    fun getProgramList(): Call<Result<ArrayList<OpenLiveChoicePageBean>>>

    @GET("v10/get_program_music.php")
    fun getProgramMusic(@Query("phId") phId: Long): Call<Result<ArrayList<MusicInfo>>>

    @GET("get_gift_list.php")
    fun getGiftList(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<GiftMoneyBean>>

    @GET("v23/donate_gifts.php")
    fun donateGifts(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<Any>>

    @GET("v6/get_presenter_list.php")
    fun getPresenterList(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<PresentList>>

    @GET("v9/get_presenter_gift_list.php")
    fun getPresenterGiftList(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<PresenterGiftList>>

    @GET("v10/get_recommend_live_list.php")
    fun getRecommendLiveList(): Call<Result<RecommendLiveAudios>>

    @GET("v14/get_live_info_ext.php")
    fun getLiveInfoExtra(@Query("phId") phId: Long): Call<Result<LiveInfo>>

    @GET("/getUserIdByName.php")
    fun getUserIdByName(@Query("username") username: String?): Call<Result<Long>>

    /**
     * getGiftsList and getGiftsList2 declare the same path and return type, so they issue
     * identical requests.
     */
    @GET("v23/get_gifts_list.php")
    fun getGiftsList(): Call<Result<PresenterGiftList>>

    @GET("v23/get_gifts_list.php")
    fun getGiftsList2(): Call<Result<PresenterGiftList>>

    @GET("v23/get_total_awards.php")
    fun getTotalAwards(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>?): Call<Result<AwardList>>

    /**
     * Unlike getTotalAwards, this v23 call sends its map as a POST body instead of as URL query
     * parameters.
     */
    @POST("v23/get_award_detail.php")
    fun getLiveEndAwardDetail(@Body params: Map<String, @JvmSuppressWildcards Any?>?): Call<Result<LiveEndAwardDetail>>

    @FormUrlEncoded
    @POST("/v14/apply_guest_list.php")
    fun getApplyGuestList(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<ArrayList<Guest>>>

    /**
     * The result type is Any, so the converter returns whatever structure the payload has and
     * callers must inspect it themselves.
     */
    @GET("/get_my_demand_count.php")
    fun getOnDemandCount(): Call<Result<Any>>
    /**
     * 获取新版累计礼物分页
     */
    @POST("v23/get_award_new_list.php")
    fun getAwardList(@Body params: Map<String, @JvmSuppressWildcards Any>?): Call<Result<ArrayList<AwardBean>>>

    /**
     * 获取打赏贡献榜
     */
    @POST("v23/get_award_rich_new_list.php")
    fun getUserRank(@Body params: Map<String, @JvmSuppressWildcards Any>?): Call<Result<ArrayList<AwardDetailBean>>>


    /**
     * 获取送礼记录分页
     */
    @POST("v23/get_award_detail_new_list.php")
    fun getAwardDetailListNew(@Body params: Map<String, @JvmSuppressWildcards Any>?): Call<Result<ArrayList<AwardDetailBean>>>

    @GET("v23/get_award_detail_list.php")
    fun getAwardDetailList(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>?): Call<Result<AwardDetail>>

    /**
     * This sends its parameters as a body, whereas PhoneLiveRoomService.saveLive hits the same
     * path with phId as a GET query.
     */
    @POST("save_live.php")
    fun saveLive(@Body param: Map<String, @JvmSuppressWildcards Any?>): Call<Result<Any>>

    @POST("v14/get_user_info.php")
    fun getUserInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<ArrayList<LiveRoomUserInfo>>>
}
