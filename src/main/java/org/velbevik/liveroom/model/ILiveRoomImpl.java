/*
 * Keeps the state of one live room session in a single shared enum instance, keyed by the current
 * phId: the params, the LiveInfo fetched from the server, and an ordered list of chat messages. It
 * subscribes push channels whose topics are built as prefix + phId + version. Chat, pack and music
 * traffic becomes LcMsgInfo entries that are filtered for duplicates, stored, and passed to a
 * weakly held Callback and to listener lists, while command traffic goes through runCommand and
 * changes live, mute and LM state. Switching to another phId runs onStreamChanged first, which
 * unsubscribes and clears, and then subscribes again. open() must run before events and media
 * callbacks arrive, and close() undoes it and stops the music-discern loop.
 */
package org.velbevik.liveroom.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.LiveRoomTopNewsBean;
import com.belnoro.android.base.bean.LiveStatus;
import com.belnoro.android.base.bean.MShopLiveSettingBean;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.dialog.PermissionDialog;
import com.belnoro.android.base.dialog.PermissionManager;
import com.belnoro.android.base.download.DownloadUtil;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent;
import com.belnoro.android.base.mediaagent.video.VideoAgent;
import com.belnoro.android.base.mediaplugin.AudioFocusPlugin;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.user.UserModel;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.polling.MqttManager;
import com.belnoro.android.support.polling.bean.CmdInfo;
import com.belnoro.android.support.polling.bean.MPlugInfo;
import com.belnoro.android.support.polling.bean.MsgInfo;
import com.belnoro.android.support.polling.bean.MusicInfo;
import com.belnoro.android.support.polling.bean.PackInfo;
import com.belnoro.android.support.polling.bean.PlugData;
import com.belnoro.android.support.polling.callback.OnChannelListener;
import com.belnoro.android.support.polling.channel.ChatChannel;
import com.belnoro.android.support.polling.channel.CmdChannel;
import com.belnoro.android.support.polling.channel.MusicChannel;
import com.belnoro.android.support.polling.channel.PackChannel;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.liveroom.model.enmu.LiveRoomRoleType;
import org.velbevik.liveroom.model.listener.OnGetMsgListener;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.ui.LiveRoomFragment;
import org.velbevik.newliveroom.bean.DanMuBean;
import org.velbevik.newliveroom.bean.LcMsgInfo;
import org.velbevik.newliveroom.bean.LiveParams;
import org.velbevik.newliveroom.control.LivePresenter;
import org.velbevik.newliveroom.control.server.UserBanModel;
import org.velbevik.newliveroom.listener.PlayerListener;
import org.velbevik.newliveroom.ui.LiveRoomParentFragment;
import org.velbevik.newliveroom.ui.animation.AnimManager;
import org.velbevik.player.model.PlayerModel;
import org.velbevik.player.model.bean.AudioTextDetail;
import org.velbevik.topic.ui.ParentTopicFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The single INSTANCE constant makes this enum a process-wide singleton, so every field below is
 * shared by all screens that call getInstance(), and state from one room stays until clear() or
 * onStreamChanged() resets it.
 */
public enum ILiveRoomImpl implements ILiveRoom, IMediaListener, UserCenter.OnLogoutEventListener, PermissionManager.PermissionFeedBackListener {

    INSTANCE;

    private final static String TAG = "LiveRoom";
    /**
     * Each topic is prefix + phId + version; for example, phId 123 gives
     * "ajmd/program/live/chat/123/v1", and the other channels follow the same pattern.
     */
    private final static String CHANNEL_CHAT_PREFIX = "ajmd/program/live/chat/";
    private final static String CHANNEL_CHAT_VER = "/v1";
    private final static String CHANNEL_CMD_PREFIX = "ajmd/program/live/command/";
    private final static String CHANNEL_CMD_VER = "/v1";
    private final static String CHANNEL_PACK_PREFIX = "ajmd/program/live/pack/";
    private final static String CHANNEL_PACK_VER = "/v1";
    private final static String CHANNEL_MUSIC_PREFIX = "ajmd/program/music/";
    private final static String CHANNEL_MUSIC_VER = "/v1";

    private final static String AUDIO_TEXT_TYPE = "audioText";

    /**
     * Cache of audio text keyed by the part of the URL before the first '?', holding the
     * AudioTextDetail serialized as JSON, so a repeated audioText command for the same file is
     * shown without downloading again; clear() empties it.
     */
    public HashMap<String,String> audioTextMap = new HashMap<>();

    /**
     * Ordered oldest first: history batches are inserted at index 0 and live batches are appended,
     * and filterMessageList keeps a non-zero msgid from being stored twice.
     */
    private final ArrayList<LcMsgInfo> mMsgList = new ArrayList<>();

    /**
     * Held weakly so the singleton does not keep a screen alive; once the referent is collected
     * getCallBack() returns null, which is why every notification checks for null first.
     */
    private WeakReference<ILiveRoom.Callback> mCallback;
    /**
     * Starts non-null, and onStreamChanged() overwrites its phId with "-1" instead of replacing
     * it, so later reads such as getPhId() still work between rooms.
     */
    private LiveParams mLiveParams = new LiveParams();
    /**
     * Set to null whenever the room changes, until getNewLiveInfo() answers; getters that must not
     * fail fall back through getLiveInfo().
     */
    private LiveInfo mLiveInfo = new LiveInfo();
    private LiveRoomCall mLiveRoomCall = new LiveRoomCall();

    private final ChatChannel mChatChannel = new ChatChannel();
    private final CmdChannel mCmdChannel = new CmdChannel();
    private final PackChannel mPackChannel = new PackChannel();
    private final MusicChannel mMusicChannel = new MusicChannel();
    /**
     * Music segments, each with a start time and duration, that the repeating runnable compares
     * against the current media position to show or hide the music discern view.
     */
    private final List<MusicInfo> mMusicDiscernList = new ArrayList<>();
    /**
     * Non-null while the discern loop is scheduled on mHandler; only close() resets it, which lets
     * the next subMusic start a new loop.
     */
    private Runnable mRunnable;

    /**
     * Kept for the UI and reset to 0 by clear() whenever the stream changes.
     */
    private int mLastChatSize;
    /**
     * Counts chat channel connect failures; the first failure is not reported, and every later one
     * calls onLMError.
     */
    private int mqttErrorCount;
    /**
     * The no-argument Handler binds to the Looper of the thread that first creates the enum
     * instance, so that thread needs a Looper, and the discern runnable runs on it.
     */
    private final Handler mHandler = new Handler();

    /**
     * Receive live chat and command-driven entries through handleDanmuDispatch; history batches go
     * to the separate list below.
     */
    private final ArrayList<OnGetMsgListener> mOnGetMsgListenerList = new ArrayList<>();
    private final ArrayList<OnGetMsgListener> mOnGetHistoryMsgListenerList = new ArrayList<>();

    private final ArrayList<PlayerListener> mPlayerListenerList = new ArrayList<>();

    private final LrSkinManager mLrSkinManager = new LrSkinManager();

    private final UserBanModel mUserBanModel = new UserBanModel();

    /**
     * Created once with the application context when the enum initialises, and released in
     * close().
     */
    private final LivePresenter mLivePresenter = new LivePresenter(AppManager.getInstance().getApplication());

    /**
     * Holds the LiveParams from mainCheck while the permission dialogs are open, so
     * permissionGranted can enter the room with them later.
     */
    private LiveParams dataParams;

    private final AnimManager mAnimManager = new AnimManager();

    /**
     * True only when the server answered "1" to the forbidden-word query for the current brand.
     */
    private boolean hasForbiddenPermission;

    private final UserModel userModel =new UserModel();
    private final PlayerModel playerModel=new PlayerModel();

    /**
     * A strong reference kept only for the permission flow, separate from the weak mCallback that
     * enter() sets.
     */
    private ILiveRoom.Callback callBack;

    /**
     * Set by enterLiveRoom after a fragment is pushed and cleared by leave(), which
     * onStreamChanged also calls; postPlug uses it to pick its ids.
     */
    private boolean mIsLiveRoom;

    public static ILiveRoomImpl getInstance() {
        return ILiveRoomImpl.INSTANCE;
    }

    /**
     * Delivered by EventBus only between open() and close(); it looks at focus and mute state only
     * after the live presenter has started.
     */
    @Subscribe
    public void onEventMainThread(AudioFocusPlugin.Event event) {
        if (getLiveManager().isStarted()) {
            boolean isAudioFocusGain = event.isAudioFocusGain;
            boolean isMute = getLiveManager().get().isMute();
        }
    }
    /**
     * Clears message state, cancels the discern loop and nulls mRunnable so a later subMusic can
     * schedule a new one, then releases the presenter and removes the media and EventBus
     * registrations that open() added.
     */
    public void close() {
        clear();
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        mLivePresenter.release();
        MediaManager.sharedInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setCallback(Callback callback) {
        mCallback = new WeakReference<>(callback);
    }

    /**
     * Second half of the chain started by mainCheck: a granted microphone permission leads to a
     * request for storage, and a granted storage permission enters the room as presenter with the
     * saved dataParams and callBack; a denial of either ends the chain.
     */
    @Override
    public void permissionGranted(PermissionDialog.AJPermissionType type, boolean result) {
        if (result && type == PermissionDialog.AJPermissionType.AJStoragePermission) {
            enter(AppManager.getInstance().getCurrentActivity(), dataParams, true, callBack);
        } else if (result && type == PermissionDialog.AJPermissionType.AJMicrophonePermission) {
            PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission, this);
        }
    }

    /**
     * Must be paired with close(); it registers for media status callbacks and for EventBus events
     * such as the audio focus event above.
     */
    public void open() {
        MediaManager.sharedInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void mainCheck(Callback callback) {
        if(!UserCenter.getInstance().isLogin()){
            return;
        }
        getLiveRoomCall().checkLiveStatus(new AjCallback<LiveParams>() {
            @Override
            public void onResponse(LiveParams info) {
                if (NumberUtil.stoi(info.phId) > 0) {

                    info.isPresenter = true;

                    Activity activity = AppManager.getInstance().getCurrentActivity();
                    dataParams = info;
                    ILiveRoomImpl.this.callBack = callback;
                    PermissionManager.getInstance().setContext(activity);
                    PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJMicrophonePermission, ILiveRoomImpl.this);
                }
            }
        });
    }

    @Override
    public void enter(Context context, LiveParams liveParams, boolean isPresenter, Callback callback) {

        if (context == null || liveParams == null) {
            return;
        }

        if (mLiveParams == null || !TextUtils.equals(liveParams.phId, mLiveParams.phId)) {
            onStreamChanged();
            mLiveInfo = null;
            mLiveParams = liveParams;
            MediaManager.sharedInstance().stop();
            subChannel(mLiveParams.getPhId());
        }

        // Replaced even when the room has not changed, so the newest caller gets the
        // notifications.
        mCallback = new WeakReference<>(callback);

        enterLiveRoom(context, isPresenter);

    }

    @Override
    public void enter(Context context) {
        enterLiveRoom(context, false);
    }

    @Override
    public void leave() {
        mIsLiveRoom = false;
    }

    @Override
    public void change(long nextPhId) {
        onStreamChanged();
        mLiveInfo = null;
        mLiveParams = new LiveParams(nextPhId);
        getNewLiveInfo();
        subChannel(nextPhId);
    }

    @Override
    public void toggleInAndOut(boolean isEnter) {
        if (isEnter) {
            MediaManager.sharedInstance().stop();
            getLiveManager().joinChannel();
        } else {
            MediaManager.sharedInstance().toggle(new PhoneLiveAgent(mLiveInfo));
        }
    }

    public void togglePlay(boolean isFromUser, boolean afterPlaying) {

    }

    public void togglePlayAudio(boolean isFromUser) {

    }

    /**
     * Subscribes chat, command and music; the pack channel is added only when a pack message
     * arrives on chat or subPack() is called.
     */
    public void subChannel(long phId) {
        subChat(phId);
        subCmd(phId);
        subMusic(phId);
    }

    @Override
    public void onLogoutComplete() {
        getLrSkinManager().clearRecord();
        getLiveRoomCall().mAdminAuthority.clear();
    }

    public LivePresenter getLiveManager() {
        return mLivePresenter;
    }

    public LiveRoomCall getLiveRoomCall() {
        // Recreates the call object lazily if the field is null.
        return mLiveRoomCall != null ? mLiveRoomCall : (mLiveRoomCall = new LiveRoomCall());
    }

    private void enterLiveRoom(Context context, boolean isPresenter) {

        if (context == null) {
            return;
        }

        subChannel(mLiveParams.getPhId());

        NavigationStack.getInstance(context).popFragmentBy(LiveRoomFragment.class);

        if (mLiveParams.isPresenter) {

            // The four animations are added in enter, exit, pop-enter, pop-exit order.
            ArrayList<Integer> list = new ArrayList<>();
            list.add(R.anim.v_fragment_enter);
            list.add(R.anim.v_fragment_exit);
            list.add(R.anim.v_fragment_pop_enter);
            list.add(R.anim.v_fragment_pop_exit);

            new NavigationStack.Builder(context)
                    .setAllowLossState(true)
                    .setAnimResList(list)
                    .setFragment(LiveRoomFragment.newInstance(isPresenter))
                    .push();
        } else {
            new NavigationStack.Builder(context)
                    .setAllowLossState(true)
                    .setFragment(LiveRoomParentFragment.newInstance(mLiveParams.getPhId()))
                    .push();
        }

        mIsLiveRoom = true;
    }

    public void getBrandId() {
        // First step of a two-call chain: it looks up the brand for the current topicId, or sends
        // an empty map when no info is loaded, stores the result on mLiveInfo and then asks for
        // the forbidden-word permission of that brand.
        HashMap<String, Object> map = new HashMap<>();
        if (mLiveInfo != null) {
            map.put("topicId", mLiveInfo.topicId);
        }
        userModel.getBrandId(map, new AjCallback<String>() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                if (mLiveInfo != null) {
                    mLiveInfo.setBrandId(s);
                }

                getForbiddenWordPermission(s);
            }
        });
    }

    private void getForbiddenWordPermission(String brandId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("brandId", brandId);

        userModel.getForbiddenWordPermission(map, new AjCallback<String>() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);

                // Comparison ignores case, so "1" sets true and any other text sets false.
                hasForbiddenPermission = s.equalsIgnoreCase("1") ? true : false;

            }
        });
    }

    public void getNewLiveInfo() {
        // On response the new info replaces mLiveInfo, the brand chain starts, and the skin from
        // bgImageType is applied only when no skin is recorded for this phId yet; the callback is
        // then notified.
        getLiveRoomCall().getLiveInfo(mLiveParams.getPhId(), new AjCallback<LiveInfo>() {
            @Override
            public void onResponse(LiveInfo response) {
                mLiveInfo = response;

                getBrandId();


                Callback callback = getCallBack();
                isPhone();

                if (getLiveRoomSkin() == null) {
                    setLiveRoomSkin(mLiveInfo.bgImageType);
                }

                if (callback != null) {
                    callback.onGetLiveInfo(response);
                }

                // Messages stored before the info arrived had their ban and LM flags computed
                // against the old or empty info, so they are recomputed here: ban only for type 0
                // chat, LM for every message.
                if(mLiveInfo !=null){
                    LiveInfo liveInfo= getLiveInfo();
                    for(LcMsgInfo msgInfo :mMsgList){
                        if(msgInfo.getType()==0) {
                            msgInfo.isBan= mUserBanModel.findBanUser(liveInfo.programId, msgInfo.userId);
                        }
                        msgInfo.isLMing=getLiveInfo().isLMingUser(msgInfo.userId);
                    }
                }

            }
        });
    }

    public LiveInfo getLiveInfo() {
        // Never returns null, but when nothing is loaded each call returns a new empty object, so
        // writes to it are not kept.
        return mLiveInfo == null ? (new LiveInfo()) : mLiveInfo;
    }

    public LiveParams getmLiveParams() {
        return mLiveParams;
    }

    public LiveRoomRoleType getLiveRoomType() {

        if (mLiveInfo != null) {
            return getLiveRoomType(mLiveParams.isPresenter, mLiveInfo.liveType);
        } else {
            return LiveRoomRoleType.UNKNOWN;
        }
    }

    public void startLive() {
        // Only a phone presenter can start: the server is told first, then local streaming starts;
        // every other role is a no-op, and stopLive below follows the same rule.
        if (isPhonePresenter()) {
            getLiveRoomCall().startLive(mLiveParams.phId);
            mLivePresenter.startLive();
        }
    }

    public void stopLive() {
        if (isPhonePresenter()) {
            getLiveRoomCall().endLive(mLiveParams.phId);
            mLivePresenter.stopLive();
        }
    }

    private ArrayList<LcMsgInfo> filterMessageList(ArrayList<LcMsgInfo> msgList) {
        // Drops messages whose non-zero msgid is already in mMsgList; it does not check duplicates
        // inside the batch itself. For example, with stored ids 5 and 6 and incoming 6, 7 and 0,
        // it keeps 7 and 0. Each kept message gets its LM flag, and chat messages of type 0 also
        // get their ban flag.
        ArrayList<LcMsgInfo> filterMsgList = new ArrayList<>();
        if (msgList != null && msgList.size() > 0) {
            for (int i = 0; i < msgList.size(); i++) {
                LcMsgInfo msgInfo = msgList.get(i);
                if (!isExistMessage(msgInfo)) {
                    if (msgInfo.getType() == 0) {
                        msgInfo.isBan = mUserBanModel.findBanUser(getProgramId(), msgInfo.userId);
                    }
                    msgInfo.isLMing = getLiveInfo().isLMingUser(msgInfo.userId);
                    filterMsgList.add(msgInfo);
                }
            }
        }
        return filterMsgList;
    }

    private void sendHistoryMessage(ArrayList<LcMsgInfo> historyMsgList) {
        // Keeps the batch order and puts it ahead of every stored message; the callback and
        // history listeners are notified even when the filtered list is empty.
        ArrayList<LcMsgInfo> newList = filterMessageList(historyMsgList);

        if (newList.size() > 0) {
            mMsgList.addAll(0, newList);
        }

        if (getCallBack() != null) {
            getCallBack().onGetHistoryMessage(newList);
        }

        for (OnGetMsgListener listener : mOnGetHistoryMsgListenerList) {
            listener.onGetMsgs(newList);
        }

    }

    public void sendLiveMessage(ArrayList<LcMsgInfo> liveMsgList) {
        // Appends to the stored list and notifies only the callback; the OnGetMsgListener list is
        // reached separately through handleDanmuDispatch.
        ArrayList<LcMsgInfo> newList = filterMessageList(liveMsgList);

        if (newList.size() > 0) {
            mMsgList.addAll(newList);
        }

        if (getCallBack() != null) {
            getCallBack().onGetLiveMessage(newList);
        }

    }

    private void onStartLive() {

        if (mLiveInfo != null) {
            mLiveInfo.liveStatus = 1;
            mLiveInfo.status = 1;
        }

        if (!isPhonePresenter() && mLivePresenter.get().isIdle()) {
            togglePlayAudio(true);

            if (getCallBack() != null) {
                getCallBack().onStartLive();
            }

        }

        if (!isStarted()) {
            MediaManager.sharedInstance().pause();
        }
    }

    public void onStopLive() {
        // A listener whose presenter was started sees a toast and stops it; in every case the
        // stream state is then torn down.
        if (!isPhonePresenter()) {

            if (getLiveManager().isStarted()) {
                ToastUtil.showToast(AppManager.getInstance().getCurrentActivity(), "主播已结束直播");
                getLiveManager().stopLive();
            }
        }

        onStreamChanged();
    }

    private void onStreamChanged() {
        // Order: hide the discern view, unsubscribe all channels, clear cached messages, drop the
        // live room flag, then set phId to "-1". That value never equals a real phId in enter()'s
        // string comparison, so the next enter always switches.
        onHideMusicDiscern();
        unSubChannel();
        clear();
        leave();
        mLiveParams.phId = "-1";
    }

    /**
     * 尝试结束直播
     */
    private void tryStopLive() {
        // Asks the server for the status of the current topic and phId; a status of 2 runs
        // onStopLive, and with no info loaded nothing is sent.
        if (mLiveInfo == null) {
            return;
        }

        getLiveRoomCall().getLiveStatus(mLiveInfo.topicId, mLiveInfo.phId, new AjCallback<LiveStatus>() {
            @Override
            public void onResponse(LiveStatus liveStatus) {
                super.onResponse(liveStatus);

                if (liveStatus.status == 2) {
                    onStopLive();
                }
            }
        });
    }

    private void onNeedEndLive() {
        // Only presenters are asked to end the live session.
        if (getCallBack() != null && isPresenter()) {
            getCallBack().onNeedEndLive();
        }
    }

    private void onToggleMuteLive(boolean isMute) {
        // XOR is true only when the new value differs from the current state, so a repeated
        // startMuteLive while already muted, true ^ true, changes nothing and notifies no one.
        if (isMute() ^ isMute) {
            setMute(isMute);
            if (getCallBack() != null) {
                getCallBack().onToggleMuteLive(isMute);
            }
        }
    }

    private void onShowMusicDiscern(MusicInfo info) {

        if (getCallBack() != null) {
            getCallBack().onShowMusicDiscern(info.getAudioDiscern());
        }

        for (PlayerListener listener : mPlayerListenerList) {
            if (listener != null) {
                listener.onMusicDiscernGet(info.getAudioDiscern());
            }
        }
    }

    private void onHideMusicDiscern() {
        if (getCallBack() != null) {
            getCallBack().onHideMusicDiscern();
        }
        for (PlayerListener listener : mPlayerListenerList) {
            if (listener != null) {
                listener.onMusicDiscernHide();
            }
        }
    }

    private void onShowPack(PackInfo packInfo) {
        // The pack channel is subscribed only while a pack is shown, and onHidePack unsubscribes
        // it again.
        subPack(mLiveParams.getPhId());
        if (getCallBack() != null) {
            getCallBack().onShowPack(packInfo);
        }
    }

    private void onHidePack() {
        mPackChannel.unSub();
        if (getCallBack() != null) {
            getCallBack().onHidePack();
        }
    }

    public void hidePack() {
        onHidePack();
    }

    private Callback getCallBack() {
        // Null both when no callback was ever set and when the weakly held one has been collected.
        return mCallback != null && mCallback.get() != null ? mCallback.get() : null;
    }

    public boolean isPresenter(long brandUserId) {

        if (mLiveInfo == null || mLiveInfo.presenterList == null || brandUserId <= 0) {
            return false;
        }

        for (int i = 0; i < mLiveInfo.presenterList.size(); i++) {
            Presenter presenter = mLiveInfo.presenterList.get(i);
            long userId = presenter.getUserId();
            if (brandUserId == userId) {
                return true;
            }
        }
        return false;
    }

    private LiveRoomRoleType getLiveRoomType(boolean isPresenter, int liveType) {

        LiveRoomRoleType type = LiveRoomRoleType.UNKNOWN;

        if (isPresenter) {
            switch (liveType) {
                case 0:
                    type = LiveRoomRoleType.LR_PRESENTER_TRADITION;
                    break;
                case 1:
                    type = LiveRoomRoleType.LR_PRESENTER_PHONE;
                    break;
                default:
                    break;
            }
        } else {
            switch (liveType) {
                case 0:
                    type = LiveRoomRoleType.LR_NORMAL_TRADITION;
                    break;
                case 1:
                    type = LiveRoomRoleType.LR_NORMAL_PHONE;
                    break;
                default:
                    break;
            }
        }

        return type;
    }

    public boolean isSame(boolean isVideo) {

        if (mLiveInfo != null) {
            boolean isSameVideo = isVideo && mLiveInfo.hasVideo() && VideoAgent.isSame(mLiveInfo.getVideoAttachList().get(0));
            BrandAgent.Checker checker = (new BrandAgent.Checker())
                    .setBrandId(mLiveInfo.getBrandId())
                    .setProgramId(mLiveInfo.programId);
            boolean isSameAudio = checker.isSame();

            return isSameVideo || isSameAudio;
        } else {
            return false;
        }

    }

    public void resume() {
        // A phone presenter never resumes a player. A phone listener starts a fresh
        // PhoneLiveAgent, and a traditional room resumes whatever MediaManager already holds.
        if (!isPhonePresenter()) {
            if (isPhone()) {
                MediaManager.sharedInstance().play(new PhoneLiveAgent(mLiveInfo));
            } else {
                MediaManager.sharedInstance().resume();
            }
        }
    }

    public long getPhId() {
        return mLiveParams.getPhId();
    }

    public long getProgramId() {
        // 0 when no info is loaded; the ban lookups use this id.
        return mLiveInfo != null ? mLiveInfo.programId : 0;
    }

    public long getAuthorId(){
        return mLiveInfo != null ? NumberUtil.stol(mLiveInfo.getAuthor_id()) : 0;
    }

    public boolean isAdmin() {
        // Admin rights are looked up by the current phId, so they follow whichever room is open.
        return getLiveRoomCall().mAdminAuthority.containsKey(mLiveParams.getPhId());
    }

    public boolean hasForbiddenPermission() {
        return hasForbiddenPermission;
    }

    public boolean isPresenter() {
        return mLiveParams.isPresenter;
    }

    public boolean isPhonePresenter() {
        // Needs a positive phId, loaded info and the presenter flag together.
        return mLiveParams.getPhId() > 0 && getLiveRoomType() == LiveRoomRoleType.LR_PRESENTER_PHONE;
    }

    public boolean isTradition() {
        // A phId of 0 or less, as after a stream change, is treated as neither traditional nor
        // phone.
        if (mLiveParams.getPhId() <= 0) {
            return false;
        } else {
            LiveRoomRoleType type = getLiveRoomType();
            return type == LiveRoomRoleType.LR_NORMAL_TRADITION || type == LiveRoomRoleType.LR_PRESENTER_TRADITION;
        }
    }

    public boolean isPhone() {
        if (mLiveParams.getPhId() <= 0) {
            return false;
        } else {
            LiveRoomRoleType type = getLiveRoomType();
            return type == LiveRoomRoleType.LR_NORMAL_PHONE || type == LiveRoomRoleType.LR_PRESENTER_PHONE;
        }
    }

    public boolean isPhonePresenterOrLM() {
        return isLMing() || isPhonePresenter();
    }

    private boolean isExistMessage(LcMsgInfo lcMsgInfo) {
        // Linear scan over every stored message; a msgid of 0 never counts as a duplicate, so
        // messages without an id are always kept.
        if (mMsgList.size() == 0 || lcMsgInfo == null) {
            return false;
        } else {
            for (int i = 0; i < mMsgList.size(); i++) {
                if (mMsgList.get(i).msgid == lcMsgInfo.msgid && lcMsgInfo.msgid != 0) {
                    return true;
                }

            }
            return false;
        }
    }

    public ArrayList<LcMsgInfo> getMsgList() {
        // A new list, so callers can reorder it freely, but the LcMsgInfo objects are shared with
        // the stored list.
        return new ArrayList<>(mMsgList);
    }

    public void deleteMsg(long msgInfoId) {
        if (mMsgList.size() == 0) {
            return;
        }
        for (int i = 0; i < mMsgList.size(); i++) {
            LcMsgInfo msgInfo = mMsgList.get(i);
            if (msgInfo.msgid == msgInfoId) {

                mMsgList.remove(msgInfo);
            }
        }
    }

    public int getLastChatSize() {
        return mLastChatSize;
    }

    public void setLastChatSize(int lastChatSize) {
        this.mLastChatSize = lastChatSize;
    }

    private void clear() {
        // Resets only the per-stream caches; params, info, listeners and the skin records stay.
        mMsgList.clear();
        audioTextMap.clear();
        mLastChatSize = 0;
        mMusicDiscernList.clear();
        mAnimManager.clear();
    }

    public AnimManager getAnimManager() {
        return mAnimManager;
    }

    public boolean isLiveRoom() {
        return mIsLiveRoom;
    }

    public boolean isPlaying() {

        boolean isPlaying = false;

        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if (mediaContext != null && mediaContext.mediaStatus != null) {
            MediaStatus mediaStatus = mediaContext.mediaStatus;
            if (isSame(false) && mediaStatus.isPlay()) {
                isPlaying = true;
            }
        }

        return isPlaying;
    }

    public boolean isBuffer() {

        boolean isBuffer = false;

        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if (mediaContext != null && mediaContext.mediaStatus != null) {
            MediaStatus mediaStatus = mediaContext.mediaStatus;
            if (isSame(false) && mediaStatus.state == 4098) {
                isBuffer = true;
            }
        }

        return isBuffer;
    }

    public boolean isStarted() {
        // Any status other than 0 counts as started, including 2, which setMute uses for muted.
        return mLiveInfo != null && mLiveInfo.liveStatus != 0;
    }

    public boolean isLMing() {
        // Looks up the logged-in user's id in the LM list of the loaded info, or of an empty one.
        return isLMingUser(UserCenter.getInstance().getUser().getUserId());
    }

    public boolean isLMingUser(long userId) {
        return getLiveInfo().isLMingUser(userId);
    }

    //闯关弹幕
    public void postPlug(PlugData plugData) {
        if (plugData == null) {
            return;
        }

        // Inside the live room the room's own ids are sent; elsewhere the ids of the current
        // playlist item are used, and when neither exists "p" and "phid" are left out of the
        // request.
        PlayListItem mPlayListItem = BaseAgent.currentItem(MediaManager.sharedInstance().getMediaContext());
        HashMap<String, Object> map = new HashMap<>();
        //区分直播间和节目
        if (isLiveRoom()) {
            map.put("p", getProgramId());
            map.put("phid", getPhId());
        } else if (mPlayListItem != null) {
            map.put("p", mPlayListItem.programId);
            map.put("phid", mPlayListItem.getPhId());
        }

        map.put("s", 100);
        map.put("msg", plugData.getSubject());
        map.put("i", 1000);
        map.put("t", "p");
        // "1" marks a post by a presenter and "0" one by anyone else; the whole plug is attached
        // as JSON and the response is not handled.
        map.put("remark", isPresenter() ? "1" : "0");
        map.put("attach", new Gson().toJson(plugData));

        getLiveRoomCall().postDanmu(map, null);
    }

    public void postDanmu(LcMsgInfo msgInfo, AjCallback<DanMuBean> callback) {
    }

    public void enterPlug(Context context, PlugData plugData) {
        // Null input is ignored and a phone presenter is blocked with a toast; otherwise the
        // string type picks the screen, and an unknown type only shows a toast naming it.
        if (plugData == null || context == null) {
            return;
        }

        if (isPhonePresenter()) {
            ToastUtil.showToast(context, "您正在直播中，无法跳转！");
            return;
        }

        long id = plugData.getProgramId();
        switch (plugData.getType()) {
            case "topic":
                Topic topic = new Topic();
                topic.setTopicId(NumberUtil.stol(plugData.getTopicId()));
                NavigationStack.getInstance(context).pushFragment(ParentTopicFragment.newInstance(topic));
                break;
            case "vote":
                NavigationStack.getInstance(context).pushFragment(ExhibitionFragment.newInstance(plugData.getLink()));
                break;
            case "sec":
                NavigationStack.getInstance(context)
                        .pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(id));
                break;
            default:
                ToastUtil.showToast(context, "不支持的活动类型:" + plugData.getType());
                break;
        }
    }

    public void enterMPlug(Context context, MPlugInfo mPlugInfo) {
        // Only type 0 opens a page from its link; every other type shows a toast naming it.
        if (mPlugInfo == null || context == null) {
            return;
        }

        if (isPhonePresenter()) {
            ToastUtil.showToast(context, "您正在直播中，无法跳转！");
            return;
        }

        if (mPlugInfo.getType() == 0) {
            NavigationStack.getInstance(context)
                    .pushFragment(ExhibitionFragment.newInstance(mPlugInfo.getLink()));
        } else {
            ToastUtil.showToast(context, "不支持的活动类型:" + mPlugInfo.getType());
        }
    }

    public long getPresenterId() {
        // Uses the first entry of the presenter list only, and returns 0 when the info, list or
        // entry is missing.
        return mLiveInfo != null && mLiveInfo.presenterList != null && mLiveInfo.presenterList.size() != 0 && mLiveInfo.presenterList.get(0) != null ?
                mLiveInfo.presenterList.get(0).getPresenterId() : 0;
    }

    public long getPresenterUserId() {
        return mLiveInfo != null && mLiveInfo.presenterList != null && mLiveInfo.presenterList.size() != 0 && mLiveInfo.presenterList.get(0) != null ?
                mLiveInfo.presenterList.get(0).getUserId() : 0;
    }

    public void muteLive(boolean isMute) {
        // No-op when the state already matches. Presenters also tell the server, with the flag
        // inverted as the existing comment notes, and local state changes without waiting for the
        // server.
        if (isMute() == isMute) {
            return;
        }

        if (mLiveParams.isPresenter) {
            getLiveRoomCall().muteLive(String.valueOf(getPhId()), isMute ? 0 : 1); // 由于传递参数相反
        }

        setMute(isMute);
    }

    private void setMute(boolean isMute) {
        // Muted maps to liveStatus 2 and unmuted to 1, so unmuting also marks the room as started.
        if (mLiveInfo != null) {
            mLiveInfo.liveStatus = isMute ? 2 : 1;
        }
    }

    public boolean isMute() {
        return mLiveInfo != null && mLiveInfo.liveStatus == 2;
    }

    public ArrayList<Presenter> getAnchors() {
        // Returns the list held by the info itself, so changes by callers write through to
        // mLiveInfo.
        if (mLiveInfo != null && mLiveInfo.presenterList != null) {
            return mLiveInfo.presenterList;
        } else {
            return new ArrayList<>();
        }

    }

    public UserBanModel getUserBanModel() {
        return mUserBanModel;
    }

    // 1 封用户 0 解封
    public void userBan(long userId, long msgId, int action, AjCallback<String> callBack) {

        if (mLiveInfo == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("brandId", mLiveInfo.getBrandId());
        map.put("userId", userId);

        userModel.forbiddenWord(map, new AjCallback<String>() {
            @Override
            public void onResponse(String s) {
                /**
                 *  本地数据屏蔽
                 */
                updateMsgListByUserBan(userId, action);

                if (callBack != null) {
                    callBack.onResponse(s);
                }
            }

            @Override
            public void onError(String s, String s1) {


                if (callBack != null) {
                    callBack.onError(s, s1);
                }
            }
        });

    }

    private void updateMsgListByUserBan(long userId, int action) {
        // Action 1 adds and 0 removes the user in the ban model for the current program. The loop
        // then sets isBan to action == 1 on that user's type 0 messages, so any action other than
        // 1 clears the flag.
        if (action == 1) {
            mUserBanModel.addBanUser(getProgramId(), userId);
        } else if (action == 0) {
            mUserBanModel.delBanUser(getProgramId(), userId);
        }

        for (LcMsgInfo msgInfo:mMsgList) {
            if (msgInfo.userId == userId && msgInfo.getType() == 0) {
                msgInfo.isBan = action == 1;
            }

        }
    }

    private void updateMsgListByLMing(long userId, boolean isLMing) {
        // Unlike the ban flag, the LM flag changes on messages of every type from that user.
        for (LcMsgInfo msgInfo:mMsgList) {
            if (msgInfo.userId == userId) {
                msgInfo.isLMing = isLMing;
            }
        }
    }

    public void loadHistory(long msgId) {
        // On success the history is prepended and, for anyone but a phone presenter, the welcome
        // entries are added; on error an empty batch is still sent so the callback and history
        // listeners still hear back.
        getLiveRoomCall().getDamuByMsgid(mLiveParams.getPhId(), msgId, 100, 0, new AjCallback<ArrayList<LcMsgInfo>>() {
            @Override
            public void onResponse(ArrayList<LcMsgInfo> lcMsgInfos) {
                sendHistoryMessage(lcMsgInfos);

                if (!isPhonePresenter()) {
                    //消息显示逻辑放在这里 主播不显示
                    addWelcome();
                }
            }

            @Override
            public void onError(String code, String msg) {
                sendHistoryMessage(new ArrayList<LcMsgInfo>());
            }

        });
    }

    public void syncBehavior(HashMap<String, Object> request) {
        // Stamps the request with the phId and a second offset "s". For a phone room this is
        // now()/1000 + 1 - startTime; for example, 1000100 + 1 - 1000000 gives 101. Otherwise it
        // is the media time + 1, and it is left out when no media status exists.
        if (request == null) {
            return;
        }

        request.put("phId", getPhId());

        if (isPhone()) {
            request.put("s", TimeUtils.now() / 1000 + 1 - getLiveInfo().startTime);
        } else {
            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
            if (mediaContext != null && mediaContext.mediaStatus != null) {
                request.put("s", mediaContext.mediaStatus.time + 1);
            }
        }

        getLiveRoomCall().syncBehavior(request);
    }

    public void addWelcome() {
        // Runs at most once per phId on this device, keyed by a stored flag such as
        // "showWelcomeLiveRoomPhid42", and only when the loaded info belongs to the current phId.
        // The flag is written before the entries are sent, so a later call is a no-op.
        boolean isCurrent = getLiveInfo().phId == getPhId();
        String key = String.format(Locale.CHINA, "showWelcomeLiveRoomPhid%d", getPhId());
        String value = SPUtil.readString(key);

        if (isCurrent && TextUtils.isEmpty(value)) {
            SPUtil.write(String.format(Locale.CHINA, "showWelcomeLiveRoomPhid%d", getPhId()), "1");

            ArrayList<LcMsgInfo> lcMsgInfoArrayList = new ArrayList<>();

            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setType(1001);
            lcMsgInfoArrayList.add(new LcMsgInfo(msgInfo));

            MsgInfo msgInfo2 = new MsgInfo();
            msgInfo2.setType(1004);
            lcMsgInfoArrayList.add(new LcMsgInfo(msgInfo2));
            // Type 1003 is added only when the ASCII byte length of the room content is more than
            // 40; at exactly 40 only 1001 and 1004 are sent.
            int byteLength = StringUtils.getStringByteAscii(getLiveInfo().content);
            if (byteLength > 40) {
                MsgInfo msgInfo3 = new MsgInfo();
                msgInfo3.setType(1003);
                lcMsgInfoArrayList.add(new LcMsgInfo(msgInfo3));
            }

            sendLiveMessage(lcMsgInfoArrayList);
        }
    }

    private void loadMusicDiscern(long programId) {
        // Appends to the discern list without clearing it, so a repeated call adds duplicate
        // segments.
        getLiveRoomCall().getProgramMusic(programId, new AjCallback<ArrayList<MusicInfo>>() {
            @Override
            public void onResponse(ArrayList<MusicInfo> musicInfoList) {
                mMusicDiscernList.addAll(musicInfoList);
            }
        });
    }

    public void resubChannel() {
        // Parses the stored phId string again, so after a stream change it subscribes topics built
        // with -1.
        unSubChannel();
        subChannel(NumberUtil.stol(mLiveParams.phId));
    }

    public void unSubChannel() {
        mChatChannel.unSub();
        mCmdChannel.unSub();
        mPackChannel.unSub();
        mMusicChannel.unSub();
    }

    private void handleDanmuDispatch(ArrayList<LcMsgInfo> lcMsgInfoList) {
        // Reaches only the OnGetMsgListener list: it neither stores messages nor notifies the
        // callback.
        if (lcMsgInfoList == null) {
            return;
        }

        for (OnGetMsgListener listener : mOnGetMsgListenerList) {
            listener.onGetMsgs(lcMsgInfoList);
        }


    }

    private void runCommand(CmdInfo cmd) {
        // A null command is ignored, and a command string that matches no case falls out of the
        // switch without effect.
        if (cmd != null) {
            switch (cmd.getCommand()) {
                case "startLive":
                    onStartLive();
                    break;
                case "endLive":
                    onStopLive();
                    break;
                case "needEndLive":
                    onNeedEndLive();
                    break;
                case "startMuteLive":
                    onToggleMuteLive(true);
                    break;
                case "endMuteLive":
                    onToggleMuteLive(false);
                    break;
                case "deleteBarrage":
                    deleteMsg(cmd.getMsgId());
                    if (getCallBack() != null) {
                        getCallBack().onDelMsg(cmd.getMsgId());
                    }
                    break;
                case "endPackage":
                    onHidePack();
                    break;
                // The LM flag is set on stored messages first, then the callback hears the
                // command, and listeners get it as a one-item batch that is not stored.
                case "joinChannel":
                    updateMsgListByLMing(cmd.getUserId(), true);
                    if (getCallBack() != null) {
                        getCallBack().onLMCommand(cmd);
                    }

                    handleDanmuDispatch(new ArrayList<LcMsgInfo>() {{
                        add(new LcMsgInfo(cmd));
                    }});

                    break;
                // Without a break, after clearing the LM flag this case falls through to the
                // shared notification below.
                case "leaveChannel":
                    updateMsgListByLMing(cmd.getUserId(), false);
                case "removeGuest":
                case "inviteGuest":
                case "rejectInvitation":
                case "invitationExpire":
                case "guestApply":
                case "acceptApplication":
                case "rejectApplication":
                case "confirmApplication":
                case "confirmExpire":
                case "unMuteGuest":
                case "muteGuest":
                    if (getCallBack() != null) {
                        getCallBack().onLMCommand(cmd);
                    }
                    break;
                // Drives the entry animation and reaches listeners as a one-item batch; it is not
                // added to mMsgList.
                case "enterRoom":

                    mAnimManager.handleAnimDispatch(new LcMsgInfo(cmd));

                    handleDanmuDispatch(new ArrayList<LcMsgInfo>() {{
                            add(new LcMsgInfo(cmd));
                    }});

                    break;
                case "audioText":

                    checkAddAudioText(cmd);

                    break;
                case "commonEnter":
                    mAnimManager.handleAnimDispatch(new LcMsgInfo(cmd));
                    break;
                case "mShopLiveSetting":
                    if (getCallBack() != null) {
                        // The setting JSON is parsed only while a callback is attached.
                        MShopLiveSettingBean liveSetting = new Gson().fromJson(cmd.getmShopLiveSetting(), new TypeToken<MShopLiveSettingBean>() {
                        }.getType());
                        getCallBack().getMShopSetting(liveSetting);
                    }
                    break;
                // Fills the subject, image and schema from the config JSON when it parses, then
                // stores and sends the message directly, without filterMessageList; nothing
                // happens when no callback is attached.
                case "recommendTopNews":
                    if (getCallBack() != null) {
                        ArrayList<LcMsgInfo> list = new ArrayList<>();
                        LiveRoomTopNewsBean cmdInfo = new Gson().fromJson(cmd.getConfigInfo(), new TypeToken<LiveRoomTopNewsBean>() {
                        }.getType());
                        if (cmdInfo != null) {
                            cmd.setSubject(cmdInfo.getSubject());
                            cmd.setImagePath(cmdInfo.getImagePath());
                            cmd.setSchema(cmdInfo.getSchema());
                        }
                        LcMsgInfo msgInfo = new LcMsgInfo(cmd);
                        list.add(msgInfo);
                        mMsgList.addAll(list);
                        getCallBack().onGetLiveMessage(list);
                    }
                    break;
            }
        }
    }

    public void checkAddAudioText(CmdInfo cmdInfo) {
        // The key is the URL part before the first '?'; for example, "a/b.json?v=2" gives
        // "a/b.json". A cache hit parses the stored JSON and shows it, and a miss downloads the
        // full URL.
        String urlColor[] = cmdInfo.getUrl().split("\\?");

        if (urlColor.length == 0)
            return;

        String key = urlColor[0];
        String findTextDetail = audioTextMap.get(key);
        if (StringUtils.isEmptyData(findTextDetail)) {
            downLoadAudioText(cmdInfo, key);
        } else {
            showAudioText(cmdInfo, new GsonBuilder().create().fromJson(findTextDetail, AudioTextDetail.class), key);
        }
    }

    private void downLoadAudioText(CmdInfo cmdInfo, String key) {

        DownloadUtil.getInstance().download(StringUtils.getStringData(cmdInfo.getUrl()), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(ByteArrayOutputStream os) {
                try {
                    String str = new String(os.toByteArray(), "utf-8");

                    final AudioTextDetail audioTextDetail  = new Gson().fromJson(str, new TypeToken<AudioTextDetail>() {
                    }.getType());

                    if (audioTextDetail == null) {
                        return;
                    }

                    if(AppManager.getInstance().getCurrentActivity()!=null){
                        AppManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAudioText(cmdInfo, audioTextDetail,key);
                            }
                        });
                    }

                } catch (Exception exception) {

                }
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {

            }
        });
    }

    private void showAudioText(CmdInfo cmdInfo, AudioTextDetail audioTextDetail,String key) {
        // Builds a type 1002 message whose subject is the command's reason, caches the detail
        // under its key and sends it through sendLiveMessage, so the usual msgid check applies.
        ArrayList<LcMsgInfo> msgInfoList = new ArrayList<>();
        LcMsgInfo msgInfo = new LcMsgInfo(cmdInfo);
        msgInfo.setSubject(cmdInfo.getReason());
        msgInfo.setType(1002);
        msgInfo.setAudioTextDetail(audioTextDetail);
        audioTextMap.put(key, new Gson().toJson(audioTextDetail));
        msgInfoList.add(msgInfo);
        sendLiveMessage(msgInfoList);
    }

    private boolean subChat(long phId) {
        // Converts by type: 0 chat, 1 gift that also plays its animation, 2 plug, 7 mplug only for
        // its sub type 0, and 8 behavior. Type 5 opens the pack instead of adding a message, and
        // other types are dropped. A non-empty batch is stored and then sent to listeners.
        String s = CHANNEL_CHAT_PREFIX + phId + CHANNEL_CHAT_VER;

        return mChatChannel.sub(s, new OnChannelListener<List<MsgInfo>>() {
            @Override
            public void onMsgArrived(List<MsgInfo> msgInfoList) {

                ArrayList<LcMsgInfo> lcMsgInfoList = new ArrayList<>();

                for (MsgInfo msgInfo : msgInfoList) {

                    if (msgInfo == null) {
                        continue;
                    }

                    LcMsgInfo lcMsgInfo = null;

                    switch (msgInfo.getType()) {
                        case 0:
                            lcMsgInfo = new LcMsgInfo(msgInfo.getChat());
                            break;
                        case 1:
                            lcMsgInfo = new LcMsgInfo(msgInfo.getGift());
                            mAnimManager.handleAnimDispatch(lcMsgInfo);
                            break;
                        case 2:
                            lcMsgInfo = new LcMsgInfo(msgInfo.getPlug());
                            break;
                        case 5:
                            onShowPack(msgInfo.getPack());
                            break;
                        case 8:
                            lcMsgInfo = new LcMsgInfo(msgInfo.getBehavior());
                            break;
                        case 7:
                            if (msgInfo.getMplug().getType() == 0) {
                                lcMsgInfo = new LcMsgInfo(msgInfo.getMplug());
                            }
                            break;
                    }

                    if(lcMsgInfo!=null) {
                        lcMsgInfoList.add(lcMsgInfo);
                    }
                }

                if (lcMsgInfoList.size() > 0) {
                    sendLiveMessage(lcMsgInfoList);

                    handleDanmuDispatch(lcMsgInfoList);
                }
            }

            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();

                if (getCallBack() != null) {
                    getCallBack().onLMSuccess();
                }
            }

            @Override
            public void onConnectFailure(String msg) {
                super.onConnectFailure(msg);

                if (mqttErrorCount > 0 && getCallBack() != null) {
                    getCallBack().onLMError();
                }

                mqttErrorCount++;
            }
        });
    }

    public void subCmd(long phId) {
        // Only type 3 entries carry commands, and they run in the order received.
        String s = CHANNEL_CMD_PREFIX + phId + CHANNEL_CMD_VER;

        mCmdChannel.sub(s, new OnChannelListener<List<MsgInfo>>() {
            @Override
            public void onMsgArrived(List<MsgInfo> msgInfoList) {
                for (MsgInfo msgInfo : msgInfoList) {
                    if (msgInfo == null || msgInfo.getType() != 3) {
                        continue;
                    }
                    runCommand(msgInfo.getCmd());
                }
            }

            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();

                if (getCallBack() != null) {
                    getCallBack().onCommandConnectSuccess();
                }
            }
        });
    }

    /**
     * Public entry that reuses the current phId.
     */
    public void subPack() {
        subPack(mLiveParams.getPhId());
    }

    private void subPack(long phId) {
        // Only type 6 prize entries become messages; they are stored and sent to the callback but
        // not to the listener list.
        String s = CHANNEL_PACK_PREFIX + phId + CHANNEL_PACK_VER;

        mPackChannel.sub(s, new OnChannelListener<List<MsgInfo>>() {
            @Override
            public void onMsgArrived(List<MsgInfo> msgInfoList) {
                ArrayList<LcMsgInfo> lcMsgInfoList = new ArrayList<>();

                for (MsgInfo msgInfo : msgInfoList) {

                    if (msgInfo == null) {
                        continue;
                    }

                    LcMsgInfo lcMsgInfo = null;

                    switch (msgInfo.getType()) {
                        case 6:
                            lcMsgInfo = new LcMsgInfo(msgInfo.getPrize());
                            break;
                    }

                    if(lcMsgInfo != null) {
                        lcMsgInfoList.add(lcMsgInfo);
                    }
                }

                if (lcMsgInfoList.size() > 0) {
                    sendLiveMessage(lcMsgInfoList);
                }
            }
        });
    }

    private void subMusic(long phId) {
        // Starts the discern loop before subscribing, and only once, since openMusicDiscern checks
        // mRunnable; each music message is added to the discern list and also shown as a chat
        // entry.
        openMusicDiscern();

        String s = CHANNEL_MUSIC_PREFIX + phId + CHANNEL_MUSIC_VER;

        mMusicChannel.sub(s, new OnChannelListener<List<MsgInfo>>() {
            @Override
            public void onMsgArrived(List<MsgInfo> msgInfoList) {

                ArrayList<LcMsgInfo> lcMsgInfoList = new ArrayList<>();

                for (MsgInfo msgInfo : msgInfoList) {

                    mMusicDiscernList.add(msgInfo.getMusic());

                    lcMsgInfoList.add(new LcMsgInfo(msgInfo));
                }

                sendLiveMessage(lcMsgInfoList);
            }
        });
    }

    private void openMusicDiscern() {
        // The first check runs 1 second after scheduling and later ones every 3 seconds. A segment
        // matches when its start is strictly before and its end strictly after the current media
        // time: start 60 and duration 30 match at 75 but not at exactly 60 or 90. With no match
        // the view is hidden.
        if (mRunnable == null) {
            mRunnable = new Runnable() {

                @Override
                public void run() {

                    boolean shouldHideDis = true;

                    int size = mMusicDiscernList.size();

                    // Walking from the end makes the most recently added segment win when segments
                    // overlap.
                    for (int i = size; i > 0; --i) {
                        MusicInfo musicInfo = mMusicDiscernList.get(i - 1);
                        if (musicInfo != null) {

                            double currSecond = 0;

                            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
                            if (mediaContext != null && mediaContext.mediaStatus != null) {
                                currSecond = mediaContext.mediaStatus.time;
                            }

                            if (musicInfo.getMusicOnTime() < currSecond && musicInfo.getMusicOnTime() + musicInfo.getDuration() > currSecond) {
                                shouldHideDis = false;

                                onShowMusicDiscern(musicInfo);
                                break;
                            }
                        }
                    }

                    if (shouldHideDis) {
                        onHideMusicDiscern();
                    }

                    // Re-posts itself every 3 seconds until close() removes it. Since mRunnable
                    // is reset only there, each later subMusic call skips this block and a
                    // second loop is never started.
                    mHandler.postDelayed(this, 3000);
                }
            };

            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    public boolean isPollingConnected() {
        // Reports the connection of the shared MqttManager, not of any single channel.
        return MqttManager.getInstance().isConnected();
    }

    public void addOnGetMsgListener(OnGetMsgListener listener) {
        // Adding is idempotent, so a listener registered twice is notified once; the other add
        // methods below follow the same rule.
        if (!mOnGetMsgListenerList.contains(listener)) {
            mOnGetMsgListenerList.add(listener);
        }
    }

    public void removeOnGetMsgListener(OnGetMsgListener listener) {
        mOnGetMsgListenerList.remove(listener);
    }

    public void addOnGetHistoryMsgListener(OnGetMsgListener listener) {
        if (!mOnGetHistoryMsgListenerList.contains(listener)) {
            mOnGetHistoryMsgListenerList.add(listener);
        }
    }

    public void removeOnGetHistoryMsgListener(OnGetMsgListener listener) {
        mOnGetHistoryMsgListenerList.remove(listener);
    }

    // 添加播放的监听器
    public void addPlayerListener(PlayerListener listener) {
        if (!mPlayerListenerList.contains(listener)) {
            mPlayerListenerList.add(listener);
        }
    }

    // 移除播放的监听器
    public void removePlayerListener(PlayerListener listener) {
        mPlayerListenerList.remove(listener);
    }

    public LrSkinManager getLrSkinManager() {
        return mLrSkinManager;
    }

    public void setLiveRoomSkin(int type) {
        // Skins are recorded per phId, so each room keeps its own choice.
        mLrSkinManager.setSkin(getPhId(), type);
    }

    public LiveRoomSkin getLiveRoomSkin() {
        return mLrSkinManager.getSkin(getPhId());
    }

    public LiveRoomSkin getLiveRoomSkinWithDefault() {
        return mLrSkinManager.getSkinWithDefault(getPhId());
    }

    public LiveRoomSkin getWhiteLiveRoomSkin() {
        return mLrSkinManager.getWhiteSkin();
    }

    public void changeFontSizeType(int fontSizeType) {
        // Stored in the skin manager and reported to the callback when one is attached.
        mLrSkinManager.setFontSizeType(fontSizeType);

        if (getCallBack() != null) {
            getCallBack().onFontSizeTypeChanged(fontSizeType);
        }
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {

    }

    @Override
    public void didProgressChanged(MediaContext mediaContext) {

    }

    @Override
    public long getProgressInterval() {
        return 0L;
    }

    public boolean isSame() {
        return false;
    }

}
