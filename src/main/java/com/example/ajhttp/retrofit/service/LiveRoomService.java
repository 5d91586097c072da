/*
 * Declares live-room endpoints for status, danmu messages, moderation, voice-channel auth, guest
 * applications and invitations, music, live info and winners, plus string constants for custom
 * types. Each method builds a Call typed by Result's payload. Paths with a leading "/" resolve
 * from the host root; the rest resolve against the base URL's path.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.liveroom.bean.AgoraToken;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveAdmin;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus2;
import com.example.ajhttp.retrofit.module.liveroom.bean.MsgInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.MusicInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PresentList;
import com.example.ajhttp.retrofit.module.liveroom.bean.WinnerInfo;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LiveRoomService {
	// ===============自定义类型===================
	public static final String AUTH_CHANNEL = "channel";

	// =================自定义类型的内容================
	public static final String ENTER_ROOM = "enterRoom";
	public static final String LEAVE_ROOM = "leaveRoom";

	// =================离开或进入的内容================
	public static final String NOTIFY_JOIN = "join";
	public static final String NOTIFY_LEAVE = "leave";
	public static final String NOTIFY_REJECT_INVITATION = "rejectInvitation";
	public static final String NOTIFY_INVITATION_EXPIRE = "invitationExpire";

	@GET("/getUserIdByName.php")
	Call<Result<Long>> getUserIdByName(@Query("username") String username);

	@POST("/check_live_status.php")
	Call<Result<LiveStatus>> check();

	@GET("getLiveStatus.php")
	Call<Result<LiveStatus2>> getLiveStatus(@Query("topicId") long topicId, @Query("phid") long phid);

	@GET("v10/get_danmu_bytime.php")
	Call<Result<ArrayList<MsgInfo>>> getDamuByTime(@Query("phId") long phId, @Query("lastId") long lastId, @Query("pageSize") int pageSize);

	@GET("v10/get_danmu_bymsgid.php")
	Call<Result<ArrayList<MsgInfo>>> getDamuByMsgid(@Query("phId") long phId, @Query("msgid") long msgid, @Query("pageSize") int pageSize, @Query("sort") int sort);

	@GET("v14/delete_barrage.php")
	Call<Result> deleteMsg(@Query("phId") long phId, @Query("msgid") long msgid);

	@GET("v12/liveroom_user_ban.php")
	Call<Result<String>> userBan(@Query("msg_id") long msg_id, @Query("banOperate") int banOperate);

	@GET("/v14/is_live_admin.php")
	Call<Result<LiveAdmin>> isLiveAdmin(@Query("phId") long phId);

	@GET("agora_auth.php")
	Call<Result<AgoraToken>> agoraAuth(@Query("type") String type, @Query("appId") String appId, @Query("channelName") String channelName);

	@GET("v14/channel_notify.php")
	Call<Result> channelNotify(@Query("type") String type, @Query("userId") long userId, @Query("phId") long phId);

	@GET("v14/confirm_expire.php")
	Call<Result> confirmExpire(@Query("phId") long phId, @Query("userId") long userId);

	@GET("v6/get_presenter_list.php")
	Call<Result<PresentList>> getPresenterList(@QueryMap Map<String, Object> map);

	@GET("v14/apply_guest.php")
	Call<Result> applyGuest(@Query("phId") long phId, @Query("reason") String reason);

	@GET("v14/confirm_application.php")
	Call<Result> confirmApplication(@Query("phId") long phId);

	@GET("v14/reject_application.php")
	Call<Result> rejectApplication(@Query("userId") long userId, @Query("phId") long phId);

	@GET("v14/live_ping.php")
	Call<Result> livePing(@Query("phId") long phId);

	@GET("v10/get_program_music.php")
	Call<Result<ArrayList<MusicInfo>>> getProgramMusic(@Query("phId") long phId);

	@GET("v14/get_live_info.php")
	Call<Result<LiveInfo>> getLiveInfo(@Query("phId") long phId);

	@POST("v2/post_danmu.php")
	Call<Result<String>> postDanmu(@QueryMap Map<String, Object> map);

	@GET("v14/accept_application.php")
	Call<Result> acceptApplication(@Query("userId") long userId, @Query("phId") long phId);

	@GET("v14/remove_guest.php")
	Call<Result> removeGuest(@Query("userId") long userId, @Query("phId") long phId);

	@GET("v14/invite_guest.php")
	Call<Result> inviteGuest(@Query("userId") long userId, @Query("phId") long phId);

	@GET("v14/accept_invitation.php")
	Call<Result> acceptInvitation(@Query("phId") long phId);

	@GET("v14/mute_guest.php")
	Call<Result> muteGuest(@Query("guestId") long guestId, @Query("phId") long phId, @Query("action") String action);

	@GET("v11/get_winner_list.php")
	Call<Result<ArrayList<WinnerInfo>>> getWinnerList(@Query("phId") long phId, @Query("i") int i, @Query("c") int c);
}
