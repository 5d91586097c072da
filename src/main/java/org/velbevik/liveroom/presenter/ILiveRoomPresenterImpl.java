/*
 * Bridges the shared ILiveRoomImpl model and the live room view. It registers itself as the
 * model's callback, forwards most model and push-stream events to the LiveRoomViewListener, and
 * turns user actions into calls on the model, MediaManager or FavoriteModel. Every model access
 * goes through getLiveRoom(), which returns ILiveRoomImpl.getInstance(), so room state is not held
 * here. Co-hosting commands are filtered by whether the current user is the phone presenter or the
 * command's target before they reach the view. Chat paging state survives view recreation by
 * recording the message count in onDestroyView and inserting a divider in getMsgList.
 */
package org.velbevik.liveroom.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.belnoro.android.base.bean.GsonMediaUtils;
import com.belnoro.android.base.bean.Guest;
import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.MShopLiveSettingBean;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.input.presenter.CacheUtils;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel;
import com.belnoro.android.media.live.LiveContext;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.polling.bean.CmdInfo;
import com.belnoro.android.support.polling.bean.PackInfo;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.liveroom.model.ILiveRoom;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.newliveroom.bean.DanMuBean;
import org.velbevik.newliveroom.bean.LcMsgInfo;
import org.velbevik.newliveroom.bean.LiveParams;
import org.velbevik.newliveroom.ui.animation.LrAnimLayout;
import org.velbevik.newliveroom.ui.listener.OnGetAnimListener;

public class ILiveRoomPresenterImpl implements ILiveRoomPresenter, ILiveRoom.Callback, OnGetAnimListener {
    /**
     * Null when the no-argument constructor was used and again after onDestroy, so each call on it
     * is guarded.
     */
    private LiveRoomViewListener mLiveRoomListener;
    /**
     * May be null with the no-argument constructor; cleared and released in onDestroy.
     */
    private LrAnimLayout mLrAnimLayout;
    private final FavoriteModel mFavModel = new FavoriteModel();
    /**
     * Minimum number of messages that must have arrived since the last recorded view before
     * getMsgList inserts the divider marker.
     */
    private static final int MIN_COUNT = 10;

    /**
     * 初始化
     */
    public ILiveRoomPresenterImpl() {
    }

    /**
     * Registers this object as the model's callback right away, so model events reach the given
     * listener; the no-argument constructor skips this registration.
     */
    public ILiveRoomPresenterImpl(LrAnimLayout lrAnimLayout, LiveRoomViewListener liveRoomViewListener) {
        this.mLrAnimLayout = lrAnimLayout;
        this.mLiveRoomListener = liveRoomViewListener;
        getLiveRoom().setCallback(this);
    }

    @Override
    public void onGetLiveMessage(ArrayList<LcMsgInfo> infos) {
        // Each forwarder below passes the event straight to the view when one is attached and
        // otherwise drops it.
        if (mLiveRoomListener != null) mLiveRoomListener.onGetLiveMessage(infos);
    }

    @Override
    public void onGetHistoryMessage(ArrayList<LcMsgInfo> infos) {
        if (mLiveRoomListener != null) mLiveRoomListener.onGetHistoryMessage(infos);
    }

    @Override
    public void onStartLive() {
        if (mLiveRoomListener != null) mLiveRoomListener.onStartLive();
    }

    /**
     * presenter 关播
     */
    @Override
    public void onStopLive() {
        if (mLiveRoomListener != null) mLiveRoomListener.onStopLive();
    }

    @Override
    public void onNeedEndLive() {
        if (mLiveRoomListener != null) mLiveRoomListener.onNeedEndLive();
    }

    @Override
    public void onToggleMuteLive(boolean isMute) {
        if (mLiveRoomListener != null) mLiveRoomListener.onToggleMuteLive(isMute);
    }

    @Override
    public void onShowMusicDiscern(String url){
        if (mLiveRoomListener != null) mLiveRoomListener.onShowMusicDiscern(url);
    }

    @Override
    public void onHideMusicDiscern(){
        if (mLiveRoomListener != null) mLiveRoomListener.onHideMusicDiscern();
    }

    /**
     * 显示包厢
     * @param packInfo
     */
    @Override
    public void onShowPack(PackInfo packInfo) {
        if (mLiveRoomListener != null) mLiveRoomListener.onShowPack(packInfo);
    }

    /**
     * 隐藏包厢
     */
    @Override
    public void onHidePack() {
        if (mLiveRoomListener != null) mLiveRoomListener.onHidePack();
    }

    @Override
    public void onLMCommand(CmdInfo cmdInfo) {
        // With no view attached, every command is ignored, including removeGuest and muteGuest,
        // which only act on the model.
        if (mLiveRoomListener == null || cmdInfo == null) return;
        switch (cmdInfo.getCommand()) {
            case "confirmExpire": // 用户拒绝上麦
                // Only the phone presenter receives guest apply updates; each of the three apply
                // cases sets a different status on the Guest (-2 here, -3 for confirmApplication,
                // 1 for guestApply) so the view can tell them apart.
                if (!getLiveRoom().isPhonePresenter()) return;
                Guest guest1 = new Guest(cmdInfo);
                guest1.setStatus(-2);
                mLiveRoomListener.onGuestApplyUpdate(guest1);
                break;
            case "acceptApplication": // 对方同意连麦
                // Only the targeted user reacts; a non-positive user id is treated as invalid and
                // dropped.
                if (cmdInfo.getUserId() <= 0 || cmdInfo.getUserId() != UserCenter.getInstance().getUser().getUserId())
                    return;
                mLiveRoomListener.onAcceptApplication(new Guest(cmdInfo));
                break;
            case "confirmApplication": // 用户同意上麦
                if (!getLiveRoom().isPhonePresenter()) return;
                Guest guest = new Guest(cmdInfo);
                guest.setStatus(-3);
                mLiveRoomListener.onGuestApplyUpdate(guest);
                break;
            case "guestApply": // 用户申请上麦
                if (!getLiveRoom().isPhonePresenter()) return;
                Guest apply = new Guest(cmdInfo);
                apply.setStatus(1);
                mLiveRoomListener.onGuestApplyUpdate(apply);
                break;
            case "invitationExpire": // 邀请超时
                // No user filtering here, so every viewer's view receives the expiry.
                mLiveRoomListener.onInvitationExpire(new Guest(cmdInfo));
                break;
            case "rejectInvitation": // 拒绝邀请
                // Reject, leave and join events about the room's own presenter are skipped, so the
                // view only hears about guests.
                if (cmdInfo.getUserId() <= 0 || cmdInfo.getUserId() == getLiveRoom().getLiveInfo().getPresenterUserId())
                    return;
                mLiveRoomListener.onRejectInvitation(new Guest(cmdInfo));
                break;
            case "leaveChannel": // 结束连麦
                if (cmdInfo.getUserId() <= 0 || cmdInfo.getUserId() == getLiveRoom().getLiveInfo().getPresenterUserId())
                    return;
                mLiveRoomListener.onLeaveChannel(new Guest(cmdInfo));
                break;
            case "joinChannel": // 开始连麦
                if (cmdInfo.getUserId() <= 0 || cmdInfo.getUserId() == getLiveRoom().getLiveInfo().getPresenterUserId())
                    return;
                mLiveRoomListener.onJoinChannel(new Guest(cmdInfo));
                break;
            case "inviteGuest": // 发送邀请
                if (cmdInfo.getUserId() <= 0 || cmdInfo.getUserId() != UserCenter.getInstance().getUser().getUserId())
                    return;
                mLiveRoomListener.onInviteGuest(new Guest(cmdInfo));
                break;
            case "removeGuest": // 踢除用户
                if (cmdInfo.getUserId() <= 0 || cmdInfo.getUserId() != UserCenter.getInstance().getUser().getUserId())
                    return;
                // Removal calls toggleInAndOut(false) on the model instead of notifying the view.
                getLiveRoom().toggleInAndOut(false);
                break;
            case "muteGuest": // 禁麦
                if (cmdInfo.getUserId() <= 0 || cmdInfo.getUserId() != UserCenter.getInstance().getUser().getUserId())
                    return;
                // Mutes the local stream through the live manager and tells the user with a toast
                // on the current activity; unMuteGuest below reverses it with mute(false).
                getLiveRoom().getLiveManager().get().mute(true);
                ToastUtil.showToast(AppManager.getInstance().getCurrentActivity(), "您已经被主播禁麦");
                break;
            case "unMuteGuest": // 解除禁麦
                if (cmdInfo.getUserId() <= 0 || cmdInfo.getUserId() != UserCenter.getInstance().getUser().getUserId())
                    return;
                getLiveRoom().getLiveManager().get().mute(false);
                ToastUtil.showToast(AppManager.getInstance().getCurrentActivity(), "合麦成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void onLMSuccess() {
        if (mLiveRoomListener != null) mLiveRoomListener.onLMSuccess();
    }

    @Override
    public void onLMError() {
        if (mLiveRoomListener != null) mLiveRoomListener.onLMError();
    }

    @Override
    public void onCommandConnectSuccess() {
        if (mLiveRoomListener != null) mLiveRoomListener.onCommandConnectSuccess();
    }

    @Override
    public void getMShopSetting(MShopLiveSettingBean mShopLiveSettingBean) {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.getMShopSetting(mShopLiveSettingBean);
        }
    }

    @Override
    public void onConnecting(LiveContext liveContext) {
        if (mLiveRoomListener != null) {
            // Only connecting, connected and error push states are forwarded to the view; the
            // other stream states are ignored.
            mLiveRoomListener.onPushConnecting();
        }
    }

    @Override
    public void onJoined(LiveContext liveContext) {

    }

    @Override
    public void onReJoined(LiveContext liveContext) {

    }

    @Override
    public void onPublished(LiveContext liveContext) {

    }

    @Override
    public void onConnected(LiveContext liveContext) {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onPushConnected();
        }
    }

    @Override
    public void onReConnected(LiveContext liveContext) {

    }

    @Override
    public void onIdle(LiveContext liveContext) {

    }

    @Override
    public void onError(LiveContext liveContext) {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onPushError(liveContext);
        }
    }

    @Override
    public void onLeaved(LiveContext liveContext) {

    }

    /**
     * presenter 点击禁言按钮
     * @param liveContext
     */
    @Override
    public void onMuted(LiveContext liveContext) {
        // Copies the stream context's mute flag into the room model.
        getLiveRoom().muteLive(liveContext.isMute);

    }

    @Override
    public void onStatistic(LiveContext liveContext, String s) {

    }

    @Override
    public void onFontSizeTypeChanged(int fontSizeType) {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onFontSizeTypeChanged(fontSizeType);
        }
    }

    @Override
    public void mainCheck(Context context) {
        // Passes this presenter so the check's results arrive through the Callback methods.
        getLiveRoom().mainCheck(this);
    }

    @Override
    public void enter(Context context, LiveParams liveParams) {
        // Defaults isAttach to false.
        enter(context, liveParams, false);
    }

    @Override
    public void enter(Context context, LiveParams liveParams, boolean isAttach) {
        if (context == null || liveParams == null) {
            // context或params为空时不进入直播间
            return;
        }
        // The model gets this presenter as its callback for the entry's results.
        getLiveRoom().enter(context, liveParams, isAttach, this);
    }

    @Override
    public void enter(Context context) {
        // When the model already holds a room, it re-enters that room directly. Otherwise it
        // builds LiveParams whose phId comes from the media item currently playing, and leaves
        // phId unset when there is none.
        if (getLiveRoom().isLiveRoom()) {
            getLiveRoom().enter(context);
        } else {
            LiveParams liveParams = new LiveParams();
            if (BaseAgent.currentItem(MediaManager.sharedInstance().getMediaContext()) != null) {
                liveParams.phId = String.valueOf(BaseAgent.currentItem(MediaManager.sharedInstance().getMediaContext()).getPhId());
            }
            getLiveRoom().enter(context, liveParams, false, this);
        }
    }

    @Override
    public void change(long ajuId) {
        // Switches the model to another room, then registers this presenter again so it receives
        // the new room's events.
        getLiveRoom().change(ajuId);
        getLiveRoom().setCallback(this);
    }

    /**
     * 入口
     */
    @Override
    public void init() {
        getLiveRoom().getNewLiveInfo();
    }

    @Override
    public ILiveRoomImpl getLiveRoom() {
        // Not cached; each call fetches the shared model instance.
        return ILiveRoomImpl.getInstance();
    }

    /**
     * 开始直播
     */
    @Override
    public void start() {
        getLiveRoom().startLive();
    }

    /**
     * 正常逻辑退出并销毁
     */
    @Override
    public void stop() {
        // Stops the media player first, then the model's live session; stopLive below does the
        // same two steps.
        MediaManager.sharedInstance().stop();
        getLiveRoom().stopLive();
    }

    /**
     * 停播退出直播
     */
    @Override
    public void stopLive() {
        MediaManager.sharedInstance().stop();
        getLiveRoom().stopLive();

    }

    @Override
    public ArrayList<LcMsgInfo> getMsgList() {
        // Inserts into the list returned by the model. If the last view saw N messages and at
        // least N + MIN_COUNT now exist, a marker LcMsgInfo(true) is placed at index N.
        // mMoreChatListCount records how many arrived, counted before the marker is added.
        // Example: with a last size of 20 and a list of 35, 35 >= 30, so the count is 15 and the
        // marker goes at index 20. With a list of 25, nothing is inserted and the count keeps its
        // old value.
        ArrayList<LcMsgInfo> msgList = getLiveRoom().getMsgList();
        // A zero or negative last size means no earlier view was recorded, so the list comes back
        // unchanged.
        if (getLiveRoom().getLastChatSize() <= 0) {
            return msgList;
        }
        if (msgList.size() >= getLiveRoom().getLastChatSize() + MIN_COUNT) {
            mMoreChatListCount = msgList.size() - getLiveRoom().getLastChatSize();
            msgList.add(getLiveRoom().getLastChatSize(), new LcMsgInfo(true));
        }
        return msgList;
    }

    @Override
    public void setMuteLive(boolean isMute, boolean isCurJoin) {
        // Sets the mute on both the live manager and the room model, so either source read by
        // isMuteLive agrees.
        getLiveRoom().getLiveManager().setMute(isMute);
        getLiveRoom().muteLive(isMute);
    }

    @Override
    public boolean isMuteLive() {
        // A presenter's mute state is read from the live manager; every other role reads it from
        // the room model.
        if (getLiveRoom().isPresenter()) {
            return getLiveRoom().getLiveManager().isMute();
        } else {
            return getLiveRoom().isMute();
        }
    }

    @Override
    public void loadMore(long firstMsgId) {
        ILiveRoomImpl.getInstance().loadHistory(firstMsgId);
    }

    /**
     * Number of messages that arrived after the last recorded view; set by getMsgList and reset to
     * 0 in onDestroyView.
     */
    private int mMoreChatListCount;

    @Override
    public int getMoreChatList() {
        return mMoreChatListCount;
    }

    /**
     * presenter 发送弹幕
     * @param danmu
     */
    @Override
    public void sendDanmu(final LcMsgInfo danmu) {
        if (danmu == null) {
            return;
        }
        // A non-empty attach marks an image post; this is computed before sending because the
        // attach is rewritten on success.
        final boolean postImg = !TextUtils.isEmpty(danmu.getChat().getAttach());
        getLiveRoom().postDanmu(danmu, new AjCallback<DanMuBean>() {
            @Override
            public void onResponse(DanMuBean response) {
                // Ends the input's posting state; the input cache of type 4 is cleared only for
                // text posts.
                InputManager.getInstance().endPost(true);
                if (!postImg) {
                    CacheUtils.getInstance().clearCacheByType(4);
                }
                // Without a message id from the server the danmu is not echoed locally, but the
                // view is still told the send succeeded.
                if (!TextUtils.isEmpty(response.getMsgId())) {
                    danmu.getChat().setMsgid(NumberUtil.stringToLong(response.getMsgId()));
                    danmu.msgid = NumberUtil.stringToLong(response.getMsgId());
                    // Replaces the raw attach with the first URL parsed from it before the message
                    // is echoed into the live list.
                    String url = GsonMediaUtils.parseContentAttach(danmu.getChat().getAttach()).getFirstUrl();
                    danmu.getChat().setAttach(url);

                    // 本地消息立即显示在界面上
                    ArrayList<LcMsgInfo> temp = new ArrayList<>();
                    temp.add(danmu);
                    // Wrapped in a one-element list because sendLiveMessage takes a list.
                    getLiveRoom().sendLiveMessage(temp);
                }

                if (mLiveRoomListener != null){
                    mLiveRoomListener.onInputSuccess(!postImg);
                }
            }

            @Override
            public void onError(String errno, String msg) {
                if (mLiveRoomListener != null){
                    mLiveRoomListener.onInputFailure(errno, null, msg, postImg);
                }
            }
        });
    }

    @Override
    public void getUserIdByName(String userName, AjCallback<Long> callback) {
        getLiveRoom().getLiveRoomCall().getUserIdByName(userName, callback);
    }

    @Override
    public void onDestroyView() {
        // Records how many messages the view held so the next getMsgList can mark where new ones
        // start, and resets the count for the next view.
        getLiveRoom().setLastChatSize(getLiveRoom().getMsgList().size());
        mMoreChatListCount = 0;
    }

    @Override
    public void onGetLiveInfo(LiveInfo liveInfo) {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onGetLiveInfo(liveInfo);
        }
    }

    /**
     * presenter 展示自定义消息
     * @param lrMsgInfo
     */
    @Override
    public void onCommonEnter(LcMsgInfo lrMsgInfo) {
        // Null messages are dropped before reaching the view.
        if (lrMsgInfo == null) {
            return;
        }
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onCommonEnter(lrMsgInfo);
        }
    }

    @Override
    public void onGetAnimVoice(LcMsgInfo lc) {
    }

    @Override
    public void onGetAnimFull(LcMsgInfo lc) {
    }

    @Override
    public void onGetAnimGift(LcMsgInfo lc) {
    }

    @Override
    public void onDelMsg(long id) {
        if (mLiveRoomListener != null) {
            mLiveRoomListener.onDelMsg(id);
        }
    }

    @Override
    public void favoriteProgram(LiveInfo liveInfo, int action, AjCallback<String> callback) {
        // When liveInfo is null nothing is sent and the callback is never invoked.
        if (liveInfo == null) {
            return;
        }
        mFavModel.fav(liveInfo.getBrandId(), liveInfo.programId, action, callback);
    }

    @Override
    public void favoritePresenter(long ajuId, AjCallback<String> callback) {
        // The 1 passed to FavoriteModel is fixed for every call.
        mFavModel.favoriteUser(ajuId, 1, callback);
    }

    @Override
    public void userBan(long liveId, long ajuId, int is_shut, AjCallback<String> callback) {
        getLiveRoom().userBan(liveId, ajuId, is_shut, callback);
    }

    @Override
    public void syncBehavior(HashMap<String, Object> map) {
        ILiveRoomImpl.getInstance().syncBehavior(map);
    }

    @Override
    public void onResume() {
        // Registers for animation events on each resume; onDestroy removes the registration.
        ILiveRoomImpl.getInstance().getAnimManager().addListener(this);
    }

    @Override
    public void onDestroy() {
        // Leaves the room, drops the view so later model events are ignored, cancels pending
        // favorite requests and unregisters from animation events.
        getLiveRoom().leave();
        mLiveRoomListener = null;
        mFavModel.cancelAll();
        ILiveRoomImpl.getInstance().getAnimManager().removeListener(this);
        // The layout is cleared once and then released, so a second onDestroy skips this step.
        if (mLrAnimLayout != null) {
            mLrAnimLayout.clear();
            mLrAnimLayout = null;
        }
    }

}
