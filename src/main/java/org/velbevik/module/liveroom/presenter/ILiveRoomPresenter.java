/*
 * Contract between a live-room screen and its presenter: entry and lifecycle actions (check,
 * create, enter, start, stop), chat and moderation requests, and a nested LiveRoomViewListener.
 * The presenter reports back through that listener: messages, live state, mute, music and pack
 * display, connection events and guest co-streaming updates. ILiveRoomPresenterImpl fulfils the
 * contract by delegating to the ILiveRoomImpl singleton returned by getLiveRoom.
 */
package org.velbevik.module.liveroom.presenter;

import android.content.Context;

import com.example.ajhttp.retrofit.module.liveroom.bean.Guest;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.liveroom.bean.PackInfo;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BasePresenter;
import org.velbevik.http.OnResponse;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;

public interface ILiveRoomPresenter extends BasePresenter {
    public void create();
    public void enter(Context context, LiveStatus liveStatus);
    /**
     * In ILiveRoomPresenterImpl the flag is passed to the room as the from-list flag, and the
     * two-argument form passes false.
     */
    public void enter(Context context, LiveStatus liveStatus, boolean isDirect);
    public void enter(Context context);
    public void enterWithAnimation(Context context, ArrayList<Integer> resIds);
    public ILiveRoomImpl getLiveRoom();
    public void init();
    public void start();
    /**
     * 停主播的流，观众退出，
     */
    public void stop();
    /**
     * 关闭直播间，收工
     */
    public void stopLive();
    /**
     * Returns the room's messages, possibly with a marker inserted where unseen ones begin;
     * getMoreChatList then reports how many followed that point.
     */
    public ArrayList<LcMsgInfo> getMsgList();
    public void muteLive();
    public boolean isMuteLive();
    public void sendDanmu(LcMsgInfo lcMsgInfo);
    /**
     * Asks the room to load history relative to the given message id.
     */
    public void loadMore(long msg_id);
    /**
     * Only meaningful after getMsgList, which computes the count; onDestroyView resets it to zero.
     */
    public int getMoreChatList();
    public void getUserIdByName(String name, OnResponse<Long> onResponse);
    public void onDestroyView();
    public void favoriteProgram(Program program, int trueDate, OnResponse<HashMap<String, Object>> onResponse);
    /**
     * Forwards user id, message id and type to the room; the outcome comes back through
     * onResponse.
     */
    public void userBan(long userId, long msgId, int type, OnResponse<String> onResponse);

    /**
     * 快速识别 点击直播按钮
     */
    public void check(Context context);
    /**
     * 点击广场进去 直播列表中有
     */
    public void mainCheck(Context context);
    public void showTopic(Context context);

    /**
     * Implemented by the view; ILiveRoomPresenterImpl skips every call to it once its reference is
     * cleared in onDestroy.
     */
    public interface LiveRoomViewListener{
        public void onGetLiveMessage(ArrayList<LcMsgInfo> msgs);
        public void onGetHistoryMessage(ArrayList<LcMsgInfo> msgs);
        public void onStartLive();
        public void onStopLive();
        public void onNeedEndLive();
        public void onToggleMuteLive(boolean isMute);
        public void onShowMusicDiscern(String title);
        public void onHideMusicDiscern();
        public void onShowPack(PackInfo pack);
        public void onHidePack();
        public void onDelMsg(long msgid);
        public void onInputSuccess(boolean isTextPost);
        public void onInputFailure(String error_code, String error_type, String message, boolean isTextPost);
        /**
         * im服务器连接成功
         */
        public void onConnected();
        /**
         * C端 RTC拉流准备完成，开始播放画面
         */
        public void onPushReady();
        //rtc推拉流 失败 直接跳过
        public void onPushFailed();

        /**
         * C端 导播邀请嘉宾
         * */
        public void onInviteGuest(Guest guest);

        /**
         * Description:用户加入和离开的连麦（邀請忽略）
         */
        public void onJoinChannel(Guest guest);


        /**
         * Description:用户加入和离开的连麦（邀請忽略）
         */
        public void onLeaveChannel(Guest guest);

        //C端 拒绝多人连麦邀请
        public void onRejectInvitation(Guest guest);

        //C端 多人连麦邀请到期已自动拒绝
        public void onInvitationExpire(Guest guest);

//      多人连麦  : P端 手机端 嘉宾申请响应
        public void onGuestApplyUpdate(Guest guest);

        // C端 接受
        public void onAcceptApplication(Guest guest);

        public void onGetLiveInfo(LiveInfo liveInfo);

        /**
         * Relayed unchanged from the room's callback.
         */
        public void onFontSizeTypeChanged(int fontSizeType);
    }
}
