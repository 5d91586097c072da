/*
 * Sends live-room HTTP requests through a service built once from AjRetrofit, each public method
 * building its parameters and issuing one request. Requests named by string go through the
 * inherited call and callWithoutCancel helpers. The other requests keep their returned Call in a
 * field per endpoint so that cancelAll can cancel them together. Several wrapped callbacks clear
 * their field when the request finishes. isLiveAdmin also records admin rights in mAdminAuthority
 * for later lookups by live id.
 */
package org.velbevik.liveroom.model;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.LiveRoomCapacity;
import com.belnoro.android.base.bean.LiveStatus;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.polling.bean.MsgInfo;
import com.belnoro.android.support.polling.bean.MusicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import org.velbevik.liveroom.model.bean.LiveAdmin;
import org.velbevik.liveroom.model.service.LiveRoomServiceImpl;
import org.velbevik.newliveroom.bean.AwardDetail;
import org.velbevik.newliveroom.bean.AwardList;
import org.velbevik.newliveroom.bean.DanMuBean;
import org.velbevik.newliveroom.bean.GiftMoneyBean;
import org.velbevik.newliveroom.bean.LcMsgInfo;
import org.velbevik.newliveroom.bean.LiveParams;
import org.velbevik.newliveroom.bean.LiveToken;
import org.velbevik.newliveroom.bean.PresentList;
import org.velbevik.newliveroom.bean.PresenterGiftList;

import retrofit2.Call;

public class LiveRoomCall extends BaseModel<LiveRoomServiceImpl> {

    private Call mCallCheck;
    private Call mCallGetLiveInfo;
    private Call mCallGetUserIdByName;
    private Call mCallGetDamuByMsgid;
    private Call mCallSync;
    private Call mCallGetProgramMusic;
    private Call mCalldeleteMsg;
    private Call mCallInviteGuest;
    private Call mCallRemoveGuest;
    private Call mCallAcceptInvitation;
    private Call mCallApplyGuest;
    private Call mCallAcceptApplication;
    private Call mCallRejectApplication;
    private Call mCallMuteGuest;
    private Call mCallConfirmApplication;
    private Call mCallConfirmExpire;
    private Call mCallChannelNotify;
    private Call mCallLiveAuth;
    private Call mCallLivePing;
    private Call mCallIsLiveAdmin;
    private Call mCallGetLiveStatus;
    private Call mCallLogReport;
    private Call mCallPostDanmu;

    private Call mCallCheckLightroomCapacity;

    /**
     * Only ever gains true entries, added by isLiveAdmin. Nothing here removes an entry, so a
     * later non-admin answer leaves an earlier true in place.
     */
    public final HashMap<Long, Boolean> mAdminAuthority = new HashMap<>();

    /**
     * Every request in this class goes through this one service instance.
     */
    public LiveRoomCall() {
        mService = AjRetrofit.getInstance().getServiceImpl(LiveRoomServiceImpl.class);
    }

    /**
     * This and the next three send a request by name with no callback, so the caller never hears
     * the result.
     */
    public void startLive(String longitude) {
        callWithoutCancel("startLive", longitude);
    }

    public void endLive(String longitude) {
        callWithoutCancel("endLive", longitude);
    }

    public void muteLive(String phId,int switchable) {
        callWithoutCancel("muteLive", phId,switchable);
    }

    public void saveLive(String longitude) {
        callWithoutCancel("saveLive", longitude);
    }

    public void getTotalAwards(Map<String, Object> map, AjCallback<AwardList> onResp) {
        call("getTotalAwards", onResp, map);
    }

    public void getAwardDetailList(Map<String, Object> map, AjCallback<AwardDetail> onResp) {
        call("getAwardDetailList", onResp, map);
    }

    public void getAwardList(Map<String, Object> map, AjCallback<AwardList> onResp) {
        call("getAwardList", onResp, map);
    }

    public void getGiftList(Map<String, Object> map, AjCallback<GiftMoneyBean> onResp) {
        call("getGiftList", onResp, map);
    }

    public void getGiftsList(AjCallback<PresenterGiftList> onResp) {
        call("getGiftsList", onResp);
    }

    public void donateGifts(String money, boolean force, AjCallback<Object> onResp) {
        Map<String, Object> map = new HashMap<>();
        map.put("v", money);
        // The force flag is sent as "1" when true and as an empty string when false.
        map.put("force", force ? "1" : "");
        call("donateGifts", onResp, map);
    }

    public void getPresenterGiftList(int type, int phId, int programId, AjCallback<PresenterGiftList> onResp) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("phId", phId);
        map.put("programId", programId);
        call("getPresenterGiftList", onResp, map);
    }

    public void getPresenterList(long phId, final int type, long presenterId, final AjCallback<PresentList> onResp) {
        Map<String, Object> map = new HashMap<>();
        // "t" is always 0. presenterId is sent only when type is 1, so a call with type 0 omits
        // it.
        map.put("p", phId);
        map.put("t", 0);
        map.put("type", type);
        if (type == 1) {
            map.put("presenterId", presenterId);
        }
        call("getPresenterList", onResp, map);
    }

    public void checkLiveStatus(final AjCallback<LiveParams> onResp) {
        // The Call is kept only so cancelAll can cancel it. Nothing clears this field when the
        // request completes.
        mCallCheck = mService.checkLiveStatus(onResp);
    }

    public void getLiveInfo(long phId, final AjCallback<LiveInfo> onResp) {
        mCallGetLiveInfo = mService.getLiveInfo(phId, onResp);
    }

    public void getUserIdByName(String userName, final AjCallback<Long> onResp) {
        mCallGetUserIdByName = mService.getUserIdByName(userName, onResp);
    }

    /**
     * Wraps onResp so that the server's MsgInfo list reaches the caller as LcMsgInfo.
     */
    public void getDamuByMsgid(final long phId, long msgid, int pageSize, int sort, final AjCallback<ArrayList<LcMsgInfo>> onResp) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("msgid", msgid);
        map.put("phId", phId);
        map.put("pageSize", pageSize);
        map.put("sort", sort);
        mCallGetDamuByMsgid = mService.getDamuByMsgid(map, new AjCallback<ArrayList<MsgInfo>>() {
            @Override
            public void onResponse(ArrayList<MsgInfo> data) {
                ArrayList<LcMsgInfo> lcMsgInfos = new ArrayList<>();
                for (MsgInfo msgInfo : data) {
                    // Null entries are dropped, so a reply of three messages with one null
                    // delivers two.
                    if (msgInfo != null) {
                        LcMsgInfo lcMsgInfo = new LcMsgInfo(msgInfo);
                        lcMsgInfos.add(lcMsgInfo);
                    }
                }
                if (onResp != null) {
                    onResp.onResponse(lcMsgInfos);
                }
                // Cleared after delivery, on success and on error alike.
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

    public void syncBehavior(HashMap<String, Object> params) {
        // The callback overrides nothing, so only the base AjCallback behaviour handles the reply.
        mCallSync = mService.syncBehavior(params, new AjCallback<String>() {
        });
    }

    public void getProgramMusic(long phId, final AjCallback<ArrayList<MusicInfo>> onResp) {
        mCallGetProgramMusic = mService.getProgramMusic(phId, onResp);
    }

    public void inviteGuest(long uid, AjCallback onResp) {
        // The live id comes from the ILiveRoomImpl singleton, not from a parameter.
        long liveId = ILiveRoomImpl.getInstance().getPhId();
        mCallInviteGuest = mService.inviteGuest(uid, liveId, onResp);
    }

    public void removeGuest(long liveId, long uid, AjCallback onResp) {
        mCallRemoveGuest = mService.removeGuest(liveId, uid, onResp);
    }

    public void acceptInvitation(long liveId, AjCallback onResp) {
        mCallAcceptInvitation = mService.acceptInvitation(liveId, onResp);
    }

    public void applyGuest(long liveId, String name, AjCallback onResp) {
        mCallApplyGuest = mService.applyGuest(liveId, name, onResp);
    }

    public void acceptApplication(long liveId, long uid, AjCallback onResp) {
        mCallAcceptApplication = mService.acceptApplication(liveId, uid, onResp);
    }

    public void rejectApplication(long liveId, long uid, AjCallback onResp) {
        mCallRejectApplication = mService.rejectApplication(liveId, uid, onResp);
    }

    public void muteGuest(long liveId, long uid, boolean isMute, AjCallback onResp) {
        // The boolean is sent as the text "mute" or "unMute".
        mCallMuteGuest = mService.muteGuest(liveId, uid, isMute ? "mute" : "unMute", onResp);
    }

    public void deleteMsg(long liveId, long msgId, AjCallback onResp) {
        mCalldeleteMsg = mService.deleteMsg(liveId, msgId, onResp);
    }

    public void confirmApplication(long liveId, AjCallback onResp) {
        mCallConfirmApplication = mService.confirmApplication(liveId, onResp);
    }

    public void confirmExpire(long liveId, long uid, AjCallback onResp) {
        mCallConfirmExpire = mService.confirmExpire(liveId, uid, onResp);
    }

    public void channelNotify(String longitude, long liveId, long phId, AjCallback onResp) {
        // The request is sent only when both ids are positive. With liveId 0, for example, nothing
        // is sent and onResp is never called.
        if (liveId > 0 && phId > 0) {
            mCallChannelNotify = mService.channelNotify(longitude, liveId, phId, onResp);
        }
    }

    public void liveAuth(String phId, final AjCallback<LiveToken> onResp) {
        mCallLiveAuth = mService.liveAuth(phId, onResp);
    }

    public void livePing(long phId) {
        // Fire-and-forget keepalive. The field is cleared whether the ping succeeds or fails.
        mCallLivePing = mService.livePing(phId, new AjCallback() {
            @Override
            public void onResponse(Object data) {
                mCallLivePing = null;
            }

            @Override
            public void onError(String errCode, String errMsg) {
                mCallLivePing = null;
            }
        });
    }

    public void isLiveAdmin(final long phId, final AjCallback<LiveAdmin> onResp) {
        // Returns without calling onResp when phId is not positive or no user is logged in.
        if (phId <= 0) {
            return;
        }

        if (!UserCenter.getInstance().isLogin()) {
            return;
        }

        mCallIsLiveAdmin = mService.isLiveAdmin(phId, new AjCallback<LiveAdmin>() {
            @Override
            public void onResponse(LiveAdmin data) {
                // Only a positive admin answer is cached. A null or non-admin reply changes
                // nothing in the map.
                if (data != null && data.isAdmin) {
                    mAdminAuthority.put(phId, true);
                }
                // On success the field is cleared before onResp runs. On error it is cleared after
                // onResp runs.
                mCallIsLiveAdmin = null;
                if (onResp != null) {
                    onResp.onResponse(data);
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                if (onResp != null) {
                    onResp.onError(errCode, errMsg);
                }
                mCallIsLiveAdmin = null;
            }
        });
    }

    public void getLiveStatus(long phId, long programId, AjCallback<LiveStatus> onResp) {
        mCallGetLiveStatus = mService.getLiveStatus(phId, programId, onResp);
    }

    // 上传操作日志
    public void uploadBocaiLog(MultipartBody.Part logReport, AjCallback<String> onResp) {
        // Any earlier upload still tracked is cancelled first, so this field holds only the latest
        // upload.
        cancel(mCallLogReport);
        mCallLogReport = mService.uploadBocaiLog(logReport, onResp);
    }

    public void postDanmu(Map<String, Object> map, final AjCallback<DanMuBean> onResp) {
        // While a post is pending, a new post is dropped and its onResp is never called.
        if (mCallPostDanmu != null) {
            return;
        }
        mCallPostDanmu = mService.postDanmu(map, new AjCallback<DanMuBean>() {
            @Override
            public void onResponse(DanMuBean data) {
                super.onResponse(data);
                // Cleared before onResp runs on both paths, so a new post started from inside
                // onResp is accepted.
                mCallPostDanmu = null;
                if (onResp != null) {
                    onResp.onResponse(data);
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                super.onError(errCode, errMsg);
                mCallPostDanmu = null;
                if (onResp != null) {
                    onResp.onError(errCode, errMsg);
                }
            }
        });
    }

    public void checkLightroomCapacity(String phId, AjCallback<LiveRoomCapacity> onResp) {
        // Cancels the previous capacity check before starting a new one, so only the latest result
        // is tracked here.
        cancel(mCallCheckLightroomCapacity);
        mCallCheckLightroomCapacity = mService.checkLightroomCapacity(phId, onResp);
    }

    @Override
    public void cancelAll() {
        // The base class handles its own requests first. Each stored field is then passed to
        // cancel, including any field already cleared by its callback.
        super.cancelAll();
        cancel(mCallCheck);
        cancel(mCallGetLiveInfo);
        cancel(mCallGetUserIdByName);
        cancel(mCallGetDamuByMsgid);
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
        cancel(mCallLiveAuth);
        cancel(mCallLivePing);
        cancel(mCallIsLiveAdmin);
        cancel(mCallGetLiveStatus);
        cancel(mCallPostDanmu);
        cancel(mCallLogReport);
        cancel(mCallSync);
        cancel(mCallCheckLightroomCapacity);
    }
}
