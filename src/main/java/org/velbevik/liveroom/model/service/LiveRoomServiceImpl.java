/*
 * Wraps the live-room endpoints of the LiveRoomService Retrofit interface, one method per
 * endpoint, each starting the request asynchronously and returning the Call. Every method follows
 * the same path: it gets a Retrofit instance from the AjRetrofit singleton for a domain string,
 * creates the LiveRoomService proxy, invokes the endpoint and enqueues it with a BaseCallback
 * built around the caller's AjCallback. Any exception thrown while building or enqueueing goes to
 * callLocalError instead of propagating. postDanmu differs by building its domain string from two
 * entries of its parameter map, and uploadBocaiLog targets a separate upload domain.
 */
package org.velbevik.liveroom.model.service;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.LiveRoomCapacity;
import com.belnoro.android.base.bean.LiveStatus;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;
import com.belnoro.android.support.polling.bean.MsgInfo;
import com.belnoro.android.support.polling.bean.MusicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import org.velbevik.liveroom.model.bean.LiveAdmin;
import org.velbevik.liveroom.model.bean.WinnerInfo;
import org.velbevik.newliveroom.bean.DanMuBean;
import org.velbevik.newliveroom.bean.LiveParams;
import org.velbevik.newliveroom.bean.LiveToken;
import org.velbevik.newliveroom.bean.PresentList;
import org.velbevik.newliveroom.bean.PresenterGiftList;
import org.velbevik.newliveroom.bean.RecommendLiveAudios;

import retrofit2.Call;

/**
 * The class declares no fields, so each call is independent and the methods need no particular
 * call order; setDefaultDomain, setDefaultClass and callLocalError come from BaseServiceImpl.
 */
public class LiveRoomServiceImpl extends BaseServiceImpl {

    /**
     * Registers a default domain and interface with the base class, yet every method below still
     * names its domain and LiveRoomService explicitly on each call instead of reading these
     * defaults back.
     */
    public LiveRoomServiceImpl() {
        setDefaultDomain("a.service.example");
        setDefaultClass(LiveRoomService.class);
    }

    /**
     * Returns null when AjRetrofit or the proxy throws before call is assigned, so a caller that
     * keeps the Call, for example to cancel it, must check for null.
     */
    public Call checkLiveStatus(AjCallback<LiveParams> ajCallback) {
        Call call = null;
        try {
            // The domain string selects which Retrofit instance AjRetrofit hands back; the same
            // literal is repeated in nearly every method, so changing the host means editing each
            // occurrence.
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).checkLiveStatus();
            // enqueue runs the request asynchronously, so this method returns before any result
            // exists; BaseCallback is the Retrofit callback wrapped around ajCallback, and its
            // type argument names the payload the caller expects.
            call.enqueue(new BaseCallback<LiveParams>(ajCallback));
        } catch (Exception e) {
            // Catching Exception routes a failure to build or enqueue through the same ajCallback,
            // giving the caller a single error path; if enqueue itself throws, call is already
            // assigned and a non-null Call is returned even though the error callback ran.
            callLocalError(ajCallback, e);
        }
        return call;
    }


    /**
     * 直播相关接口
     * 1.获取直播详情
     *
     * @param program_id
     * @param ajCallback
     * @return Call
     */
    public Call getLiveInfo(long program_id, AjCallback<LiveInfo> ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).getLiveInfo(program_id);
            call.enqueue(new BaseCallback<LiveInfo>(ajCallback));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }

    /**
     * name is passed on unchanged; this method does no null or empty check, so the endpoint
     * declaration alone decides how such a value is sent.
     */
    public Call getUserIdByName(String name, AjCallback<Long> ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).getUserIdByName(name);
            call.enqueue(new BaseCallback<Long>(ajCallback));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }

    /**
     * page and pageSize are forwarded as given with no range check here, so any paging limits must
     * be kept by the caller or by the endpoint.
     */
    public Call getWinnerList(long programId, int page, int pageSize, AjCallback<ArrayList<WinnerInfo>> ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).getWinnerList(programId, page, pageSize);
            call.enqueue(new BaseCallback<ArrayList<WinnerInfo>>(ajCallback));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }
    /**
     * The HashMap is handed to the endpoint as-is; the keys it must contain are fixed by the
     * LiveRoomService declaration, not by this method, which neither adds nor checks entries.
     */
    public Call getDamuByMsgid(HashMap<String,Object> param, AjCallback<ArrayList<MsgInfo>> ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).getDamuByMsgid(param);
            call.enqueue(new BaseCallback<ArrayList<MsgInfo>>(ajCallback));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }
    /**
     * Like getDamuByMsgid, the map goes through untouched and the String result reaches ajCallback
     * through BaseCallback.
     */
    public Call syncBehavior(HashMap<String,Object> param, AjCallback<String> ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).syncBehavior(param);
            call.enqueue(new BaseCallback<String>(ajCallback));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }
    public Call getProgramMusic(long programId, AjCallback<ArrayList<MusicInfo>> ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).getProgramMusic(programId);
            call.enqueue(new BaseCallback<ArrayList<MusicInfo>>(ajCallback));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }
    /**
     * Builds a per-call domain string so that phid and p also travel in the URL; the map itself is
     * not modified, so both keys are still passed to postDanmu along with everything else in it.
     */
    public Call postDanmu(Map<String, Object> params, AjCallback<DanMuBean> ajCallback) {

        // Both flags stay false when params is null, which leaves the plain domain and skips every
        // params.get below, so a null map never reaches those lookups.
        boolean hasP = false;
        boolean hasPhid = false;
        if (params != null) {
            hasP = params.containsKey("p");
            hasPhid = params.containsKey("phid");
        }
        // Worked example: params {phid=7, p=3} gives "a.service.example?phid=7&p=3"; {p=3} alone
        // gives "a.service.example?p=3"; a map with neither key leaves the bare domain.
        StringBuilder stringBuilder=new StringBuilder("a.service.example");
        // Presence is tested with containsKey, so a key mapped to null still counts and
        // StringBuilder.append(Object) writes the text "null" for it; values are appended as their
        // toString text with no URL encoding.
        if (hasP || hasPhid) {
            stringBuilder.append("?");
            // phid is always written before p, whatever the map's iteration order, so the same
            // pair of values always yields the same string.
            if (hasPhid) {
                stringBuilder.append("phid=").append(params.get("phid"));
            }
            if (hasP) {
                // The ampersand is written only when phid came first; without this check a lone p
                // would produce "?&p=".
                if (hasPhid) {
                    stringBuilder.append("&");
                }
                stringBuilder.append("p=").append(params.get("p"));
            }
        }

        Call call = null;
        try {
            // The composed string, query part included, is what AjRetrofit receives as its domain
            // key, so each distinct phid and p pair asks AjRetrofit for the instance under that
            // exact string.
            call = AjRetrofit.getInstance().get(stringBuilder.toString())
                    .create(LiveRoomService.class)
                    .postDanmu(params);
            call.enqueue(new BaseCallback<DanMuBean>(ajCallback));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }

    /**
     * 2.用户禁言(禁言)接口
     *
     * @param programId
     * @param ajCallback
     * @return Call
     */
    public Call userBan(long programId, int silence, AjCallback<String> ajCallback) {
        // silence is forwarded with programId unchanged; its accepted values are defined by the
        // endpoint and are not checked here.
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).userBan(programId, silence);
            call.enqueue(new BaseCallback<String>(ajCallback));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }




    /********************新直播********************/

    /**
     * 管理员邀请网友成为嘉宾
     *
     */
    public Call inviteGuest(long liveId, long userId, AjCallback ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).inviteGuest(liveId, userId);
            // Unlike the methods above, this passes true as a second BaseCallback argument and
            // takes a raw AjCallback, so the result is typed as Object; the same pair recurs in
            // every method from here through livePing, and the flag's effect lives in
            // BaseCallback.
            call.enqueue(new BaseCallback<Object>(ajCallback,true));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }

    /**
     * 管理员将嘉宾从直播列表移除
     *
     */
    public Call removeGuest(long liveId, long guestId, AjCallback ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).removeGuest(liveId, guestId);
            call.enqueue(new BaseCallback<Object>(ajCallback,true));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }

    /**
     * 用户接受嘉宾邀请
     *
     * @param liveId
     * @return Call
     */
    public Call acceptInvitation(long liveId, AjCallback ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).acceptInvitation(liveId);
            call.enqueue(new BaseCallback<Object>(ajCallback,true));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }

    /**
     * 用户应聘申请
     *
     * @param liveId
     * @return Call
     */
    public Call applyGuest(long liveId, String reason, AjCallback ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).applyGuest(liveId, reason);
            // reason is sent as given together with liveId; no length or empty check happens
            // before the request.
            call.enqueue(new BaseCallback<Object>(ajCallback,true));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }

    /**
     * 管理员接收嘉宾申请
     *
     * @param liveId
     * @param applyId
     * @return Call
     */
    public Call acceptApplication(long liveId, long applyId, AjCallback ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).acceptApplication(liveId, applyId);
            call.enqueue(new BaseCallback<Object>(ajCallback,true));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }

    /**
     * 管理员拒绝嘉宾申请
     *
     * @param liveId
     * @param applyId
     * @return Call
     */
    public Call rejectApplication(long liveId, long applyId, AjCallback ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).rejectApplication(liveId, applyId);
            call.enqueue(new BaseCallback<Object>(ajCallback,true));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }

    /**
     * 管理员禁言用户
     *
     * @param liveId
     * @param userId
     * @param reason
     * @return Call
     */
    public Call muteGuest(long liveId, long userId, String reason, AjCallback ajCallback) {
        // Separate from userBan: this one takes liveId, userId and a reason and calls its own
        // endpoint, while userBan takes programId and silence.
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).muteGuest(liveId, userId, reason);
            call.enqueue(new BaseCallback<Object>(ajCallback,true));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }

    /**
     * 管理员删除评论
     *
     * @param liveId
     * @param commentId
     * @return Call
     */
    public Call deleteMsg(long liveId, long commentId, AjCallback ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).deleteMsg(liveId, commentId);
            call.enqueue(new BaseCallback<Object>(ajCallback,true));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }

    /**
     * 用户最终确认申请
     *
     * @param applyId
     * @return Call
     */
    public Call confirmApplication(long applyId, AjCallback ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).confirmApplication(applyId);
            call.enqueue(new BaseCallback<Object>(ajCallback,true));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }

    /**
     * 确认嘉宾申请已过期
     *
     * @param liveId
     * @param applyId
     * @return Call
     */
    public Call confirmExpire(long liveId, long applyId, AjCallback ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).confirmExpire(liveId, applyId);
            // Builds, enqueues and reports errors exactly like the other guest-management methods,
            // with the true flag and an untyped result.
            call.enqueue(new BaseCallback<Object>(ajCallback,true));
          } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }

    /**
     * 频道切换通知
     *
     * @return Call
     */
    public Call channelNotify(String type, long playerId, long userId, AjCallback ajCallback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).channelNotify(type, playerId, userId);
            call.enqueue(new BaseCallback<Object>(ajCallback,true));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }
    /**
     * 心跳
     */
    public Call livePing(long playId, AjCallback ajCallback) {
        // Each call issues a single request; repeating it as a heartbeat is up to the caller,
        // since this class keeps no timer or state between calls.
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).livePing(playId);
            call.enqueue(new BaseCallback<Object>(ajCallback,true));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }
        /**
         * 获取token
         */
        public Call liveAuth(String secret, AjCallback<LiveToken> ajCallback) {
            // secret is passed straight to the endpoint, and the LiveToken result uses the
            // one-argument BaseCallback, without the true flag of the guest-management methods.
            Call call = null;
            try {
                call = AjRetrofit.getInstance().get("a.service.example")
                        .create(LiveRoomService.class).liveAuth(secret);
                call.enqueue(new BaseCallback<LiveToken>(ajCallback));
            } catch (Exception e) {
                callLocalError(ajCallback, e);
            }
            return call;
        }
    public Call isLiveAdmin(long programId, AjCallback<LiveAdmin> ajCallback){
            Call call = null;
            try {
                call = AjRetrofit.getInstance().get("a.service.example")
                        .create(LiveRoomService.class).isLiveAdmin(programId);
                call.enqueue(new BaseCallback<LiveAdmin>(ajCallback));
            } catch (Exception e) {
                callLocalError(ajCallback, e);
            }
            return call;
    }
    /**
     * Sends both liveId and userId, whereas isLiveAdmin above sends only programId; both deliver a
     * typed bean through the one-argument BaseCallback.
     */
    public Call getLiveStatus(long liveId,long userId,AjCallback<LiveStatus> ajCallback){
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).getLiveStatus(liveId,userId);
            call.enqueue(new BaseCallback<LiveStatus>(ajCallback));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }
        /**
         * The params map is passed through unchanged, with null or missing keys left for the
         * endpoint declaration to handle.
         */
        public Call getPresenterList(Map<String, Object> params,AjCallback<PresentList> ajCallback){
            Call call = null;
            try {
                call = AjRetrofit.getInstance().get("a.service.example")
                        .create(LiveRoomService.class).getPresenterList(params);
                call.enqueue(new BaseCallback<PresentList>(ajCallback));
            } catch (Exception e) {
                callLocalError(ajCallback, e);
            }
            return call;
    }
    public Call getGiftsList(AjCallback<PresenterGiftList> ajCallback){
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).getGiftsList();
            call.enqueue(new BaseCallback<PresenterGiftList>(ajCallback));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }

    /**
     * Same pattern with a typed RecommendLiveAudios result; the Call is null only if creation
     * throws before assignment.
     */
    public Call getRecommendLiveList(long liveId, AjCallback<RecommendLiveAudios> ajCallback){
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.service.example")
                    .create(LiveRoomService.class).getRecommendLiveList(liveId);
            call.enqueue(new BaseCallback<RecommendLiveAudios>(ajCallback));
        } catch (Exception e) {
            callLocalError(ajCallback, e);
        }
        return call;
    }


        /**
         * The only method that uses the upload domain; the caller must already have built the
         * MultipartBody.Part, and this method neither inspects nor closes it.
         */
        public Call uploadBocaiLog(MultipartBody.Part file, AjCallback<String> ajCallback){
            Call call = null;
            try {
                call = AjRetrofit.getInstance().get("up.service.example")
                        .create(LiveRoomService.class).uploadBocaiLog(file);
                call.enqueue(new BaseCallback<String>(ajCallback,true));
            } catch (Exception e) {
                callLocalError(ajCallback, e);
            }
            return call;
        }
        public Call checkLightroomCapacity(String id, AjCallback<LiveRoomCapacity> ajCallback){
            Call call = null;
            try {
                call = AjRetrofit.getInstance().get("a.service.example")
                        .create(LiveRoomService.class).checkLightroomCapacity(id);
                // Passes true to BaseCallback while still typing the callback as LiveRoomCapacity,
                // which only this method and uploadBocaiLog, with its String result, do among the
                // flagged calls.
                call.enqueue(new BaseCallback<LiveRoomCapacity>(ajCallback,true));
            } catch (Exception e) {
                callLocalError(ajCallback, e);
            }
            return call;
        }
}
