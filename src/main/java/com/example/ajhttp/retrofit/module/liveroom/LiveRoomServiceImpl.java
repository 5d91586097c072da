/*
 * Client for the LiveRoomService endpoints. Each public method builds a Retrofit proxy through
 * HttpUtil.getRetrofit, calls the matching interface method with its arguments unchanged, enqueues
 * the request and returns the Call. Methods whose AjCallback expects a typed payload wrap it in
 * BaseCallback over Call<Result<T>>, while those taking AjCallback2 use BaseCallback2 over a raw
 * Call<Result>. No fields are kept, so the methods share no state and can be called in any order.
 * postDanmu alone changes the base URL, adding phid and p from its parameter map as a query
 * string.
 */
package com.example.ajhttp.retrofit.module.liveroom;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseCallback2;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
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
import com.example.ajhttp.retrofit.service.LiveRoomService;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class LiveRoomServiceImpl extends BaseServiceImpl {


    /**
     * Typed pattern shared by most methods: the response is a Result<LiveStatus>, and BaseCallback
     * hands it to callback.
     */
    public Call check(AjCallback<LiveStatus> callback) {
        String baseUrl = "http://a.service.example";
        // Left null when getRetrofit, create or the interface method throws. The catch only prints
        // the trace, so the caller receives null and the callback is never enqueued.
        Call<Result<LiveStatus>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class).check();
            // The request runs asynchronously, so this method returns before any result arrives.
            // BaseCallback receives the call as well as the AjCallback.
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned Call lets the caller cancel the request through Retrofit's Call.cancel.
        return call;
    }

    /**
     * Fetches LiveInfo for phId. A null return here means building the request failed, the same as
     * in check.
     */
    public Call getLiveInfo(long phId, AjCallback<LiveInfo> callback) {
        String baseUrl = "http://a.service.example";
        Call<Result<LiveInfo>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .getLiveInfo(phId);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Resolves username to a Long inside Result. The string is passed to LiveRoomService
     * unchanged, with no empty or null check here.
     */
    public Call getUserIdByName(String username, AjCallback<Long> callback) {
        String baseUrl = "http://a.service.example";
        Call<Result<Long>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .getUserIdByName(username);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * index and count are forwarded as given for paging the WinnerInfo list. No range check is
     * done here, so any bounds are enforced by the server.
     */
    public Call getWinnerList(long phid, int index, int count, AjCallback<ArrayList<WinnerInfo>> callback) {
        String baseUrl = "http://a.service.example";
        Call<Result<ArrayList<WinnerInfo>>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .getWinnerList(phid, index, count);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Pages MsgInfo items from lastMsgid. pageSize and sort are forwarded to getDamuByMsgid
     * without validation.
     */
    public Call getDamuByMsgid(long phId, long lastMsgid, int pageSize, int sort, AjCallback<ArrayList<MsgInfo>> callback) {
        String baseUrl = "http://a.service.example";
        Call<Result<ArrayList<MsgInfo>>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .getDamuByMsgid(phId, lastMsgid, pageSize, sort);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Same paging shape as getDamuByMsgid, but with lastId and no sort argument, mapping to
     * getDamuByTime.
     */
    public Call getDamuByTime(long phId, long lastId, int pageSize, AjCallback<ArrayList<MsgInfo>> callback) {
        String baseUrl = "http://a.service.example";
        Call<Result<ArrayList<MsgInfo>>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .getDamuByTime(phId, lastId, pageSize);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Returns the MusicInfo list for phId through BaseCallback, typed as ArrayList rather than
     * List.
     */
    public Call getProgramMusic(long phId, AjCallback<ArrayList<MusicInfo>> callback) {
        String baseUrl = "http://a.service.example";
        Call<Result<ArrayList<MusicInfo>>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .getProgramMusic(phId);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }


    /**
     * params goes whole to LiveRoomService.postDanmu, and its phid and p keys also shape the URL
     * built below. A null map leaves the URL as the plain base.
     */
    public Call postDanmu(Map<String, Object> params, AjCallback<String> callback) {
        String baseUrl = "http://a.service.example";
        boolean hasPrivate = false;
        boolean hasPhId = false;
        if (params != null) {
            // A key that is present with a null value still counts, and append then writes the
            // text null.
            hasPrivate = params.containsKey("p");
            hasPhId = params.containsKey("phid");
        }
        // phid and p are also sent in the query string of the base url
        final StringBuilder url = new StringBuilder(baseUrl);
        // Example: {phid=12, p=1} gives base?phid=12&p=1, {p=1} alone gives base?p=1, and neither
        // key leaves the base untouched.
        if (hasPrivate || hasPhId) {
            url.append("?");
            if (hasPhId) {
                url.append("phid=").append(params.get("phid"));
            }
            if (hasPrivate) {
                // The ampersand is added only when phid was written first, so a p-only query
                // starts directly after the question mark.
                if (hasPhId) {
                    url.append("&");
                }
                url.append("p=").append(params.get("p"));
            }
        }
        Call<Result<String>> call = null;
        try {
            // Retrofit is built from the augmented URL here, unlike the other methods, which use
            // the plain base URL.
            call = HttpUtil.getRetrofit(url.toString()).create(LiveRoomService.class)
                    .postDanmu(params);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }


    /**
     * msgId and banOperate pass through as given. The String payload of the Result reaches
     * callback via BaseCallback.
     */
    public Call userBan(long msgId, int banOperate, AjCallback<String> callback) {
        String baseUrl = "http://a.service.example";
        Call<Result<String>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .userBan(msgId, banOperate);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Untyped variant: Call<Result> has no payload type, so the AjCallback2 is wrapped in
     * BaseCallback2 instead of BaseCallback.
     */
    public Call inviteGuest(long userId, long phId, AjCallback2 callback) {
        String baseUrl = "http://a.service.example";
        // The raw Result type carries no generic argument, so BaseCallback2 is constructed without
        // the diamond.
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .inviteGuest(userId, phId);
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
    /**
     * Mirror of inviteGuest with the same userId, phId order, but calling removeGuest.
     */
    public Call removeGuest(long userId, long phId, AjCallback2 callback) {
        String baseUrl = "http://a.service.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .removeGuest(userId, phId);
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Only phId is sent. Unlike inviteGuest, no userId argument is taken.
     */
    public Call acceptInvitation(long phId, AjCallback2 callback) {
        String baseUrl = "http://a.service.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .acceptInvitation(phId);
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * reason is forwarded unchanged alongside phId.
     */
    public Call applyGuest(long phId, String reason, AjCallback2 callback) {
        String baseUrl = "http://a.service.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .applyGuest(phId, reason);
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * acceptApplication and rejectApplication share the userId, phId argument order and differ
     * only in the interface method called.
     */
    public Call acceptApplication(long userId, long phId, AjCallback2 callback) {
        String baseUrl = "http://a.service.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .acceptApplication(userId, phId);
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call rejectApplication(long userId, long phId, AjCallback2 callback) {
        String baseUrl = "http://a.service.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .rejectApplication(userId, phId);
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * action is a free string passed straight to muteGuest. This class does not restrict its
     * values.
     */
    public Call muteGuest(long userId, long phId, String action, AjCallback2 callback) {
        String baseUrl = "http://a.service.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .muteGuest(userId, phId, action);
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Argument order here is phId then msgId, matching deleteMsg on the interface.
     */
    public Call deleteMsg(long phId, long msgId, AjCallback2 callback) {
        String baseUrl = "http://a.service.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .deleteMsg(phId, msgId);
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Only phId is sent, through the untyped BaseCallback2 path.
     */
    public Call confirmApplication(long phId, AjCallback2 callback) {
        String baseUrl = "http://a.service.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .confirmApplication(phId);
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * The order here is phId before userId, the reverse of inviteGuest and similar methods.
     */
    public Call confirmExpire(long phId, long userId, AjCallback2 callback) {
        String baseUrl = "http://a.service.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .confirmExpire(phId, userId);
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * type, userId and phId go to channelNotify in that order. type is not checked here.
     */
    public Call channelNotify(String type, long userId, long phId, AjCallback2 callback) {
        String baseUrl = "http://a.service.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .channelNotify(type, userId, phId);
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Each ping calls getRetrofit and create again, because this class keeps no cached service.
     */
    public Call livePing(long phId, AjCallback2 callback) {
        String baseUrl = "http://a.service.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .livePing(phId);
            call.enqueue(new BaseCallback2(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * type, appId and channelName pass through unchanged. The AgoraToken result comes back via
     * BaseCallback.
     */
    public Call agoraAuth(String type, String appId, String channelName, AjCallback<AgoraToken> callback) {
        String baseUrl = "http://a.service.example";
        Call<Result<AgoraToken>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .agoraAuth(type, appId, channelName);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Returns a LiveAdmin result for phId through the typed BaseCallback path.
     */
    public Call isLiveAdmin(long phId, AjCallback<LiveAdmin> callback) {
        String baseUrl = "http://a.service.example";
        Call<Result<LiveAdmin>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .isLiveAdmin(phId);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Takes topicId before phId and yields LiveStatus2, a different type from the LiveStatus that
     * check returns.
     */
    public Call getLiveStatus(long topicId, long phId, AjCallback<LiveStatus2> callback) {
        String baseUrl = "http://a.service.example";
        Call<Result<LiveStatus2>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .getLiveStatus(topicId,phId);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * params goes to getPresenterList as is. Unlike in postDanmu, none of its keys affect the URL.
     */
    public Call getPresenterList(Map<String, Object> params, AjCallback<PresentList> callback) {
        String baseUrl = "http://a.service.example";
        Call<Result<PresentList>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrl).create(LiveRoomService.class)
                    .getPresenterList(params);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

}
