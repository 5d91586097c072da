/*
 * Keeps the state of one live room at a time as a single shared instance, keyed by the room id in
 * mPhId. Entering or switching a room tears down the previous one, subscribes the chat, command
 * and music polling channels, and loads history messages and music marks. Room info from
 * getNewLiveInfo sets the role, which combines the presenter flag with liveType and decides
 * whether playback goes through RadioManager or LiveManager. Incoming messages are de-duplicated
 * by msgid into mMsgList and passed to one weakly held LiveRoomCallback and to message and player
 * listener lists. Radio play-state events reach it only between open and close, and can switch the
 * room or start a replay load.
 */
package org.velbevik.module.liveroom.model;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.velbevik.ajpolling.AjPollingManager;
import com.belnoro.android.support.polling.callback.OnChannelListener;
import com.velbevik.ajpolling.channel.ChatChannel;
import com.velbevik.ajpolling.channel.CmdChannel;
import com.velbevik.ajpolling.channel.MusicChannel;
import com.velbevik.ajpolling.channel.PackChannel;
import com.belnoro.android.support.polling.proto.AJMD_LC;
import com.belnoro.PlayStatus;
import com.belnoro.live.LiveManager;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.liveroom.bean.ChatInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.CmdInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.GiftInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.liveroom.bean.MPlugInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.MusicInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PackInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PlugData;
import com.example.ajhttp.retrofit.module.liveroom.bean.PlugInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PrizeInfo;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.EnterExhibitionManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.http.OnResponse;
import org.velbevik.module.activity.ui.LiveRoomTopicDetailFragment;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.module.liveroom.model.enmu.LiveRoomRoleType;
import org.velbevik.module.liveroom.model.listener.OnGetMsgListener;
import org.velbevik.module.liveroom.model.listener.PlayerListener;
import org.velbevik.module.liveroom.ui.LiveRoomFragment;
import org.velbevik.module.liveroom.ui.animation.AnimManager;
import org.velbevik.utils.ToastUtil;

public class ILiveRoomImpl implements ILiveRoom, RadioManager.OnRadioChangedListener{

    private static final String TAG = "LiveRoom";

    /**
     * Held weakly so this long-lived instance does not keep a UI callback alive; getCallBack
     * returns null once it is collected, so each dispatch checks for null first.
     */
    private WeakReference<LiveRoomCallback> mCallback;
    /**
     * Messages held for the current room, with history prepended and live messages appended;
     * isExistMessage matches on msgid against this list, and clear empties it on teardown.
     */
    private ArrayList<LcMsgInfo> mMsgList = new ArrayList<>();
    /**
     * Stored only for callers through the getter and setter; clear resets it to 0 and nothing else
     * in this class reads it.
     */
    private int mLastChatSize;
    /**
     * Set by enter when streamData is non-empty, or by getNewLiveInfo when the current user is in
     * presenterList; leave resets it to false.
     */
    private boolean mIsPresenter;
    /**
     * Id of the current room; onStreamChanged sets it to -1, and isPhone, isTradition, isLiving
     * and isPhonePresenter all need it to be above 0.
     */
    private long mPhId;
    /**
     * Starts non-null so isEqualOldPhId and change can read and write its phId without a null
     * check; teardown sets that phId to "-1" and a stopped live sets it to "".
     */
    private LiveStatus mLiveStatus = new LiveStatus();
    /**
     * enter sets this to null when it switches rooms and getNewLiveInfo refills it; getLiveInfo
     * returns a fresh empty LiveInfo while it is null.
     */
    private LiveInfo mLiveInfo = new LiveInfo();
    private LiveRoomCall mLiveRoomCall = new LiveRoomCall();
    private ChatChannel mChatChannel = new ChatChannel();
    private CmdChannel mCmdChannel = new CmdChannel();
    private PackChannel mPackChannel = new PackChannel();
    private MusicChannel mMusicChannel = new MusicChannel();
    /**
     * Music marks with musicOnTime and duration, compared in the runnable against the player's
     * current time divided by 1000; loadMusicDiscern and the music channel append to it, and clear
     * empties it.
     */
    private List<MusicInfo> mMusicDiscernList = new ArrayList<>();
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the instance, which is
     * the thread of the first getInstance call, so the music runnable runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * The repeating music-mark check; non-null means it is scheduled, which stops openMusicDiscern
     * from scheduling a second copy. close removes it and sets it back to null.
     */
    private Runnable mRunnable;
    /**
     * Listeners for the raw live message stream, review pages and commands turned into messages;
     * adding the same listener twice is ignored.
     */
    private ArrayList<OnGetMsgListener> mOnGetMsgListenerList = new ArrayList<>();
    /**
     * Listeners that get each filtered history page from sendHistoryMessage.
     */
    private ArrayList<OnGetMsgListener> mOnGetHistoryMsgListenerList = new ArrayList<>();
    private ArrayList<PlayerListener> mPlayerListenerList = new ArrayList<>();
    private LrSkinManager mLrSkinManager = new LrSkinManager();
    private UserBanModel mUserBanModel = new UserBanModel();
    private LiveManager mLiveManager = new LiveManager();
    private AnimManager mAnimManager = new AnimManager();
    /**
     * True from enterLiveRoom until leave; postPlug uses it to pick either this room's ids or the
     * radio's current ids.
     */
    private boolean mIsLiveRoom;
    /**
     * Makes the 4096 branch of onPlayStatusChanged act once per stream; onStreamChanged(list,
     * position) resets it.
     */
    private boolean mIsPlayStarted;

    /**
     * Class initialization runs once, so exactly one instance is built, at the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final ILiveRoomImpl INSTANCE = new ILiveRoomImpl();
    }

    public static ILiveRoomImpl getInstance() {
        return ILiveRoomImpl.SingletonHolder.INSTANCE;
    }

    private ILiveRoomImpl() {

    }


    /**
     * With a radio item present, a live radio state re-enters the stored mPhId through change;
     * otherwise replay messages from msgid 1 and the music marks for the item's phid are loaded.
     * With no item it only registers for radio events and opens the ban model.
     */
    public void open() {
        if (RadioManager.getInstance().hasPlayListItem()) {
            if (RadioManager.getInstance().isLiveState()) {
                change(mPhId);
            } else {
                PlayListItem item = RadioManager.getInstance().getPlayListItem();
                loadReview(1, item.phid);
                loadMusicDiscern(item.phid);
            }
        }

        // Registration must be paired with close, which removes it; until then radio events can
        // switch or tear down the room.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mUserBanModel.open();
    }

    /**
     * clear drops messages, music marks and animations before the live engine is released. The
     * music timer is stopped; channel subscriptions are left as they are.
     */
    public void close() {
        clear();
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        mLiveManager.release();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    @Override
    public void setCallback(LiveRoomCallback callback) {
        // Replaces any earlier callback; only the newest one receives events.
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void check(final LiveRoomCallback callback) {
        // A request is sent only when the engine can publish; on failure the callback is not
        // called at all.
        if (mLiveManager.isSupportPublish()) {
            getLiveRoomCall().check(new OnResponse<LiveStatus>() {
                @Override
                public void onSuccess(LiveStatus data, Object obj) {
                    if (callback != null) {
                        callback.onCheckLiveStatus(data);
                    }
                }

                @Override
                public void onFailure(String message) {

                }
            });
        } else {
            // No request is made in this branch, so the callback never gets onCheckLiveStatus.
            ToastUtil.showToast("抱歉,您的设备当前系统过低,不支持直播功能,请升级到4.1以上");
        }
    }

    @Override
    public void mainCheck(final LiveRoomCallback callback) {
        // Does nothing for a logged-out user, and a failed request is dropped, so callers cannot
        // rely on onMainCheckLiveStatus arriving.
        if (UserCenter.getInstance().isLogin()) {
            getLiveRoomCall().check(new OnResponse<LiveStatus>() {
                @Override
                public void onSuccess(LiveStatus data, Object obj) {
                    if (callback != null) {
                        callback.onMainCheckLiveStatus(data);
                    }
                }

                @Override
                public void onFailure(String message) {

                }
            });
        }
    }

    @Override
    public void create(Context context) {
        // The engine is marked not started before the creation page opens.
        mLiveManager.setStarted(false);
        EnterExhibitionManager.enterExhibitionFragment(new WeakReference<>(context), "http://m.liveapp.example/wireless/member/live/create.htm");
    }

    @Override
    public void showTopic(Context context) {
        // Tradition rooms open the topic by topicId and return without showing anything when info
        // is missing or topicId is 0 or below; other rooms open a page URL built from mPhId and
        // the skin id.
        if (isTradition()) {
            if (this.mLiveInfo == null || this.mLiveInfo.topicId <= 0) {
                return;
            }
            LiveRoomTopicDetailFragment fragment = LiveRoomTopicDetailFragment.newInstance(this.mLiveInfo.topicId);
            // The before and after agent calls wrap the fragment manager lookup as a pair; context
            // must be a FragmentActivity or the cast throws ClassCastException.
            FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) context);
            fragment.showAllowingStateLoss(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                    FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()),
                    "LiveEndAudienceDialog");
        } else {
            // The default variant gives a skin id even when none was stored for this phId.
            String skinId = String.valueOf(getLiveRoomSkinWithDefault().getSkinId());
            String url = "http://m.liveapp.example/wireless/forum/live/texted-" + mPhId + ".htm?css=" + skinId;
            LiveRoomTopicDetailFragment fragment = LiveRoomTopicDetailFragment.newInstance(url);
            FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) context);
            fragment.showAllowingStateLoss(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                    FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()),
                    "LiveEndAudienceDialog");
        }
    }

    @Override
    public void enter(Context context, LiveStatus liveStatus, boolean isDirect, LiveRoomCallback callback) {
        if (context == null || liveStatus == null) {
            return;
        }
        if (!isEqualOldPhId(liveStatus)) {
            // Runs before the new values are stored, because it sets mPhId to -1 and clears state
            // that belongs to the old room.
            onStreamChanged();
            mPhId = NumberUtil.stringToLong(liveStatus.phId);
            // mLiveInfo stays null until getNewLiveInfo stores a response, so role checks return
            // UNKNOWN or false until then.
            mLiveInfo = null;
            mLiveStatus = liveStatus;
            mIsPresenter = !StringUtils.isEmptyData(liveStatus.streamData);
            // The radio is stopped before subscribing so the old stream does not keep playing in
            // the new room.
            RadioManager.getInstance().stop();
            subChannel(mPhId);
        }
        mCallback = new WeakReference<>(callback);
        // enterLiveRoom calls subChannel on its own, so this path subscribes even when the room
        // did not change.
        enterLiveRoom(context, isDirect, null);
    }

    @Override
    public void enter(Context context, ArrayList<Integer> animResList) {
        enterLiveRoom(context, false, animResList);
    }

    @Override
    public void leave() {
        // Only resets the flags and leaves the engine channel; polling subscriptions and held
        // messages stay as they are.
        mIsLiveRoom = false;
        mIsPresenter = false;
        mLiveManager.leaveChannel();
    }

    @Override
    public void change(long phId) {
        // leave runs first so the engine leaves the old channel and mIsPresenter resets;
        // getNewLiveInfo may set it again from presenterList.
        leave();
        mPhId = phId;
        mLiveStatus.phId = String.valueOf(phId);
        // With streamData set to null, getStreamData gives null to initLive for the new room, so
        // presenter status can come only from presenterList.
        mLiveStatus.streamData = null;
        getNewLiveInfo();
        subChannel(phId);
    }

    @Override
    public void toggleInAndOut(boolean isInOrOut, boolean isBroadcast) {
        // 加入频道
        if (isInOrOut) {
            RadioManager.getInstance().stop();
            getLiveManager().joinChannel(isBroadcast);
        } else {
            // 退出频道
            getLiveManager().leaveChannel();
            RadioManager.getInstance().playPhoneLive(mLiveInfo);
        }
    }

    private void initLive() {
        // Takes the current info, presenter flag and stream data at call time, so it is called
        // from getNewLiveInfo after mLiveInfo is stored.
        mLiveManager.initLive(getLiveInfo(), isPresenter(), getStreamData(), new LiveManager.LiveManagerListener() {
            @Override
            public void onReady() {
                if (getCallBack() != null) {
                    getCallBack().onReady();
                }
            }

            @Override
            public void onMuted(int uid, boolean muted) {
                if (getCallBack() != null) {
                    getCallBack().onMuted(uid, muted);
                }
            }

            @Override
            public void onError(int err) {
                // Error 1 goes to the UI callback, 109 renews the channel key, and 110 calls
                // stopLive, which acts only for a phone presenter; other codes are dropped.
                switch (err) {
                    case 1:
                        if (getCallBack() != null) {
                            getCallBack().onError(err);
                        }
                        break;

                    case 109:
                        getLiveManager().renewChannelKey();
                        break;

                    case 110:
                        stopLive();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    public LiveManager getLiveManager() {
        // The null fallback returns a new LiveManager that is not stored, so a later call would
        // get a different instance.
        return mLiveManager == null ? new LiveManager() : mLiveManager;
    }

    public LiveRoomCall getLiveRoomCall() {
        // Created on demand and then reused.
        if (mLiveRoomCall == null) {
            mLiveRoomCall = new LiveRoomCall();
        }
        return mLiveRoomCall;
    }

    private void enterLiveRoom(Context context, boolean isDirect, ArrayList<Integer> animResList) {
        // Context must implement NavigateCallback. Any LiveRoomFragment already on the stack is
        // popped before a new one is pushed, so only one is shown.
        if (context == null) {
            return ;
        }
        subChannel(mPhId);
        ((NavigateCallback)context).popFragment(LiveRoomFragment.class);
        ArrayList<Integer> animList = new ArrayList<>();
        // The four animations are passed in the order enter, exit, pop-enter, pop-exit.
        animList.add(R.anim.v_fragment_enter);
        animList.add(R.anim.v_fragment_exit);
        animList.add(R.anim.v_fragment_pop_enter);
        animList.add(R.anim.v_fragment_pop_exit);
        ((NavigateCallback)context).pushFragment(LiveRoomFragment.newInstance(isDirect), animList);
        mIsLiveRoom = true;
    }

    private boolean isEqualOldPhId(LiveStatus liveStatus) {
        // Both stored ids must match the new one. For example, after change(123) mLiveStatus.phId
        // is "123" and mPhId is 123, so "123" counts as the same room; after onStreamChanged both
        // are "-1" and -1, so any real id counts as new.
        return mLiveStatus != null && liveStatus != null && StringUtils.equals(liveStatus.phId, mLiveStatus.phId)
                && StringUtils.equals(liveStatus.phId, String.valueOf(mPhId));
    }

    public void getNewLiveInfo() {
        // On success the info is stored first, because the presenter lookup, isPhone, initLive and
        // the skin all read it; a failure leaves mLiveInfo as it was.
        getLiveRoomCall().getLiveInfo(mPhId, new OnResponse<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo data, Object obj) {
                mLiveInfo = data;
                if (!mIsPresenter) {
                    // A presenter flag already set from streamData is kept; otherwise the current
                    // user is looked up in the new presenterList.
                    mIsPresenter = isPresenter(UserCenter.getInstance().getUserId());
                }
                if (isPhone()) {
                    initLive();
                }
                // The room's bgImageType is used only when no skin has been stored for this phId,
                // so a skin the user chose is kept.
                if (getLiveRoomSkin() == null) {
                    setLiveRoomSkin(mLiveInfo.bgImageType);
                }
                if (getCallBack() != null) {
                    getCallBack().onGetLiveInfo(data);
                }

                // Messages held before the info arrived were flagged against the old or empty
                // info, so their ban and LM flags are recomputed here.
                if (mMsgList != null && mLiveInfo != null) {
                    for (LcMsgInfo info : mMsgList) {
                        if (info.getType() == LcMsgInfo.CHAT) {
                            info.isBan = mUserBanModel.findBanUser(mLiveInfo.programId, info.userId);
                        }
                        info.isLMing = getLiveInfo().isLMingUser(info.userId);
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    public LiveInfo getLiveInfo() {
        // The empty fallback is not stored, so writes to it are lost.
        return mLiveInfo != null ? mLiveInfo : new LiveInfo();
    }

    public LiveRoomRoleType getLiveRoomType() {
        // Gives UNKNOWN until info has loaded, so role checks fail during that time.
        return mLiveInfo != null ? getLiveRoomType(mIsPresenter, mLiveInfo.liveType) : LiveRoomRoleType.UNKNOWN;
    }

    /**
     * Acts only for a phone presenter: it reports start_live with the phId as a string, then
     * starts the engine.
     */
    public void startLive() {
        if (isPhonePresenter()) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("phId", String.valueOf(mPhId));
            DataManager.getInstance().getData("start_live", null, param);
            mLiveManager.startLive();
        }
    }

    public void stopLive() {
        if (isPhonePresenter()) {
            HashMap<String, Object> param = new HashMap<>();
            // "%d" gives the plain decimal id, for example 123 becomes "123", the same as
            // String.valueOf.
            param.put("phId", String.format(Locale.SIMPLIFIED_CHINESE, "%d", mPhId));
            DataManager.getInstance().getData("end_live", null, param);
            mLiveManager.stopLive();
        }
    }

    private ArrayList<LcMsgInfo> filterMessageList(ArrayList<LcMsgInfo> list) {
        // Builds a new list of messages whose msgid is not yet held, setting the ban flag on chat
        // messages and the LM flag on all of them; null or empty input gives an empty list, never
        // null.
        ArrayList<LcMsgInfo> tempList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                LcMsgInfo info = list.get(i);
                if (!isExistMessage(info)) {
                    if (info.getType() == LcMsgInfo.CHAT) {
                        // Uses getProgramId, which is 0 while the info has not loaded.
                        info.isBan = mUserBanModel.findBanUser(getProgramId(), info.userId);
                    }
                    info.isLMing = getLiveInfo().isLMingUser(info.userId);
                    tempList.add(info);
                }
            }
        }
        return tempList;
    }

    private void sendHistoryMessage(ArrayList<LcMsgInfo> list) {
        ArrayList<LcMsgInfo> tempList = filterMessageList(list);
        if (tempList != null && tempList.size() > 0 && mMsgList != null) {
            // Inserted at index 0 so the older history page comes before the messages already
            // held.
            mMsgList.addAll(0, tempList);
        }
        if (getCallBack() != null) {
            // The callback and history listeners get the filtered list even when it is empty, so a
            // failed load still produces a call.
            getCallBack().onGetHistoryMessage(tempList);
        }
        for (OnGetMsgListener listener : mOnGetHistoryMsgListenerList) {
            listener.onGetMsgs(tempList);
        }
    }

    private void sendLiveMessage(ArrayList<LcMsgInfo> list) {
        ArrayList<LcMsgInfo> tempList = filterMessageList(list);
        if (tempList != null && tempList.size() > 0 && mMsgList != null) {
            // Appended after the held messages; unlike history, this list goes only to the
            // callback, because subChat dispatches to message listeners itself.
            mMsgList.addAll(tempList);
        }
        if (getCallBack() != null) {
            getCallBack().onGetLiveMessage(tempList);
        }
    }

    private void onStartLive() {
        if (mLiveInfo != null) {
            // Both fields are set to 1 before play, so isStarted is true and play does not pause
            // the stream right away.
            mLiveInfo.liveStatus = 1;
            mLiveInfo.status = 1;
        }
        play();
        if (getCallBack() != null) {
            getCallBack().onStartLive();
        }
    }

    /**
     * Teardown order: hide the music mark, unsubscribe all channels, drop messages, leave the
     * engine. Setting both ids to -1 makes later role checks false and makes any new room id count
     * as different.
     */
    private void onStreamChanged() {
        onHideMusicDiscern();
        unSubChannel();
        clear();
        leave();
        mPhId = -1;
        mLiveStatus.phId = "-1";
    }

    private void onStopLive() {
        // The callback and player listeners are told first, while the room state still holds.
        if (getCallBack() != null) {
            getCallBack().onStopLive();
        }
        for (PlayerListener listener : mPlayerListenerList) {
            if (listener != null) {
                listener.onStopLive();
            }
        }

        onStreamChanged();
        // After teardown the info is marked as not started (liveStatus 0, status 2), so isStarted
        // is false; the stored phId becomes "" instead of "-1".
        if (mLiveInfo != null) {
            mLiveInfo.liveStatus = 0;
            mLiveInfo.status = 2;
        }
        if (mLiveStatus != null) {
            mLiveStatus.phId = "";
        }
    }

    private void onNeedEndLive() {
        // Only a presenter is asked to end the live.
        if (getCallBack() != null && isPresenter()) {
            getCallBack().onNeedEndLive();
        }
    }

    private void onToggleMuteLive(boolean state) {
        // XOR means only a change in state acts. For example, a state of true with isMute false
        // sets liveStatus to 2 and notifies; a second startMuteLive then does nothing.
        boolean isMute = isMute();
        if (state ^ isMute) {
            setMute(state);
            if (getCallBack() != null) {
                getCallBack().onToggleMuteLive(state);
            }
        }
    }

    private void onShowMusicDiscern(MusicInfo music) {
        if (getCallBack() != null) {
            // The callback gets only getAudioDiscern, while player listeners get the whole
            // MusicInfo.
            getCallBack().onShowMusicDiscern(music.getAudioDiscern());
        }
        for (PlayerListener listener : mPlayerListenerList) {
            if (listener != null) {
                listener.onShowMusicDiscern(music);
            }
        }
    }

    private void onHideMusicDiscern() {
        if (getCallBack() != null) {
            getCallBack().onHideMusicDiscern();
        }
        for (PlayerListener listener : mPlayerListenerList) {
            if (listener != null) {
                listener.onHideMusicDiscern();
            }
        }
    }

    private void onShowPack(PackInfo pack) {
        // The pack channel is subscribed before anyone is told, so prize messages for the pack can
        // start to arrive.
        subPack(mPhId);
        if (getCallBack() != null) {
            getCallBack().onShowPack(pack);
        }
        for (PlayerListener listener : mPlayerListenerList) {
            if (listener != null) {
                listener.onShowPack(pack);
            }
        }
    }

    private void onHidePack() {
        // Unsubscribing stops prize messages; player listeners are not told, only the callback.
        mPackChannel.unSub();
        if (getCallBack() != null) {
            getCallBack().onHidePack();
        }
    }

    public void hidePack() {
        // Public entry to the same teardown as the endPackage command.
        onHidePack();
    }

    private LiveRoomCallback getCallBack() {
        // Null when no callback was set or the referenced one has been collected.
        return mCallback != null && mCallback.get() != null ? mCallback.get() : null;
    }

    public boolean isPresenter(long userId) {
        // A userId of 0 or below, or no loaded presenter list, gives false; otherwise
        // presenterList is scanned one by one.
        if (mLiveInfo != null && mLiveInfo.presenterList != null && userId > 0) {
            for (int i = 0; i < mLiveInfo.presenterList.size(); i++) {
                LiveInfo.Presenter presenter = mLiveInfo.presenterList.get(i);
                if (userId == presenter.getUserId()) {
                    return true;
                }
            }
        }
        return false;
    }

    private LiveRoomRoleType getLiveRoomType(boolean isPresenter, int liveType) {
        // liveType 0 maps to tradition and 1 to phone, each split by presenter flag; any other
        // liveType stays UNKNOWN.
        LiveRoomRoleType liveRoomType = LiveRoomRoleType.UNKNOWN;
        if (isPresenter) {
            if (liveType == 0) {
                liveRoomType = LiveRoomRoleType.LR_PRESENTER_TRADITION;
            } else if (liveType == 1) {
                liveRoomType = LiveRoomRoleType.LR_PRESENTER_PHONE;
            }
        } else {
            if (liveType == 0) {
                liveRoomType = LiveRoomRoleType.LR_NORMAL_TRADITION;
            } else if (liveType == 1) {
                liveRoomType = LiveRoomRoleType.LR_NORMAL_PHONE;
            }
        }
        return liveRoomType;
    }

    public void play() {
        // When this room is already on the radio and not stopped, a paused stream is only resumed;
        // otherwise the radio is stopped and, once info has loaded, restarted.
        if (isLiving() && !RadioManager.getInstance().isStopped()) {
            if (RadioManager.getInstance().isPause()) {
                RadioManager.getInstance().resume();
            }
        } else if (mLiveInfo != null) {
            RadioManager.getInstance().stop();
            // A phone presenter gets no radio stream, since the engine publishes the audio; others
            // get the tradition or phone stream by room type.
            if (!isPhonePresenter()) {
                if (isTradition()) {
                    RadioManager.getInstance().playTraditionLive(mLiveInfo);
                } else {
                    RadioManager.getInstance().playPhoneLive(mLiveInfo);
                }
                // A room whose liveStatus is 0 has its stream loaded but paused at once.
                if (!isStarted()) {
                    RadioManager.getInstance().pause();
                }
            }
        }
    }

    public void togglePlay() {
        // Does nothing while the current user is linked in (LM-ing); otherwise a paused stream
        // resumes, a playing one pauses, and a stopped one starts through play.
        if (!isLMing()) {
            if (RadioManager.getInstance().isPause()) {
                resume();
            } else {
                if (RadioManager.getInstance().isPlaying()) {
                    RadioManager.getInstance().pause();
                } else {
                    play();
                }
            }
        }
    }

    public void resume() {
        // A phone stream is started again with playPhoneLive instead of a radio resume, while
        // tradition uses the radio resume; a phone presenter is left alone.
        if (!isPhonePresenter()) {
            if (isPhone()) {
                RadioManager.getInstance().playPhoneLive(mLiveInfo);
            } else {
                RadioManager.getInstance().resume();
            }
        }
    }

    public long getPhId(){
        return mPhId;
    }

    public long getProgramId() {
        return mLiveInfo != null ? mLiveInfo.programId : 0;
    }

    public boolean isPresenter() {
        return mIsPresenter;
    }

    public boolean isPhonePresenter() {
        // False until info has loaded and while mPhId is 0 or below.
        return mPhId > 0 && getLiveRoomType() == LiveRoomRoleType.LR_PRESENTER_PHONE;
    }

    public boolean isTradition() {
        // False when mPhId is 0 or below or the role is UNKNOWN, the same as isPhone; both can be
        // false at once.
        boolean result = false;
        if (mPhId > 0) {
            LiveRoomRoleType type = getLiveRoomType();
            if (type == LiveRoomRoleType.LR_NORMAL_TRADITION || type == LiveRoomRoleType.LR_PRESENTER_TRADITION) {
                result = true;
            }
        }
        return result;
    }

    public boolean isPhone() {
        boolean result = false;
        if (mPhId > 0) {
            LiveRoomRoleType type = getLiveRoomType();
            if (type == LiveRoomRoleType.LR_NORMAL_PHONE || type == LiveRoomRoleType.LR_PRESENTER_PHONE) {
                result = true;
            }
        }
        return result;
    }

    private String getStreamData() {
        // The "" fallback applies only when mLiveStatus is null; after change this returns null.
        return mLiveStatus != null ? mLiveStatus.streamData : "";
    }

    private boolean isExistMessage(LcMsgInfo info) {
        // Null input or an empty held list gives false; otherwise it scans linearly for the same
        // msgid.
        boolean result = false;
        if (mMsgList == null || mMsgList.size() == 0 || info == null) {
            return result;
        }
        for (int i = 0; i < mMsgList.size() ; i++) {
            LcMsgInfo c = mMsgList.get(i);
            if (c.msgid == info.msgid) {
                return true;
            }
        }
        return result;
    }

    public ArrayList<LcMsgInfo> getMsgList() {
        // Returns a copy of the list, so changing it does not change the held list, though the
        // LcMsgInfo objects are shared.
        ArrayList<LcMsgInfo> chatList = new ArrayList<>();
        chatList.addAll(mMsgList);
        return chatList;
    }

    public void deleteMsg(long msgid) {
        // Removes held messages whose msgid matches; an empty list is a no-op.
        if (mMsgList == null || mMsgList.size() == 0) {
            return;
        }
        for (int i = 0; i < mMsgList.size(); i++) {
            LcMsgInfo c = mMsgList.get(i);
            if (c.msgid == msgid) {
                mMsgList.remove(c);
            }
        }
    }

    public int getLastChatSize() {
        return mLastChatSize;
    }

    public void setLastChatSize(int lastChatSize) {
        this.mLastChatSize = lastChatSize;
    }

    /**
     * mLastChatSize is reset along with the lists; animations queued in AnimManager are cleared
     * too.
     */
    private void clear() {
        if (mMsgList != null) {
            mMsgList.clear();
        }
        mLastChatSize = 0;
        if (mMusicDiscernList != null) {
            mMusicDiscernList.clear();
        }
        mAnimManager.clear();
    }

    public AnimManager getAnimManager() {
        return mAnimManager;
    }

    public boolean isLiveRoom() {
        return mIsLiveRoom;
    }

    public boolean isLiving() {
        // Viewers and tradition presenters count as living when the radio's current phid is this
        // room; a phone presenter counts as living when the engine has started; UNKNOWN falls
        // through to false.
        boolean result = false;
        if (mPhId > 0) {
            switch (getLiveRoomType()) {
                case LR_NORMAL_TRADITION:
                case LR_NORMAL_PHONE:
                case LR_PRESENTER_TRADITION:
                    if (mPhId == RadioManager.getInstance().getCurrentPhid2()) {
                        result = true;
                    } else {
                        result = false;
                    }
                break;
                case LR_PRESENTER_PHONE:
                    result = mLiveManager.isStarted();
                    break;
            }
        }
        return result;
    }

    public boolean isPlaying() {
        // Needs both this room on the radio and the radio playing.
        return isLiving() && RadioManager.getInstance().isPlaying();
    }

    public boolean isStarted() {
        // Any liveStatus other than 0 counts as started, so a muted room (2) is still started.
        return mLiveInfo != null && mLiveInfo.liveStatus != 0;
    }

    public boolean isLMing() {
        // The current user's LM state, read from info that may be the empty fallback.
        return isLMingUser(UserCenter.getInstance().getUserId());
    }

    public boolean isLMingUser(long userId) {
        return getLiveInfo().isLMingUser(userId);
    }

    public void postPlug(PlugData data) {
        // Inside the room it uses this room's program and phId; outside, the radio's current ones.
        // remark is "1" for a presenter, and the plug's JSON goes in attach.
        if (data == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        boolean isLiveRoom = isLiveRoom();
        if (isLiveRoom) {
            param.put("p", getProgramId());
            param.put("phid", getPhId());
        } else {
            param.put("p", RadioManager.getInstance().getProgramId2());
            param.put("phid", RadioManager.getInstance().getCurrentPhid2());
        }
        param.put("s", 100);
        param.put("msg", data.getSubject());
        param.put("i", 1000);
        param.put("t", "p");
        param.put("remark", isPresenter() ? "1" : "0");
        param.put("attach", data.toJson());
        DataManager.getInstance().getData("post_danmu", null, param);
    }

    public void enterPlug(Context context, PlugData data) {
        // A phone presenter cannot leave the room while live and gets a toast instead. vote opens
        // the link, topic opens a reply page for the parsed topic id, sec opens the community home
        // for programId, and any other type gets an unsupported-type toast.
        if (data == null || context == null) {
            return;
        }
        boolean isPhonePresenter = isPhonePresenter();
        if (isPhonePresenter) {
            ToastUtil.showToast(context, "您正在直播中，无法跳转！");
            return;
        }
        long programId = data.getProgramId();
        switch (data.getType()) {
            case "vote":
                EnterExhibitionManager.enterExhibitionFragment(context, data.getLink());
                break;
            // 话题
            case "topic":
                Topic topic = new Topic();
                topic.setTopicId(NumberUtil.stringToLong(data.getTopicId()));
                EnterCommunitytManager.enterCommunityReplyBasic(context, topic, "", "", programId);
                break;
            // 社区
            case "sec":
                Program program = new Program();
                program.programId = programId;
                program.name = data.getName();
                EnterCommunitytManager.enterCommunityHomeDirect(context, program);
                break;
            default:
                ToastUtil.showToast(context, "不支持的活动类型:" + data.getType());
                break;
        }
    }

    public void enterMPlug(Context context, MPlugInfo data) {
        // Only type 0 is supported, which matches subChat turning only type 0 MPlug items into
        // messages.
        if (data == null || context == null) {
            return;
        }
        boolean isPhonePresenter = isPhonePresenter();
        if (isPhonePresenter) {
            ToastUtil.showToast(context, "您正在直播中，无法跳转！");
            return;
        }
        switch (data.getType()) {
            case 0:
                EnterExhibitionManager.enterExhibitionFragment(context, data.getLink());
                break;
            default:
                ToastUtil.showToast(context, "不支持的活动类型:" + data.getType());
                break;
        }
    }

    public long getPresenterId() {
        // The first presenter's presenterId, or 0 when the list is missing, empty or starts with
        // null.
        return mLiveInfo != null && mLiveInfo.presenterList != null && mLiveInfo.presenterList.size() != 0 && mLiveInfo.presenterList.get(0) != null
                ? mLiveInfo.presenterList.get(0).getPresenterId() : 0;
    }

    public void muteLive(boolean isMute) {
        // Does nothing when the state already matches. A presenter also reports mute_live with
        // action 0 for mute and 1 for unmute; the local state changes for any role.
        if (isMute() != isMute) {
            if (mIsPresenter) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("phId", getPhId());
                param.put("action", isMute ? 0 : 1);
                DataManager.getInstance().getData("mute_live", null, param);
            }
            setMute(isMute);
        }
    }

    private void setMute(boolean isMute) {
        if (mLiveInfo != null) {
            // liveStatus 2 means muted and 1 means live; isMute and isStarted both read this
            // field.
            mLiveInfo.liveStatus = isMute ? 2 : 1;
        }
    }

    public boolean isMute() {
        return mLiveInfo != null && mLiveInfo.liveStatus == 2;
    }

    public long getStartTime() {
        // Converts seconds to milliseconds, for example 1500 becomes 1500000; it is 0 while info
        // is missing.
        return mLiveInfo == null ? 0 : mLiveInfo.startTime * 1000L;
    }

    public ArrayList<LiveInfo.Presenter> getAnchors() {
        // Returns the info's own list, not a copy, when it exists.
        return mLiveInfo != null && mLiveInfo.presenterList != null ? mLiveInfo.presenterList : new ArrayList<LiveInfo.Presenter>();
    }

    public void getUserIdByName(String nickName, final OnResponse<Long> onResp) {
        // Passes both outcomes on to onResp, skipping them when it is null.
        getLiveRoomCall().getUserIdByName(nickName, new OnResponse<Long>() {
            @Override
            public void onSuccess(Long data, Object obj) {
                if (onResp != null) {
                    onResp.onSuccess(data, obj);
                }
            }

            @Override
            public void onFailure(String message) {
                if (onResp != null) {
                    onResp.onFailure(message);
                }
            }
        });
    }

    public UserBanModel getUserBanModel() {
        // Built and opened on demand when missing, so callers get an open model.
        if (mUserBanModel == null) {
            mUserBanModel = new UserBanModel();
            mUserBanModel.open();
        }
        return mUserBanModel;
    }

    public void userBan(final long userId, long msgId, final int banOperate, final OnResponse<String> onResp) {
        // Returns with no callback while info has not loaded, so onResp is never called in that
        // case.
        if (mLiveInfo == null) {
            return;
        }
        mUserBanModel.userBan(msgId, banOperate, new OnResponse<String>() {
            @Override
            public void onSuccess(String data, Object obj) {
                // Local ban state and message flags change only after the server call succeeds.
                updateMsgListByUserBan(userId, banOperate);
                if (onResp != null) {
                    onResp.onSuccess(data, obj);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (onResp != null) {
                    onResp.onFailure(code, message);
                }
            }
        });
    }

    private void updateMsgListByUserBan(long userId, int banOperate) {
        // 1: ban the user, 0: lift the ban
        if (banOperate == 1) {
            mUserBanModel.addBanUser(getProgramId(), userId);
        } else if (banOperate == 0) {
            mUserBanModel.delBanUser(getProgramId(), userId);
        }
        if (mMsgList != null) {
            for (LcMsgInfo info : mMsgList) {
                if (info.userId == userId && info.getType() == LcMsgInfo.CHAT) {
                    info.isBan = banOperate == 1;
                }
            }
        }
    }

    private void updateMsgListByLMing(long userId, boolean isLMing) {
        // Unlike ban flags, LM flags are set on every message type from that user.
        if (mMsgList != null) {
            for (LcMsgInfo info : mMsgList) {
                if (info.userId == userId) {
                    info.isLMing = isLMing;
                }
            }
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        PlayListItem item = RadioManager.getInstance().getPlayListItem();
        if (item == null) {
            return;
        }
        switch (playStatus.getState()) {
            case 2:
                if (item.phid == mPhId) {
                    onStopLive();
                }
                break;
            case 4096:
                if (!mIsPlayStarted) {
                    if ((RadioManager.getInstance().isGetLiveState() || item.isLive())) {
                        // A live radio state for a non-topic item, or an item that is live itself,
                        // switches to that room; otherwise it is treated as a replay.
                        if ((RadioManager.getInstance().isLiveState() && !item.isTopic()) || item.isLive()) {
                            change(item.phid);
                        } else {
                            loadReview(1, item.phid);
                            loadMusicDiscern(item.phid);
                        }
                        // Set only inside the inner check, so a 4096 event that finds neither live
                        // condition lets a later one try again.
                        mIsPlayStarted = true;
                    }
                }
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
        // Cleared on every stream change so the next 4096 event handles the new item.
        mIsPlayStarted = false;
        // Teardown happens only when the new item is a different room; openMusicDiscern schedules
        // only when no runnable is held.
        if (list != null && position < list.size() && list.get(position).phid != mPhId) {
            onStreamChanged();
            openMusicDiscern();
        }
    }

    public void loadHistory(long msgid) {
        // History starts at msgid 0 when called from subChannel, asks for 100 entries and passes 0
        // as the last argument, while replay passes 1; an error still delivers an empty page.
        getLiveRoomCall().getDamuByMsgid(mPhId, msgid, 100, 0, new AjCallback<ArrayList<LcMsgInfo>>() {
            @Override
            public void onResponse(ArrayList<LcMsgInfo> data) {
                sendHistoryMessage(data);
            }

            @Override
            public void onError(String code, String msg) {
                sendHistoryMessage(new ArrayList<LcMsgInfo>());
            }
        });
    }

    private void loadReview(long msgid, final long phId){
        // Replay pages go only to the message listeners, not to mMsgList.
        getLiveRoomCall().getDamuByMsgid(phId, msgid, 100, 1, new AjCallback<ArrayList<LcMsgInfo>>() {
            @Override
            public void onResponse(ArrayList<LcMsgInfo> data) {
                handleDanmuDispatch(data);
                // A full page of 100 whose last message has a positive msgid asks for the next
                // page from that msgid. For example, a page ending at msgid 5000 leads to a call
                // with 5000, and a page of 37 stops the chain.
                if (data.size() >= 100 && data.get(data.size() - 1) != null && data.get(data.size() - 1).msgid > 0) {
                    loadReview(data.get(data.size() - 1).msgid, phId);
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }

    private void loadMusicDiscern(long phId) {
        getLiveRoomCall().getProgramMusic(phId, new OnResponse<ArrayList<MusicInfo>>() {
            @Override
            public void onSuccess(ArrayList<MusicInfo> data, Object obj) {
                // Appends instead of replacing, so marks from earlier loads stay until clear
                // empties the list.
                if (mMusicDiscernList != null) {
                    mMusicDiscernList.addAll(data);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void subChannel(long phId) {
        // History, music marks and hiding the pack run only when subChat returns true; commands
        // and music are subscribed either way.
        if (subChat(phId)) {
            onHidePack();
            loadHistory(0);
            loadMusicDiscern(phId);
        }
        subCmd(phId);
        subMusic(phId);
    }

    private void unSubChannel() {
        // Removes all four channels, including the pack channel opened by onShowPack.
        mChatChannel.unSub();
        mCmdChannel.unSub();
        mPackChannel.unSub();
        mMusicChannel.unSub();
    }

    private void handleDanmuDispatch(ArrayList<LcMsgInfo> data) {
        // Null is ignored; every listener gets the same list instance.
        if (data != null) {
            for (OnGetMsgListener listener : mOnGetMsgListenerList) {
                listener.onGetMsgs(data);
            }
        }
    }

    private void runCommand(final CmdInfo cmd) {
        if (cmd == null) {
            return;
        }
        // Commands are matched by string and unknown ones are dropped. joinChannel and enterRoom
        // also add a message built from the command to the message stream, and deleteBarrage
        // removes the local message before the callback is told.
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
            case "endPackage":
                onHidePack();
                break;
            case "joinChannel":
                updateMsgListByLMing(cmd.getUserId(), true);
                if (getCallBack() != null) {
                    getCallBack().onLMCommand(cmd);
                }
                // The anonymous ArrayList subclass builds a list that holds the one message.
                handleDanmuDispatch(new ArrayList<LcMsgInfo>(){{
                    add(new LcMsgInfo(cmd));
                }});
                break;
            case "leaveChannel":
                updateMsgListByLMing(cmd.getUserId(), false);
                if (getCallBack() != null) {
                    getCallBack().onLMCommand(cmd);
                }
                break;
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
            case "deleteBarrage":
                deleteMsg(cmd.getMsgId());
                if (getCallBack() != null) {
                    getCallBack().onDelMsg(cmd.getMsgId());
                }
                break;
            case "enterRoom":
                mAnimManager.handleAnimDispatch(new LcMsgInfo(cmd));
                handleDanmuDispatch(new ArrayList<LcMsgInfo>() {{
                    add(new LcMsgInfo(cmd));
                }});
                break;
        }
    }

    private boolean subChat(long phId) {
        // Each poll item becomes a message by its type. A gift also queues an animation, a pack
        // shows the pack and adds no message, and only MPlug type 0 is kept. The batch is stored
        // through sendLiveMessage and then given whole to the message listeners, including items
        // the filter dropped as already held.
        return mChatChannel.sub(String.valueOf(phId), new OnChannelListener<List<AJMD_LC.MessageReqResp.PollData>>() {
            @Override
            public void onMsgArrived(List<AJMD_LC.MessageReqResp.PollData> data) {
                ArrayList<LcMsgInfo> msgList = new ArrayList<>();
                for (AJMD_LC.MessageReqResp.PollData item : data) {
                    if (item != null) {
                        LcMsgInfo info = null;
                        switch (item.getType()) {
                            case Msg_Type_Chat:
                                ChatInfo chat = LiveModelHelper.convertToChatInfo(item.getChat());
                                info = new LcMsgInfo(chat);
                                break;
                            case Msg_Type_Gift:
                                GiftInfo gift = LiveModelHelper.convertToGiftInfo(item.getGift());
                                info = new LcMsgInfo(gift);
                                mAnimManager.handleAnimDispatch(info);
                                break;
                            case Msg_Type_Plug:
                                PlugInfo plug = LiveModelHelper.convertToPlugInfo(item.getPlug());
                                info = new LcMsgInfo(plug);
                                break;
                            case Msg_Type_Pack:
                                PackInfo pack = LiveModelHelper.convertToPackInfo(item.getPack());
                                onShowPack(pack);
                                break;
                            case Msg_Type_MPlug:
                                int type = item.getMplug().getType();
                                if (type == 0) {
                                    MPlugInfo mplug = LiveModelHelper.convertToMPlugInfo(item.getMplug());
                                    info = new LcMsgInfo(mplug);
                                }
                                break;
                            default:
                                break;
                        }
                        if (info != null) {
                            msgList.add(info);
                        }
                    }
                }
                if (msgList.size() > 0) {
                    sendLiveMessage(msgList);
                    handleDanmuDispatch(msgList);
                }
            }
        });
    }

    private void subCmd(long phId) {
        // A connect success is passed to the callback's onConnected; only command items are
        // handled.
        mCmdChannel.sub(String.valueOf(phId), new OnChannelListener<List<AJMD_LC.MessageReqResp.PollData>>() {
            @Override
            public void onConnectSuccess() {
                if (getCallBack() != null) {
                    getCallBack().onConnected();
                }
            }

            @Override
            public void onMsgArrived(List<AJMD_LC.MessageReqResp.PollData> data) {
                for (AJMD_LC.MessageReqResp.PollData item : data) {
                    if (item != null) {
                        switch (item.getType()) {
                            case Msg_Type_Command:
                                CmdInfo cmd = LiveModelHelper.convertToCmdInfo(item.getCmd());
                                runCommand(cmd);
                                break;
                            default:
                                break;
                        }
                    }
                }

            }
        });
    }

    public void subPack() {
        // Subscribes the pack channel for the current room id.
        subPack(mPhId);
    }

    private void subPack(long phId) {
        // Only prize items become messages; they are stored and sent to the callback but not to
        // the message listeners.
        mPackChannel.sub(phId, new OnChannelListener<List<AJMD_LC.MessageReqResp.PollData>>() {
            @Override
            public void onMsgArrived(List<AJMD_LC.MessageReqResp.PollData> data) {
                ArrayList<LcMsgInfo> msgList = new ArrayList<>();
                for (AJMD_LC.MessageReqResp.PollData item : data) {
                    if (item != null) {
                        LcMsgInfo info = null;
                        switch (item.getType()) {
                            case Msg_Type_Prize:
                                PrizeInfo prize = LiveModelHelper.convertToPrizeInfo(item.getPrize());
                                info = new LcMsgInfo(prize);
                                break;
                        }
                        if (info != null) {
                            msgList.add(info);
                        }
                    }
                }
                if (msgList.size() > 0) {
                    sendLiveMessage(msgList);
                }
            }
        });
    }

    private void subMusic(long phId) {
        // The runnable is scheduled before the subscription, so marks from the channel are checked
        // as soon as they arrive.
        openMusicDiscern();
        mMusicChannel.sub(String.valueOf(phId), new OnChannelListener<List<AJMD_LC.MessageReqResp.PollData>>() {
            @Override
            public void onMsgArrived(List<AJMD_LC.MessageReqResp.PollData> data) {
                for (AJMD_LC.MessageReqResp.PollData item : data) {
                    MusicInfo info = new MusicInfo();
                    // Each item is read without a null check and appended to the marks list.
                    info.setAlbum(item.getMusic().getAlbum());
                    info.setArtist(item.getMusic().getArtist());
                    info.setDuration(item.getMusic().getDuration());
                    info.setMusicOnTime(item.getMusic().getMusicOnTime());
                    info.setTitle(item.getMusic().getTitle());
                    mMusicDiscernList.add(info);
                }
            }
        });
    }

    private void openMusicDiscern() {
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mMusicDiscernList != null) {
                        boolean isHide = true;
                        for (int i = mMusicDiscernList.size() ; i > 0; i--) {
                            MusicInfo music = mMusicDiscernList.get(i - 1);
                            if (music != null) {
                                long currentTime = RadioManager.getInstance().getCurrentTime() / 1000;
                                if (music.getMusicOnTime() < currentTime && (music.getMusicOnTime() + music.getDuration()) > currentTime) {
                                    isHide = false;
                                    onShowMusicDiscern(music);
                                    break;
                                }
                            }
                        }
                        if (isHide) {
                            onHideMusicDiscern();
                        }
                    }
                    // Reschedules itself every 3 seconds until close removes this callback;
                    // onStreamChanged leaves it running.
                    mHandler.postDelayed(this, 3000);
                }
            };
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    public boolean isPollingConnected() {
        // Reports the shared polling manager's connection state, not a single channel's.
        return AjPollingManager.getInstance().isConnected();
    }

    public void pubChat(final String txt) {
        // Builds one chat item in a request with code "0" and publishes it on the chat channel.
        // The style, user name and avatar fields are fixed literals; only the text and msgid
        // change from call to call.
        AJMD_LC.MessageReqResp.Builder builder = AJMD_LC.MessageReqResp.newBuilder();
        AJMD_LC.MessageReqResp.PollData.Builder pollDataBuilder = AJMD_LC.MessageReqResp.PollData.newBuilder();
        AJMD_LC.MessageReqResp.PollData.Chat.Builder chatBuilder = AJMD_LC.MessageReqResp.PollData.Chat.newBuilder();
        // Random is not given a fixed seed, so each call produces its own msgid and the
        // receiver's msgid check keeps later sends.
        chatBuilder.setMsgid(new Random().nextLong());
        chatBuilder.setC("17,1,25,FFFFFF,0,685412,1483620053,1");
        chatBuilder.setM(txt);
        chatBuilder.setI(1000);
        chatBuilder.setUsername("安卓测试者");
        chatBuilder.setUimgPath("http://img.liveapp.example/avatar/685412");
        pollDataBuilder.setType(AJMD_LC.MessageReqResp.PollData.MsgType.Msg_Type_Chat);
        pollDataBuilder.setChat(chatBuilder.build());
        builder.addList(pollDataBuilder.build());
        builder.setCode("0");
        mChatChannel.pub(builder);
    }

    public void addOnGetMsgListener(OnGetMsgListener listener){
        // The contains check stops the same listener being added twice; the history list uses the
        // same rule.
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

    /** The player page leaving: no player listener remains. */
    public void removePlayerListener() {
        mPlayerListenerList.clear();
    }

    /** The player page's form: its listener replaces any earlier one. */
    public void setPlayerListener(PlayerListener listener) {
        mPlayerListenerList.clear();
        if (listener != null) {
            mPlayerListenerList.add(listener);
        }
    }

    public void addPlayerListener(PlayerListener listener) {
        // Unlike setPlayerListener, this keeps the existing listeners and adds the new one if it
        // is not already present.
        if (!mPlayerListenerList.contains(listener)) {
            mPlayerListenerList.add(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        mPlayerListenerList.remove(listener);
    }

    public LrSkinManager getLrSkinManager() {
        return mLrSkinManager;
    }

    public void setLiveRoomSkin(int skinId) {
        // Skins are stored per room id, so a call made after teardown, when mPhId is -1, is stored
        // under -1.
        mLrSkinManager.setSkin(getPhId(), skinId);
    }

    public LiveRoomSkin getLiveRoomSkin() {
        return mLrSkinManager.getSkin(getPhId());
    }

    public LiveRoomSkin getLiveRoomSkinWithDefault() {
        return mLrSkinManager.getSkinWithDefault(getPhId());
    }

    public void changeFontSizeType(int fontSizeType) {
        // The new font size is stored before the callback is told, so the callback reads the new
        // value.
        mLrSkinManager.setFontSizeType(fontSizeType);
        if (getCallBack() != null) {
            getCallBack().onFontSizeTypeChanged(fontSizeType);
        }
    }
}
