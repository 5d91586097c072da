/*
 * Declares, for Retrofit, the live room's HTTP calls. They cover the co-host steps of applying,
 * accepting, rejecting, inviting and expiry, plus live info and push status, muting, and starting,
 * ending and saving the stream. They also cover gift, award and donation queries, posting,
 * fetching and deleting barrage messages, streaming auth, room capacity, warm-up music, admin and
 * ban checks, behavior sync, winners and log upload. Each method returns a Call that sends nothing
 * until the caller executes or enqueues it, and the reply is read into Result, typed with the bean
 * named where one is given.
 */
package org.velbevik.liveroom.model.service;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.LiveRoomCapacity;
import com.belnoro.android.base.bean.LiveStatus;
import com.belnoro.android.support.http.bean.Result;
import com.belnoro.android.support.polling.bean.MsgInfo;
import com.belnoro.android.support.polling.bean.MusicInfo;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

import org.velbevik.liveroom.model.bean.LiveAdmin;
import org.velbevik.liveroom.model.bean.WinnerInfo;
import org.velbevik.newliveroom.bean.AwardDetail;
import org.velbevik.newliveroom.bean.AwardList;
import org.velbevik.newliveroom.bean.DanMuBean;
import org.velbevik.newliveroom.bean.GiftMoneyBean;
import org.velbevik.newliveroom.bean.LiveParams;
import org.velbevik.newliveroom.bean.LiveToken;
import org.velbevik.newliveroom.bean.PresentList;
import org.velbevik.newliveroom.bean.PresenterGiftList;
import org.velbevik.newliveroom.bean.RecommendLiveAudios;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LiveRoomService {

    /**
     * Interface fields are implicitly public, static and final, and these are compile-time
     * constants, so their values are inlined into the classes that use them. Changing one
     * therefore means recompiling those users, and changing the text changes whatever it is
     * compared with or sent as. Several share their text with method names below, such as
     * getGiftsList, getPresenterList and donateGifts.
     */
    public static final String ENTER_ROOM = "enterRoom" ;              // 进入房间
    public static final String LEAVE_ROOM = "leaveRoom" ;              // 离开房间
    public static final String GET_GIFTS_LIST = "getGiftsList" ;       // 获取礼物列表
    public static final String GET_PRESENTER_LIST = "getPresenterList" ;       // 获取打赏列表
    public static final String GET_TOTAL_AWARDS = "getTotalAwards" ;   // 获取总的打赏金额
    public static final String GET_GIFT_LIST = "getGiftList" ;          // 获取金额
    public static final String GET_PRESENTER_GIFT_LIST = "getPresenterGiftList" ;       // 获取礼物
    public static final String GET_AWARD_LIST = "getAwardList" ;       // 获取打赏排行
    public static final String GET_AWARD_DETAIL_LIST = "getAwardDetailList" ;       // 获取时时打赏
    public static final String DONATE_GIFTS = "donateGifts" ;       // 打赏


    /**
     * The value matches the muteLive method below, which takes the room id as a String and the
     * mute action as an int.
     */
    public static final String MUTE_LIVE = "muteLive" ;     //主播禁言开关rtmp

    /**
     * These three values share their text with the endLive, startLive and saveLive methods, each
     * of which sends only the room id, as a string.
     */
    public static final String END_LIVE = "endLive" ;                  // 停止推流
    public static final String START_LIVE = "startLive" ;              // 开始推流
    public static final String SAVE_LIVE = "saveLive" ;                // 保存录像

    /**
     * These are plain strings, and channelNotify accepts any String as its type, so nothing here
     * limits that argument to these values.
     */
    public static final String AUTH_CHANNEL = "channel" ;
    /**
     * Kept as strings rather than an enum, so the compiler does not check that a type string
     * passed around is one of the four notification values.
     */
    public static final String NOTIFY_INVITATION_EXPIRE = "invitationExpire" ;
    public static final String NOTIFY_JOIN = "join" ;
    public static final String NOTIFY_LEAVE = "leave" ;
    public static final String NOTIFY_REJECT_INVITATION = "rejectInvitation" ;


    /**
     * 主播礼物列表
     */
    @GET("v23/get_gifts_list.php")
    Call<Result<PresenterGiftList>> getGiftsList();

    /**
     * 申请连麦
     */
    @GET("v14/apply_guest.php")
    Call<Result> applyGuest(@Query("phId") long phId, @Query("reason") String reason);

    /**
     * 接受连麦
     */
    @GET("v14/accept_application.php")
    Call<Result> acceptApplication(@Query("userId") long userId, @Query("phId") long phId);

    /**
     * 拒绝连麦
     */
    @GET("v14/reject_application.php")
    Call<Result> rejectApplication(@Query("userId") long userId, @Query("phId") long phId);

    /**
     * 结束过期
     * @param userId 观众id
     * @param phId phId
     */
    @GET("v14/confirm_expire.php")
    Call<Result> confirmExpire(@Query("phId") long phId, @Query("userId") long userId);

    /**
     * 获取直播信息v3
     */
    @GET("v14/get_live_info.php")
    Call<Result<LiveInfo>> getLiveInfo(@Query("phId") long phId);

    /**
     * 禁言用户
     * @param guestId 用户id
     * @param phId phId
     * @param mute action
     */
    @GET("v14/mute_guest.php")
    Call<Result> muteGuest(@Query("guestId") long guestId, @Query("phId") long phId, @Query("action") String mute);

    /**
     * 发起人回到房间
     * @param phId phId
     */
    @GET("v14/live_ping.php")
    Call<Result> livePing(@Query("phId") long phId);

    /**
     * 发起人踢掉用户，或者要求下麦
     * @param phId phId
     * @param userId 用户id
     */
    @GET("v14/remove_guest.php")
    Call<Result> removeGuest(@Query("userId") long userId, @Query("phId") long phId);

    /**
     * 接听邀请
     * @param phId phId
     */
    @GET("v14/accept_invitation.php")
    Call<Result> acceptInvitation(@Query("phId") long phId);

    /**
     * 主播确认连麦
     * @param phId phId
     */
    @GET("v14/confirm_application.php")
    Call<Result> confirmApplication(@Query("phId") long phId);

    /**
     * 获取直播间推流状态
     *
     * @param topicId topicId
     * @param phId    phId
     * @return Result
     */
    @GET("getLiveStatus.php")
    Call<Result<LiveStatus>> getLiveStatus(@Query("topicId") long topicId, @Query("phid") long phId);

    /**
     * 设置频道通知
     *
     * @param action action
     * @param userId userId
     * @param phId   phId
     * @return Result
     */
    @GET("v14/channel_notify.php")
    Call<Result> channelNotify(@Query("type") String action, @Query("userId") long userId,
                               @Query("phId") long phId);

    /**
     * 禁麦禁言
     *
     * @param phId phId
     * @param action action
     * @return Result
     */
    @GET("mute_live.php")
    Call<Result> muteLive(@Query("phId") String phId, @Query("action") int action);

    /**
     * 主播开始推流
     *
     * @param phId phId
     * @return Result
     */
    @GET("start_live.php")
    Call<Result> startLive(@Query("phId") String phId);

    /**
     * 主播停止推流
     *
     * @param phId phId
     * @return Result
     */
    @GET("end_live.php")
    Call<Result> endLive(@Query("phId") String phId);

    /**
     * 保存录像
     *
     * @param phId phId
     * @return Result
     */
    @GET("save_live.php")
    Call<Result> saveLive(@Query("phId") String phId);

    /**
     * 获取礼物金额
     *
     * @return Result
     */
    @GET("get_gift_list.php")
    Call<Result<GiftMoneyBean>> getGiftList(@QueryMap Map<String, Object> data);

    /**
     * 获取直播主持人信息
     *
     * @param data params
     * @return Result
     */
    @GET("v6/get_presenter_list.php")
    Call<Result<PresentList>> getPresenterList(@QueryMap Map<String, Object> data);

    /**
     * 获取礼物总计排行
     *
     * @return Rusult
     */
    @GET("v23/get_total_awards.php")
    Call<Result<AwardList>> getTotalAwards(@QueryMap Map<String, Object> data);

    /**
     * 获取打赏排行榜
     *
     * @return Rusult
     */
    @GET("v23/get_award_list.php")
    Call<Result<AwardList>> getAwardList(@QueryMap Map<String, Object> data);

    /**
     * 获取实时打赏(时时动态打赏)
     *
     * @return Rusult
     */
    @GET("v23/get_award_detail_list.php")
    Call<Result<AwardDetail>> getAwardDetailList(@QueryMap Map<String, Object> data);

    /**
     * 获取主播礼物列表
     *
     * @return Rusult
     */
    @GET("v9/get_presenter_gift_list.php")
    Call<Result<PresenterGiftList>> getPresenterGiftList(@QueryMap Map<String, Object> params);

    /**
     * 打赏礼物
     *
     * @return Rusult
     */
    @GET("v23/donate_gifts.php")
    Call<Result> donateGifts(@QueryMap Map<String, Object> params);

    /**
     * 鉴权
     *
     * @return Result
     */
    @GET("qiniu_auth.php")
    Call<Result<LiveToken>> liveAuth(@Query("ph_id") String phId);

    /**
     * 检查直播间容量
     *
     * @return Result
     */
    @GET("check_lightroom_capacity.php")
    Call<Result<LiveRoomCapacity>> checkLightroomCapacity(@Query("phId") String phId);

    /**
     * 删除弹幕
     **/
    @GET("v14/delete_barrage.php")
    Call<Result> deleteMsg(@Query("phId") long phId, @Query("msgid") long msgid);

    /**
     * 获取推荐直播列表
     *
     * @return Result
     */
    @GET("v10/get_recommend_live_list.php")
    Call<Result<RecommendLiveAudios>> getRecommendLiveList(@Query("userId") long userId);

    /**
     * 发送弹幕
     *
     * @param data params
     * @return Result
     */
    @FormUrlEncoded
    @POST("v3/post_danmu.php")
    Call<Result<DanMuBean>> postDanmu(@FieldMap Map<String, Object> data);

    /**
     * 根据msgid 取弹幕
     *
     * @param data params
     * @return Result
     */
    @FormUrlEncoded
    @POST("/index.php?r=live/live-room/reply-history-v2")
    Call<Result<ArrayList<MsgInfo>>> getDamuByMsgid(@FieldMap Map<String, Object> data);


    /**
     * 获取准备状态
     * @return Result
     */
    @POST("/check_live_status.php")
    Call<Result<LiveParams>> checkLiveStatus();

    /**
     *  查询节目热场音乐列表
     */
    @GET("v10/get_program_music.php")
    Call<Result<ArrayList<MusicInfo>>> getProgramMusic(@Query("phId") long phId);

    /**
     * 获取房管身份
      */
    @GET("/v14/is_live_admin.php")
	Call<Result<LiveAdmin>> isLiveAdmin(@Query("phId") long phId);

    /**
     * 用户禁言
     */
    @GET("v12/liveroom_user_ban.php")
    Call<Result<String>> userBan(@Query("msg_id") long msgId, @Query("banOperate") int banOperate);

    /**
     * 同步直播间行为
     */
    @FormUrlEncoded
    @POST("/index.php?r=live/live-room/sync-behavior")
    Call<Result<String>> syncBehavior(@FieldMap Map<String, Object> data);

    /**
     * 根据用户名获取用户id
     */
    @GET("/getUserIdByName.php")
    Call<Result<Long>> getUserIdByName(@Query("username") String username);

    /**
     * 获取中奖的情况
     */
    @GET("v11/get_winner_list.php")
    Call<Result<ArrayList<WinnerInfo>>> getWinnerList(@Query("phId") long phId, @Query("i") int i, @Query("c") int c);

    /**
     * 上传日志
     * @param log 文件
     * @return 对象
     */
    @Multipart
    @POST("v1/uploadBocaiLog.php")
    Call<Result<String>> uploadBocaiLog(@Part MultipartBody.Part log);

    /**
     * 邀请连麦
     * @param userId userId
     * @param phId phId
     * @return Result
     */
    @GET("v14/invite_guest.php")
    Call<Result> inviteGuest(@Query("userId") long userId, @Query("phId") long phId);
}
