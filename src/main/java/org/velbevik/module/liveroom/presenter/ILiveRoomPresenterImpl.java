/*
 * Bridges the live-room singleton and the screen. User actions (check, create, enter, start, stop,
 * mute, send, load history, ban) are forwarded to ILiveRoomImpl.getInstance(). The singleton's
 * LiveRoomCallback events are relayed to a LiveRoomViewListener and dropped once that listener is
 * null. Connection commands carried in CmdInfo are filtered by user id and role before reaching
 * the view. Animation events arrive through OnGetAnimListener after onResume registers the
 * presenter, and drive the LrAnimLayout. The Context stored by the entry methods is reused later
 * by callbacks such as onCheckLiveStatus, so an entry method must run first; onDestroy leaves the
 * room and releases everything.
 */
package org.velbevik.module.liveroom.presenter;

import android.content.Context;

import com.belnoro.radio.RadioManager;
import com.example.ajhttp.retrofit.module.liveroom.bean.CmdInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.Guest;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.liveroom.bean.PackInfo;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.data.UserCenter;
import org.velbevik.http.OnResponse;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.LiveRoomCallback;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.model.listener.OnGetAnimListener;
import org.velbevik.module.liveroom.ui.animation.LrAnimLayout;
import org.velbevik.module.mine.model.FavoriteModel;
import org.velbevik.module.player.model.DanmuCallback;
import org.velbevik.module.player.model.DanmuModel;
import org.velbevik.utils.ToastUtil;

public class ILiveRoomPresenterImpl implements ILiveRoomPresenter, LiveRoomCallback, OnGetAnimListener {
    /**
     * Set by each entry method (check, mainCheck, showTopic, enter, enterWithAnimation) and read
     * later by create and the check callbacks; cleared in onDestroy.
     */
    private Context mContext;
    /**
     * Null after onDestroy; every callback that uses it checks it first, so late events from the
     * singleton are dropped.
     */
    private ILiveRoomPresenter.LiveRoomViewListener mLiveRoomListener;
    /**
     * Target of the three animation callbacks; null with the no-arg constructor or after
     * onDestroy, and then those events are ignored.
     */
    private LrAnimLayout mLrAnimLayout;
    private FavoriteModel mFavModel = new FavoriteModel();

    /**
     * Leaves the listener and animation layout null and does not register this instance as the
     * room's callback.
     */
    public ILiveRoomPresenterImpl() {

    }

    public ILiveRoomPresenterImpl(LrAnimLayout lrAnimLayout, ILiveRoomPresenter.LiveRoomViewListener liveRoomListener) {
        mLrAnimLayout = lrAnimLayout;
        mLiveRoomListener = liveRoomListener;
        // Registers this presenter on the shared ILiveRoomImpl so the singleton's events are
        // routed through it to the listener.
        getLiveRoom().setCallback(this);
    }

    @Override
    public void onGetLiveMessage(ArrayList<LcMsgInfo> msgs) {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onGetLiveMessage(msgs);
        }
    }

    @Override
    public void onGetHistoryMessage(ArrayList<LcMsgInfo> msgs) {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onGetHistoryMessage(msgs);
        }
    }

    @Override
    public void onStartLive() {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onStartLive();
        }
    }

    @Override
    public void onStopLive() {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onStopLive();
        }
    }

    @Override
    public void onNeedEndLive() {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onNeedEndLive();
        }
    }

    @Override
    public void onToggleMuteLive(boolean isMute) {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onToggleMuteLive(isMute);
        }
    }

    @Override
    public void onShowMusicDiscern(String title) {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onShowMusicDiscern(title);
        }
    }

    @Override
    public void onHideMusicDiscern() {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onHideMusicDiscern();
        }
    }

    @Override
    public void onShowPack(PackInfo pack) {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onShowPack(pack);
        }
    }

    @Override
    public void onHidePack() {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onHidePack();
        }
    }

    @Override
    public void onLMCommand(CmdInfo cmdInfo) {
        if (mLiveRoomListener != null && cmdInfo != null) {
            // Dispatches by command name; unknown names are ignored. inviteGuest, removeGuest,
            // acceptApplication, muteGuest and unMuteGuest act only when the id is positive and
            // equals the logged-in user's. joinChannel, leaveChannel and rejectInvitation act only
            // when the id is positive and is not the presenter's. guestApply, confirmApplication
            // and confirmExpire act only when this client is a phone presenter, tagging the Guest
            // with status 1, -3 or -2 respectively. invitationExpire always passes through.
            switch (cmdInfo.getCommand()){
                case "inviteGuest":
                    if(cmdInfo.getUserId()>0 && cmdInfo.getUserId()==UserCenter.getInstance().getUserId()){
                        mLiveRoomListener.onInviteGuest(new Guest(cmdInfo));
                    }
                    break;
                case "joinChannel":
                    // getLiveInfo() is dereferenced here, so these presenter-id checks assume the
                    // room already holds its LiveInfo.
                    if(cmdInfo.getUserId()>0 && cmdInfo.getUserId()!=getLiveRoom().getLiveInfo().getPresenterUserId()){
                        mLiveRoomListener.onJoinChannel(new Guest(cmdInfo));
                    }
                    break;
                case "removeGuest":
                    if(cmdInfo.getUserId()>0 && cmdInfo.getUserId()== UserCenter.getInstance().getUserId()){
                        // Removal of this user is handled by the room itself through
                        // toggleInAndOut(false,false) rather than by a view callback.
                        getLiveRoom().toggleInAndOut(false,false);
                    }
                    break;
                case "leaveChannel":
                    if(cmdInfo.getUserId()>0 && cmdInfo.getUserId()!=getLiveRoom().getLiveInfo().getPresenterUserId()){
                        mLiveRoomListener.onLeaveChannel(new Guest(cmdInfo));
                    }
                    break;
                case "guestApply":
                    //手机主播监听
                    if (getLiveRoom().isPhonePresenter()){
                        Guest guestApplyUpdate = new Guest(cmdInfo);
                        guestApplyUpdate.setStatus(1);
                        mLiveRoomListener.onGuestApplyUpdate(guestApplyUpdate);
                    }
                    break;
                case "rejectInvitation":
                    if(cmdInfo.getUserId()>0 && cmdInfo.getUserId()!=getLiveRoom().getLiveInfo().getPresenterUserId()){
                        mLiveRoomListener.onRejectInvitation(new Guest(cmdInfo));
                    }
                    break;
                case "invitationExpire":
                    mLiveRoomListener.onInvitationExpire(new Guest(cmdInfo));
                    break;
                case "acceptApplication":
                    if(cmdInfo.getUserId()>0 && cmdInfo.getUserId()==UserCenter.getInstance().getUserId()){
                        mLiveRoomListener.onAcceptApplication(new Guest(cmdInfo));
                    }
                    break;
                case "confirmApplication":
                    //手机主播监听主播端确认邀请连麦回复
                    if (getLiveRoom().isPhonePresenter()){
                        Guest guestApplyUpdate = new Guest(cmdInfo);
                        guestApplyUpdate.setStatus(-3);
                        mLiveRoomListener.onGuestApplyUpdate(guestApplyUpdate);
                    }
                    break;
                case "confirmExpire":
                    if (getLiveRoom().isPhonePresenter()){
                        Guest guestApplyUpdate = new Guest(cmdInfo);
                        guestApplyUpdate.setStatus(-2);
                        mLiveRoomListener.onGuestApplyUpdate(guestApplyUpdate);
                    }
                    break;
                case "muteGuest"://多人聊天 禁言CMD
                    if(cmdInfo.getUserId()>0 && cmdInfo.getUserId()==UserCenter.getInstance().getUserId()){
                        // Mutes this user's own stream through the live manager instead of
                        // notifying the view.
                        getLiveRoom().getLiveManager().mute(true);
                    }
                    break;
                case "unMuteGuest"://多人聊天 取消禁言CMD
                    if(cmdInfo.getUserId()>0 && cmdInfo.getUserId()==UserCenter.getInstance().getUserId()){
                        getLiveRoom().getLiveManager().mute(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDelMsg(long msgid) {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onDelMsg(msgid);
        }
    }

    @Override
    public void onConnected() {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onConnected();
        }
    }

    @Override
    public void onReady() {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onPushReady();
        }
    }

    @Override
    public void onJoined(int uid, int elapsed) {
        if (mLiveRoomListener != null){
            mLiveRoomListener.onPushReady();
        }
    }

    @Override
    public void onMuted(int uid, boolean muted) {
        getLiveRoom().muteLive(muted);
    }

    @Override
    public void onError(int error) {
        if (mLiveRoomListener != null){
            mLiveRoomListener.onPushFailed();
        }
    }

    @Override
    public void onFontSizeTypeChanged(int fontSizeType) {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onFontSizeTypeChanged(fontSizeType);
        }
    }

    @Override
    public void onResume() {
        ILiveRoomImpl.getInstance().getAnimManager().addListener(this);
    }

    @Override
    public void onDestroy() {
        getLiveRoom().leave();
        mContext = null;
        mLiveRoomListener = null;
        mFavModel.cancel();
        ILiveRoomImpl.getInstance().getAnimManager().removeListener(this);
        if(mLrAnimLayout!=null){
            mLrAnimLayout.clear();
            mLrAnimLayout = null;
        }
    }

    @Override
    public void onCheckLiveStatus(LiveStatus liveStatus) {
        if (liveStatus == null){
            //banner ，节目单 创建直播，断网
            ToastUtil.showToast("直播间创建失败");
        }else if (liveStatus.streamData == null || liveStatus.phId.equals("0")) {
            create();
        }else{
            //直播已存在
            enter(mContext, liveStatus, false);
        }
    }

    @Override
    public void onMainCheckLiveStatus(LiveStatus liveStatus) {
        if(!liveStatus.phId.equals("0")){
            enter(mContext, liveStatus, true);
        }
    }

    @Override
    public void onGetLiveInfo(LiveInfo liveInfo) {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onGetLiveInfo(liveInfo);
        }
    }

    /**
     * Posts the messages given to sendDanmu; one instance per presenter.
     */
    private DanmuModel mDanmuModel = new DanmuModel();

    @Override
    public void check(Context context) {
        mContext = context;
        getLiveRoom().check(this);
    }

    @Override
    public void mainCheck(Context context) {
        mContext = context;
        getLiveRoom().mainCheck(this);
    }

    //多聊室
    @Override
    public void create() {
        RadioManager.getInstance().stop();
        getLiveRoom().create(mContext);
    }

    @Override
    public void showTopic(Context context) {
        mContext = context;
        getLiveRoom().showTopic(context);
    }

    @Override
    public void enter(Context context, LiveStatus liveStatus) {
        enter(context, liveStatus, false);
    }

    /**
     * 广场，收藏，电台，排行榜
     */
    @Override
    public void enter(Context context, LiveStatus liveStatus, boolean isLiveRoomList) {
        mContext = context;
        if (mContext==null || liveStatus == null)
            return;
        getLiveRoom().enter(mContext, liveStatus, isLiveRoomList, this);
    }

    @Override
    public void enter(Context context) {
        mContext = context;
        if(getLiveRoom().isLiveRoom()){
            getLiveRoom().enter(mContext, null);
        }else{
            LiveStatus liveStatus = new LiveStatus();
            liveStatus.phId = String.valueOf(RadioManager.getInstance().getCurrentPhid2());
            getLiveRoom().enter(mContext, liveStatus, false, this);
        }
    }

    @Override
    public void enterWithAnimation(Context context, ArrayList<Integer> resIds) {
        mContext = context;
        getLiveRoom().enter(mContext, resIds);
    }

    @Override
    public void init() {
       getLiveRoom().getNewLiveInfo();
    }

    @Override
    public ILiveRoomImpl getLiveRoom() {
        return ILiveRoomImpl.getInstance();
    }

    @Override
    public void start() {
        getLiveRoom().startLive();
    }

    @Override
    public void stop() {
        RadioManager.getInstance().stop();
        getLiveRoom().stopLive();
    }

    @Override
    public void stopLive() {
        getLiveRoom().stopLive();
    }

    /**
     * Number of messages that arrived since the view was last destroyed; computed by getMsgList
     * and reset by onDestroyView.
     */
    private int mMoreChatListCount;
    /**
     * Minimum growth over the recorded size before a marker is inserted.
     */
    private static final int MIN_COUNT = 10;
    @Override
    public ArrayList<LcMsgInfo> getMsgList() {
        ArrayList<LcMsgInfo> chatList = getLiveRoom().getMsgList();
        if (getLiveRoom().getLastChatSize()>0 && chatList.size() >= getLiveRoom().getLastChatSize()+ MIN_COUNT){
            mMoreChatListCount =  chatList.size() - getLiveRoom().getLastChatSize();
            chatList.add(getLiveRoom().getLastChatSize(), new LcMsgInfo(true));
        }
        return chatList;
    }

    @Override
    public void muteLive() {
        getLiveRoom().getLiveManager().toggleMute();
        getLiveRoom().muteLive( getLiveRoom().getLiveManager().isMute());
    }

    @Override
    public boolean isMuteLive() {
        return getLiveRoom().isPresenter() ? getLiveRoom().getLiveManager().isMute() : getLiveRoom().isMute();
    }

    @Override
    public void loadMore(long msg_id) {
        ILiveRoomImpl.getInstance().loadHistory(msg_id);
    }

    @Override
    public int getMoreChatList() {
        return mMoreChatListCount;
    }

    @Override
    public void sendDanmu(LcMsgInfo lcMsgInfo) {
        if (lcMsgInfo != null && mDanmuModel != null) {
            mDanmuModel.postDanmu(lcMsgInfo, new DanmuCallback() {
                @Override
                public void onInputSuccess(boolean txt) {
                    if(mLiveRoomListener!=null){
                        mLiveRoomListener.onInputSuccess(txt);
                    }
                }

                @Override
                public void onInputFailure(String error_code, String error_type, String message, boolean isTextPost) {
                    if(mLiveRoomListener!=null){
                        mLiveRoomListener.onInputFailure(error_code, error_type, message,isTextPost);
                    }
                }
            });
        }
    }

    @Override
    public void getUserIdByName(String name, OnResponse<Long> onResponse) {
        getLiveRoom().getUserIdByName(name, onResponse);
    }

    @Override
    public void onDestroyView() {
        getLiveRoom().setLastChatSize(getLiveRoom().getMsgList().size());
        mMoreChatListCount = 0;
    }


    @Override
    public void favoriteProgram(Program program, int action, OnResponse<HashMap<String, Object>> onResponse) {
        // Delegates to the favourite model; onDestroy later calls cancel on that same model.
        mFavModel.favoriteProgram( program,  action,  onResponse);
    }

    @Override
    public void userBan(long user_id, long msg_id, int type, OnResponse<String> onResponse) {
        getLiveRoom().userBan(user_id, msg_id, type, onResponse);
    }

    @Override
    public void onGetAnimGift(LcMsgInfo lcMsgInfo) {
        if (lcMsgInfo != null && mLrAnimLayout != null) {
            mLrAnimLayout.consumeGift();
        }
    }

    @Override
    public void onGetAnimFull(LcMsgInfo lcMsgInfo) {
        if (lcMsgInfo != null && mLrAnimLayout != null) {
            mLrAnimLayout.consumeFull();
        }
    }

    @Override
    public void onGetAnimVoice(LcMsgInfo lcMsgInfo) {
        if (lcMsgInfo != null && mLrAnimLayout != null) {
            mLrAnimLayout.consumeVoice();
        }
    }

}
