/*
 * Declares the live room presenter contract: entering a room, starting and stopping the stream,
 * muting, paging chat history, sending danmu, banning users and favoriting. Results come back
 * either through AjCallback arguments or through the nested view listener. The nested
 * LiveRoomViewListener extends LiveRoomCallback with co-hosting guest events, push connection
 * states, input results and shop settings, so one view object receives both room data and co-host
 * updates. The three enter overloads let a caller supply nothing, a LiveParams, or a LiveParams
 * plus an attach flag.
 */
package org.velbevik.liveroom.presenter;

import android.content.Context;

import com.belnoro.android.base.bean.Guest;
import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.MShopLiveSettingBean;
import com.belnoro.android.base.common.BasePresenter;
import com.belnoro.android.media.live.LiveContext;
import com.belnoro.android.support.http.AjCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.LiveRoomCallback;
import org.velbevik.newliveroom.bean.DanMuBean;
import org.velbevik.newliveroom.bean.LcMsgInfo;
import org.velbevik.newliveroom.bean.LiveParams;

public interface ILiveRoomPresenter extends BasePresenter {

    void init();

    void enter(Context context);

    void setMuteLive(boolean isMute, boolean isCurJoin);

    boolean isMuteLive();

    ILiveRoomImpl getLiveRoom();

    void start();

    void enter(Context context, LiveParams params);

    void enter(Context context, LiveParams params, boolean isAttach);

    /**
     * msgId is the id of the earliest message already held; older history before it is requested.
     */
    void loadMore(long msgId);

    void change(long msgId);

    void userBan(long liveId, long uid, int is_shut, AjCallback<String> callback);

    void syncBehavior(HashMap<String, Object> map);

    void mainCheck(Context context);

    void sendDanmu(LcMsgInfo msg);

    void getUserIdByName(String userName, AjCallback<Long> callback);

    void stop();

    void stopLive();

    void onDestroyView();

    void favoriteProgram(LiveInfo liveInfo, int action, AjCallback<String> callback);

    void favoritePresenter(long ajuId, AjCallback<String> callback);

    /**
     *获取直播消息列表
     * @return
     */
    ArrayList<LcMsgInfo> getMsgList();

    /**
     * 获取跟上次查看的更多len_last_chat条数据
     * @return
     */
    int getMoreChatList();

    /**
     * Implemented by the view layer; every method is a one-way notification with no return value,
     * and each Guest argument describes the user the event is about.
     */
    interface LiveRoomViewListener extends LiveRoomCallback {
        void getMShopSetting(MShopLiveSettingBean mShopLiveSettingBean);

        void onLMError();

        void onLMSuccess();

        void onCommandConnectSuccess();

        void onPushConnecting();

        void onPushConnected();

        void onPushError(LiveContext liveContext);

        void onCommonEnter(LcMsgInfo lcMsgInfo);

        void onInputSuccess(boolean isRegain);

        void onInputFailure(String status, DanMuBean danMuBean, String statusMsg, boolean isRegain);

        void onInviteGuest(Guest guest);

        void onJoinChannel(Guest guest);

        void onLeaveChannel(Guest guest);

        void onRejectInvitation(Guest guest);

        void onInvitationExpire(Guest guest);

        void onAcceptApplication(Guest guest);

        void onGuestApplyUpdate(Guest guest);
    }
}
