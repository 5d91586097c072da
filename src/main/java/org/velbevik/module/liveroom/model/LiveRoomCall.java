/*
 * Wraps the live-room HTTP service so that each public method starts one request, keeps the
 * returned Call in a field for that endpoint, and turns the service callback into a call on the
 * caller's listener. Requests that return data report through OnResponse.onSuccess or an
 * AjCallback. Requests with no payload report through OnResponse2. Failures reach the caller as an
 * error code and message, except in livePing and isLiveAdmin, which report nothing. Every method
 * except getPresenterList sets its field back to null in both the success and error paths.
 * cancelAll gives each field to BaseModel's cancel so an owner can drop pending requests in one
 * call.
 */
package org.velbevik.module.liveroom.model;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.liveroom.LiveRoomServiceImpl;
import com.example.ajhttp.retrofit.module.liveroom.bean.AgoraToken;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveAdmin;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus2;
import com.example.ajhttp.retrofit.module.liveroom.bean.MsgInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.MusicInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PresentList;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BaseModel;
import org.velbevik.data.UserCenter;
import org.velbevik.http.OnResponse;
import org.velbevik.http.OnResponse2;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;

import retrofit2.Call;

public class LiveRoomCall extends BaseModel {
	/**
	 * Created once in the constructor from the AjRetrofit singleton; every request in this class
	 * goes through it.
	 */
	private LiveRoomServiceImpl mService;
	/**
	 * Each of these fields holds the Call of the latest request to one endpoint. Calling the same
	 * method again before the first request finishes overwrites the field, so cancelAll can only
	 * reach the newest request.
	 */
	private Call mCallCheck;
	private Call mCallGetLiveInfo;
	private Call mCallGetUserIdByName;
	private Call mCallGetDamuByMsgid;
	private Call mCallGetDamuByTime;
	private Call mCallGetProgramMusic;
	private Call mCallInviteGuest;
	private Call mCallRemoveGuest;
	private Call mCallAcceptInvitation;
	private Call mCallApplyGuest;
	private Call mCallAcceptApplication;
	private Call mCallRejectApplication;
	private Call mCallMuteGuest;
	private Call mCalldeleteMsg;
	private Call mCallConfirmApplication;
	private Call mCallConfirmExpire;
	private Call mCallChannelNotify;
	private Call mCallAgoraAuth;
	private Call mCallLivePing;
	private Call mCallIsLiveAdmin;
	private Call mCallGetLiveStatus;
	private Call mCallGetPresenterList;

	public LiveRoomCall() {
		mService = AjRetrofit.getInstance().createLiveRoomService();
	}

	/**
	 * Both success and failure reach onResp.
	 */
	public void check(OnResponse<LiveStatus> onResp) {
		mCallCheck = mService.check(new AjCallback<LiveStatus>() {
			@Override
			public void onResponse(LiveStatus response) {
				if (onResp != null) {
					// The second argument of onSuccess is always null in this class; only the
					// response object is passed on.
					onResp.onSuccess(response, null);
				}
				mCallCheck = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallCheck = null;
			}
		});
	}

	/**
	 * On error the caller is told through onFailure and the pending-call handle is cleared.
	 */
	public void getLiveInfo(long phId, OnResponse<LiveInfo> onResp) {
		mCallGetLiveInfo = mService.getLiveInfo(phId, new AjCallback<LiveInfo>() {
			@Override
			public void onResponse(LiveInfo response) {
				if (onResp != null) {
					onResp.onSuccess(response, null);
				}
				mCallGetLiveInfo = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallGetLiveInfo = null;
			}
		});
	}

	/**
	 * Both success and failure reach onResp.
	 */
	public void getUserIdByName(String username, OnResponse<Long> onResp) {
		mCallGetUserIdByName = mService.getUserIdByName(username, new AjCallback<Long>() {
			@Override
			public void onResponse(Long response) {
				if (onResp != null) {
					onResp.onSuccess(response, null);
				}
				mCallGetUserIdByName = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallGetUserIdByName = null;
			}
		});
	}

	/**
	 * Converts each MsgInfo to LcMsgInfo, dropping null entries, so the list handed on may be
	 * shorter than pageSize or empty. On failure the caller's onError is called.
	 */
	public void getDamuByMsgid(long phId, long msgid, int pageSize, int sort, AjCallback<ArrayList<LcMsgInfo>> onResp) {
		mCallGetDamuByMsgid = mService.getDamuByMsgid(phId, msgid, pageSize, sort, new AjCallback<ArrayList<MsgInfo>>() {
			@Override
			public void onResponse(ArrayList<MsgInfo> response) {
				ArrayList<LcMsgInfo> list = new ArrayList<LcMsgInfo>();
				// The loop expects a non-null response list. For example, a response of [a, null,
				// b] becomes a list of two LcMsgInfo, wrapping a and b in their original order.
				for (MsgInfo info : response)
					if (info != null)
						list.add(new LcMsgInfo(info));
				if (onResp != null) {
					onResp.onResponse(list);
				}
				mCallGetDamuByMsgid = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onError(errCode, errMsg);
				}
				mCallGetDamuByMsgid = null;
			}
		});
	}

	/**
	 * Same conversion as getDamuByMsgid, paged by time instead of with a sort order; null items
	 * are skipped and errors are passed on.
	 */
	public void getDamuByTime(long phId, long msgid, int pageSize, AjCallback<ArrayList<LcMsgInfo>> onResp) {
		mCallGetDamuByTime = mService.getDamuByTime(phId, msgid, pageSize, new AjCallback<ArrayList<MsgInfo>>() {
			@Override
			public void onResponse(ArrayList<MsgInfo> response) {
				ArrayList<LcMsgInfo> list = new ArrayList<LcMsgInfo>();
				// Same conversion as in getDamuByMsgid: null entries are dropped and the order is
				// kept.
				for (MsgInfo info : response)
					if (info != null)
						list.add(new LcMsgInfo(info));
				if (onResp != null) {
					onResp.onResponse(list);
				}
				mCallGetDamuByTime = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onError(errCode, errMsg);
				}
				mCallGetDamuByTime = null;
			}
		});
	}

	/**
	 * Both success and failure reach onResp.
	 */
	public void getProgramMusic(long phId, OnResponse<ArrayList<MusicInfo>> onResp) {
		mCallGetProgramMusic = mService.getProgramMusic(phId, new AjCallback<ArrayList<MusicInfo>>() {
			@Override
			public void onResponse(ArrayList<MusicInfo> response) {
				if (onResp != null) {
					onResp.onSuccess(response, null);
				}
				mCallGetProgramMusic = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallGetProgramMusic = null;
			}
		});
	}

	/**
	 * Like the other OnResponse2 methods below, this reports only success or failure with no
	 * payload, and clears its own field in both paths.
	 */
	public void inviteGuest(long userId, OnResponse2 onResp) {
		// The program id comes from the ILiveRoomImpl singleton at call time rather than from the
		// caller, unlike removeGuest, which takes phId as an argument.
		long phId = ILiveRoomImpl.getInstance().getPhId();
		mCallInviteGuest = mService.inviteGuest(userId, phId, new AjCallback2() {
			@Override
			public void onSuccess() {
				if (onResp != null) {
					onResp.onSuccess();
				}
				mCallInviteGuest = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallInviteGuest = null;
			}
		});
	}

	public void removeGuest(long userId, long phId, OnResponse2 onResp) {
		mCallRemoveGuest = mService.removeGuest(userId, phId, new AjCallback2() {
			@Override
			public void onSuccess() {
				if (onResp != null) {
					onResp.onSuccess();
				}
				mCallRemoveGuest = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallRemoveGuest = null;
			}
		});
	}

	public void acceptInvitation(long phId, OnResponse2 onResp) {
		mCallAcceptInvitation = mService.acceptInvitation(phId, new AjCallback2() {
			@Override
			public void onSuccess() {
				if (onResp != null) {
					onResp.onSuccess();
				}
				mCallAcceptInvitation = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallAcceptInvitation = null;
			}
		});
	}

	public void applyGuest(long phId, String reason, OnResponse2 onResp) {
		mCallApplyGuest = mService.applyGuest(phId, reason, new AjCallback2() {
			@Override
			public void onSuccess() {
				if (onResp != null) {
					onResp.onSuccess();
				}
				mCallApplyGuest = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallApplyGuest = null;
			}
		});
	}

	public void acceptApplication(long userId, long phId, OnResponse2 onResp) {
		mCallAcceptApplication = mService.acceptApplication(userId, phId, new AjCallback2() {
			@Override
			public void onSuccess() {
				if (onResp != null) {
					onResp.onSuccess();
				}
				mCallAcceptApplication = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallAcceptApplication = null;
			}
		});
	}

	public void rejectApplication(long userId, long phId, OnResponse2 onResp) {
		mCallRejectApplication = mService.rejectApplication(userId, phId, new AjCallback2() {
			@Override
			public void onSuccess() {
				if (onResp != null) {
					onResp.onSuccess();
				}
				mCallRejectApplication = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallRejectApplication = null;
			}
		});
	}

	public void muteGuest(long userId, long phId, boolean isMute, OnResponse2 onResp) {
		// The boolean becomes the string the service expects: true sends "mute" and false sends
		// "unMute".
		mCallMuteGuest = mService.muteGuest(userId, phId, isMute ? "mute" : "unMute", new AjCallback2() {
			@Override
			public void onSuccess() {
				if (onResp != null) {
					onResp.onSuccess();
				}
				mCallMuteGuest = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallMuteGuest = null;
			}
		});
	}

	public void deleteMsg(long phId, long msgid, OnResponse2 onResp) {
		mCalldeleteMsg = mService.deleteMsg(phId, msgid, new AjCallback2() {
			@Override
			public void onSuccess() {
				if (onResp != null) {
					onResp.onSuccess();
				}
				mCalldeleteMsg = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCalldeleteMsg = null;
			}
		});
	}

	public void confirmApplication(long phId, OnResponse2 onResp) {
		mCallConfirmApplication = mService.confirmApplication(phId, new AjCallback2() {
			@Override
			public void onSuccess() {
				if (onResp != null) {
					onResp.onSuccess();
				}
				mCallConfirmApplication = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallConfirmApplication = null;
			}
		});
	}

	public void confirmExpire(long phId, long userId, OnResponse2 onResp) {
		mCallConfirmExpire = mService.confirmExpire(phId, userId, new AjCallback2() {
			@Override
			public void onSuccess() {
				if (onResp != null) {
					onResp.onSuccess();
				}
				mCallConfirmExpire = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallConfirmExpire = null;
			}
		});
	}

	public void channelNotify(String type, long userId, long phId, OnResponse2 onResp) {
		mCallChannelNotify = mService.channelNotify(type, userId, phId, new AjCallback2() {
			@Override
			public void onSuccess() {
				if (onResp != null) {
					onResp.onSuccess();
				}
				mCallChannelNotify = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallChannelNotify = null;
			}
		});
	}

	public void agoraAuth(String type, String appId, String channelName, OnResponse<AgoraToken> onResp) {
		// a request already in flight is not started again
		if (isExecuted(mCallAgoraAuth) && !isCanceled(mCallAgoraAuth))
			return;
		mCallAgoraAuth = mService.agoraAuth(type, appId, channelName, new AjCallback<AgoraToken>() {
			@Override
			public void onResponse(AgoraToken response) {
				if (onResp != null) {
					onResp.onSuccess(response, null);
				}
				mCallAgoraAuth = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallAgoraAuth = null;
			}
		});
	}

	/**
	 * Fire-and-forget: there is no listener, and the result or error only clears the handle.
	 */
	public void livePing(long phId) {
		mCallLivePing = mService.livePing(phId, new AjCallback2() {
			@Override
			public void onSuccess() {
				mCallLivePing = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				mCallLivePing = null;
			}
		});
	}

	public void isLiveAdmin(long phId) {
		// The request is skipped when there is no valid program id or no logged-in user; for
		// example, phId 0 or a logged-out user sends nothing.
		if (phId <= 0 || !UserCenter.getInstance().isLogin())
			return;
		mCallIsLiveAdmin = mService.isLiveAdmin(phId, new AjCallback<LiveAdmin>() {
			@Override
			public void onResponse(LiveAdmin response) {
				// Only a non-null response with isAdmin true has an effect: the program id is
				// recorded in UserCenter. A false result or an error changes nothing and is not
				// reported.
				if (response != null && response.isAdmin) {
					UserCenter.getInstance().putAdminAuthority(phId);
				}
				mCallIsLiveAdmin = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				mCallIsLiveAdmin = null;
			}
		});
	}

	public void getLiveStatus(long topicId, long phId, OnResponse<LiveStatus2> onResp) {
		mCallGetLiveStatus = mService.getLiveStatus(topicId, phId, new AjCallback<LiveStatus2>() {
			@Override
			public void onResponse(LiveStatus2 response) {
				if (onResp != null) {
					onResp.onSuccess(response, null);
				}
				mCallGetLiveStatus = null;
			}

			@Override
			public void onError(String errCode, String errMsg) {
				if (onResp != null) {
					onResp.onFailure(errCode, errMsg);
				}
				mCallGetLiveStatus = null;
			}
		});
	}

	public void getPresenterList(long programId, int roomType, long presenterId, AjCallback<PresentList> callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Example: roomType 1 sends p, t, type and presenterId. Any other roomType sends only p, t
		// and type, and presenterId is ignored. t is always 0.
		params.put("p", programId);
		params.put("t", 0);
		params.put("type", roomType);
		if (roomType == 1) {
			params.put("presenterId", presenterId);
		}
		// The caller's callback is handed to the service unchanged, so nothing here clears this
		// field when the request completes.
		mCallGetPresenterList = mService.getPresenterList(params, callback);
	}

	@Override
	public void cancelAll() {
		cancel(mCallCheck);
		cancel(mCallGetLiveInfo);
		cancel(mCallGetUserIdByName);
		cancel(mCallGetDamuByMsgid);
		cancel(mCallGetDamuByTime);
		cancel(mCallGetProgramMusic);
		cancel(mCallInviteGuest);
		cancel(mCallRemoveGuest);
		cancel(mCallAcceptInvitation);
		cancel(mCallApplyGuest);
		cancel(mCallAcceptApplication);
		cancel(mCallRejectApplication);
		cancel(mCallMuteGuest);
		cancel(mCalldeleteMsg);
		cancel(mCallConfirmApplication);
		cancel(mCallConfirmExpire);
		cancel(mCallChannelNotify);
		cancel(mCallAgoraAuth);
		cancel(mCallLivePing);
		cancel(mCallIsLiveAdmin);
		cancel(mCallGetLiveStatus);
		cancel(mCallGetPresenterList);
	}
}
