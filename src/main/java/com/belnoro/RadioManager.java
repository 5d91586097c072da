/*
 * Keeps one app-wide controller that turns list, album, program, live and short-clip requests into
 * commands for the AjmdPlayer service, and turns the service's status replies into listener
 * events. init starts and binds the service and hands it selfRR. The service answers with its own
 * receiver, and every later command is sent through it tagged with a fresh cmd_id; only status
 * replies carrying the latest cmd_id are accepted. The queue, position, type and ids are shared
 * state that the toggle methods, playAudio, prepareToPlay and dispatchPlayStatus all read and
 * rewrite, so each request is first compared with them to choose between pause, resume, replay or
 * a fresh fetch. When NetCheck says the network type needs confirmation, a dialog holds the action
 * until the user accepts. Short clips are tracked separately as AudioPlay objects keyed by URL,
 * and the one named by mCurrentAacUrl is the current clip.
 */
package com.belnoro;

import ajmdplayer.AjmdPlayer;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.belnoro.radio.MyAudioFocusChangeListener;
import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.MatcherPattern;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.activity.MyApplication;
import org.velbevik.controller.InitManager;
import org.velbevik.controller.LogAgent;
import org.velbevik.data.UserCenter;
import org.velbevik.db.DataBaseManager;
import org.velbevik.db.bean.AudioTable;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.AlbumPlayInfo;
import org.velbevik.entity.PlayInfo;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Point;
import org.velbevik.entity.RadioTime;
import org.velbevik.event.RadioListenerManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.http.OnResponse;
import org.velbevik.module.audiolibrary.model.bean.AudioDetail;
import org.velbevik.module.audiolibrary.model.bean.AudioItem;
import org.velbevik.module.download.model.IM3u8DownloadImpl;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.mine.ui.NetworkTipDialog;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.DownloadUtils;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.TimeUtils;
import org.velbevik.utils.ToastUtil;

public class RadioManager implements IRadio {
    /**
     * Dialog types passed to buildConfirmDialog and handed back to its click handler, which uses
     * them to pick the action to retry once the user accepts. Only CONFIRM_AUDIO_PLAY changes the
     * dialog's own type in showConfirmDialog.
     */
    private static final int CONFIRM_PLAY = 0;
    private static final int CONFIRM_RESUME = 1;
    private static final int CONFIRM_REPLAY = 2;
    private static final int CONFIRM_AUDIO_PLAY = 3; // aac播放
    private static final int PLAY_PHONE = 4;//播放voip
    private static final int PLAY_TRADITIION = 5;//播放传统电台

    /**
     * Created on the first getInstance call and shared by every caller, so all pages see the same
     * queue and player state.
     */
    private static RadioManager instance;
    /**
     * Ids of the current request. New requests are compared against it to detect a toggle of the
     * same stream, and doPlay rewrites it from the item's topicId while recycling.
     */
    private String mIds;
    private String mType;//t-社区 p-节目
    private String mPhIds;
    /**
     * Index into mPlayListItems. getPlayListItem returns null when it is out of range, and most
     * guards in this class depend on that.
     */
    private int mPosition;
    private boolean mIsAlbumAll;//是否播放专辑全部音频
    /**
     * When true, the end of the queue restarts at index 0 and doPlay takes mIds from the playing
     * item. getRandomList sets it; most fresh list loads clear it.
     */
    private boolean mIsRecycle = false;
    /**
     * Set by toggleContinuityAlbum; when the current album yields an empty page, playback then
     * moves on to the next entry of mAlbumList.
     */
    private boolean mIsAlbumContinuity;
    /**
     * Records that the live start time passed while the app was in the background, so
     * testLiveState can switch to live once the app is in the foreground again.
     */
    private boolean IsLive = false;
    private int playFrom = 1;//1-网络 0-本地
    private RadioTime mRadioTime;
    /**
     * doPlay sets -1 until getProgramTime answers, and testLiveState does nothing while the value
     * is negative.
     */
    private long liveTime = -1;    // 直播开始时间(秒),0表示没有直播时间
    /**
     * seek sets this only in states 0 and 2. doPlay uses it once as the start offset when the same
     * program is played again, then puts it back to -1.
     */
    private long seekOnStop = 0;   // 停止时记录的seek位置,-1表示没有
    private AudioManager manager;
    private MyAudioFocusChangeListener audioFocusChangeListener;
    private WeakReference<Context> contextRef;

    /**
     * Id of the newest command sent to the service. Status replies carrying any other cmd_id are
     * dropped, so a late reply to an older command cannot overwrite playStatus.
     */
    private int lastCMDId = 0;
    /**
     * Latest accepted status. It is replaced by a clone on each reply and handed out as a clone by
     * getPlayStatus, so callers cannot change the stored copy.
     */
    private PlayStatus playStatus = new PlayStatus();
    /**
     * Events are dispatched by method name, for example onStreamChanged and onPlayStatusChanged,
     * so the names passed must match the listener interfaces below.
     */
    private RadioListenerManager<OnRadioChangedListener> mRadioListenerManager = new RadioListenerManager<>();
    private RadioListenerManager<OnRadioTimeChangedListener> mRadioTimeListenerManager = new RadioListenerManager<>();
    /**
     * Whether the last pause was passive. pause(boolean) sets it and isPassivePause reads it.
     */
    private boolean mIsPassivePause;
    /**
     * Set when a track completes and no next-play rule applies; playAudio and playPhoneLive clear
     * it when a new stream starts.
     */
    private boolean mIsAllPlayComplete;
    /**
     * Clip players keyed by their URL. An entry is created on the first play of a URL and reused
     * afterwards; nothing in this class removes entries.
     */
    private HashMap<String, AudioPlay> mAudioPlayMap = new HashMap<>();

    /**
     * Empty means no clip is current. isAudioPlaying and every clip control look up mAudioPlayMap
     * with this key.
     */
    private String mCurrentAacUrl = "";//当前正在播放的Aac播放地址

    /**
     * Package-private, so only code in this package can change which clip counts as current.
     */
    void setCurrentAacUrl(String currentAacUrl) {
        this.mCurrentAacUrl = currentAacUrl;
    }

    public String getCurrentAacUrl() {
        return mCurrentAacUrl;
    }

    /**
     * 是否有音频在播放
     */
    public boolean isAudioPlaying() {
        return !TextUtils.isEmpty(mCurrentAacUrl);
    }

    /**
     * 音频的状态
     *
     * @return //stop是停止状态  playing是播放状态
     */
    public String isAacStatus(String key) {
        // Returns playing only for a non-empty key that equals the current clip URL, ignoring
        // case. A null or empty key, or a null current URL, gives stop.
        if (key != null && mCurrentAacUrl != null && !key.equalsIgnoreCase("") && key.equalsIgnoreCase(mCurrentAacUrl)) {
            return "playing";
        } else {
            return "stop";
        }
    }

    /**
     * 设置播放监听
     */
    public void setAudioListener(String key, AudioPlayListener audioPlayListener) {
        // Only replaces the listener of a clip already in the map. An unknown key is ignored and
        // does not create an entry.
        if (key != null) {
            AudioPlay audioPlay = mAudioPlayMap.get(key);
            if (audioPlay != null) {
                audioPlay.setListener(audioPlayListener);
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayingAac() {
        AudioPlay audioPlay = mAudioPlayMap.get(mCurrentAacUrl);
        if (audioPlay != null) {
            audioPlay.pause();
        }
    }

    // 暂停并停止当前Aac播放
    public void pauseToStopPlayingAac() {
        // Calls stop with false, the same flag toggleAudioAac uses when it replaces one clip with
        // another, whereas stopAudioAac(key) and interruptedAudio pass true.
        AudioPlay audioPlay = mAudioPlayMap.get(mCurrentAacUrl);
        if (audioPlay != null) {
            audioPlay.stop(false);
        }
    }

    /**
     * 恢复当前Aac播放
     */
    public void resumePlayingAac() {
        AudioPlay audioPlay = mAudioPlayMap.get(mCurrentAacUrl);
        if (audioPlay != null) {
            requestAudioFocus(); // 重新播放前获取焦点
            audioPlay.resume();
        }
    }

    /**
     * 切换音频aac
     *
     * @param key               音频播放地址，同时作为缓存的键
     * @param audioPlayListener
     */
    public void toggleAudioAac(String key, AudioPlayListener audioPlayListener) {
        // Null or empty keys are ignored. Toggling the current clip stops it. Toggling a different
        // clip first reads the old clip's old-playing flag, stops the old clip with false and
        // passes that flag to the new clip's play; for example, with clip A current and B
        // requested, A's getIsOldPlaying value is carried into B.play.
        if (key != null && !key.isEmpty()) {
            if (mCurrentAacUrl != null && mCurrentAacUrl.equals(key)) {
                //说明是当前正在播放的
                stopAudioAac(key);
            } else {
                boolean isAudioOldPlay = false;
                if (mCurrentAacUrl != null && !mCurrentAacUrl.isEmpty()) {
                    //说明有音频在播放但是不是同一个,先将前一个音频停止，并记录前一个音频的是否以前是播放的状态
                    AudioPlay audioPlay = mAudioPlayMap.get(mCurrentAacUrl);
                    if (audioPlay != null) {
                        isAudioOldPlay = audioPlay.getIsOldPlaying();
                    }
                    stopAudioAac(mCurrentAacUrl, false);
                }
                playAudioAac(key, audioPlayListener, isAudioOldPlay);
            }
        }
    }

    /**
     * Does nothing without a network. When the network type needs confirmation it only shows the
     * dialog, whose accept path calls this method again. Otherwise it reuses or creates the clip's
     * AudioPlay, attaches the listener, takes audio focus and plays it.
     */
    private void playAudioAac(final String key, AudioPlayListener audioPlayListener, final boolean isOldPlaying) {
        if (key != null) {
            final int netType = NetCheck.checkNetwork(getContext());
            if (netType != NetCheck.NETWORK_ERROR) {
                if (NetCheck.isNeedConfirm(netType)) {
                    buildConfirmDialog(CONFIRM_AUDIO_PLAY, key, audioPlayListener, isOldPlaying);
                } else {
                    AudioPlay audioPlay;
                    if (mAudioPlayMap.get(key) == null) {
                        audioPlay = new AudioPlay(key);
                        mAudioPlayMap.put(key, audioPlay);
                    } else {
                        audioPlay = mAudioPlayMap.get(key);
                    }
                    audioPlay.setListener(audioPlayListener);
                    requestAudioFocus();
                    audioPlay.play(isOldPlaying);
                }
            }
        }
    }

    /**
     * Stops the current clip with flag true. doPlay and resumeActual call it before the radio
     * stream starts or resumes, so a clip is not left running alongside it.
     */
    public void stopLastAacPlay() {
        stopLastAacPlay(true);
    }

    private void stopLastAacPlay(boolean playerAlbum) {
        if (mCurrentAacUrl != null) {
            AudioPlay audioPlay = mAudioPlayMap.get(mCurrentAacUrl);
            if (audioPlay != null) {
                audioPlay.stop(playerAlbum);
            }
        }
    }

    /**
     * Public form that passes true to the clip's stop; the private form lets toggleAudioAac pass
     * false.
     */
    public void stopAudioAac(String key) {
        stopAudioAac(key, true);
    }

    private void stopAudioAac(String key, boolean playAudio) {
        if (key != null) {
            AudioPlay audioPlay = mAudioPlayMap.get(key);
            if (audioPlay != null) {
                audioPlay.stop(playAudio);
            }
        }
    }

    /**
     * Clears the clip's old-playing flag before stopping it, so a later toggle to another clip
     * does not carry a playing state forward from this one.
     */
    public void interruptedAudio() {
        if (mCurrentAacUrl != null) {
            AudioPlay audioPlay = mAudioPlayMap.get(mCurrentAacUrl);
            if (audioPlay != null) {
                audioPlay.setIsOldPlaying(false);
                audioPlay.stop(true);
            }
        }
    }

    /**
     * Chooses the resume path from the live room's phone flag. A phone live is started again from
     * its LiveInfo because it plays by direct URL rather than through the command channel;
     * anything else goes through resume.
     */
    public void resumeAudio() {
        if (ILiveRoomImpl.getInstance().isPhone()) { // voip
            playPhoneLive(ILiveRoomImpl.getInstance().getLiveInfo());
        } else { // regular
            resume();
        }
    }

    // 播放下一个音频
    public void nextAudio() {
        // Acts only when the queue has more than one item and mPosition lies inside it. From the
        // last index it wraps to 0; for example, with 3 items at position 2 the next call plays
        // index 0.
        if (mPlayListItems != null && mPlayListItems.size() > mPosition && mPlayListItems.size() > 1) {
            if (mPosition == mPlayListItems.size() - 1) {
                playAudio(mPlayListItems, 0);
            } else {
                playAudio(mPlayListItems, mPosition+1); // 播放下一个音频
            }
        }
    }

    // 播放上一个音频
    public void prevAudio() {
        // Same guard as nextAudio. From index 0 it wraps to the last item; for example, with 3
        // items at position 0 it plays index 2.
        if (mPlayListItems != null && mPlayListItems.size() > mPosition && mPlayListItems.size() > 1) {
            if (mPosition == 0) {
                playAudio(mPlayListItems, mPlayListItems.size()-1);
            } else {
                playAudio(mPlayListItems, mPosition-1); // 播放上一个音频
            }
        }
    }

    // 电台 -------------------------------------------------------------------------------------------

    private RadioModel mRadioModel = new RadioModel();
    /**
     * The shared queue. playAudio and playPhoneLive replace it as a whole; getAlbumAudioList
     * extends it by building a new list that copies the old items first.
     */
    private ArrayList<PlayListItem> mPlayListItems = new ArrayList<>();

    private RadioManager() {}

    public static RadioManager getInstance() {
        if (instance == null) {
            instance = new RadioManager();
        }
        return instance;
    }

    /**
     * Keeps only a weak reference to the context, so getContext can later return null and most
     * commands then return without effect. The service is both started and bound with the same
     * intent, whose extras carry selfRR under rr so the service can reply. The audio manager and
     * focus listener are created here, so requestAudioFocus does nothing before init.
     */
    public RadioManager init(Context context) {
        contextRef = new WeakReference<>(context);
        Intent intent = new Intent(context, AjmdPlayer.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("rr", selfRR);
        intent.putExtras(bundle);
        context.startService(intent);

        AjmdPlayer.getInstance().printFFMpegLog(0, 32);
        AjmdPlayer.getInstance().setContext(context);

        manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioFocusChangeListener = new MyAudioFocusChangeListener();
        context.bindService(intent, sc, Context.BIND_AUTO_CREATE);
        return this;
    }

    /**
     * On connection it posts and at once cancels notification 11 from the service, then registers
     * a receiver on the service for becoming-noisy, Bluetooth headset connection-state and screen
     * on and off broadcasts.
     */
    private ServiceConnection sc = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder must be the player's NatureBinder; the cast fails for any other binder.
            AjmdPlayer player = ((AjmdPlayer.NatureBinder) iBinder).getService();

            NotificationManager notificationManager = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(player);
            notificationManager.notify(11, mBuilder.build());
            notificationManager.cancel(11);

            // 注册 Intent Receiver
            NotificationBroadcastReceiver recefer = new NotificationBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            filter.addAction(Intent.ACTION_SCREEN_OFF); // 加入屏幕锁屏广播的接收
            filter.addAction(Intent.ACTION_SCREEN_ON);
            // The receiver is registered on the service context, and each call of
            // onServiceConnected creates and registers a new one.
            player.registerReceiver(recefer, filter);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            L.d("hcia", "ServiceConnection name:" + componentName);
        }
    };

    // 播放状态 -------------------------------------------------------------------------------------------

    private ResultReceiver selfRR = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Built with a null handler, so Android runs this callback on the thread that delivers
            // the result, not on a chosen looper. Code 1 delivers the service's receiver, which
            // every later command goes through. Code 2 delivers a PlayStatus that is kept only
            // when its cmd_id equals lastCMDId; a reply with no cmd_id reads as 0.
            switch (resultCode) {
                case 1:
                    serviceRR = resultData.getParcelable("rr");
                    break;

                case 2:
                    if (resultData.getInt("cmd_id", 0) == lastCMDId) {
                        PlayStatus ps = resultData.getParcelable("ps");
                        // Keeps a copy of the parcelled status. State 4096 runs the live-start
                        // check before dispatchPlayStatus tells listeners.
                        playStatus = ps.clone();
                        if (playStatus.getPlayingState() == 4096) {
                            testLiveState(playStatus);
                        }
                        dispatchPlayStatus();
                    }
                    break;
            }
        }
    };

    /**
     * Null until the service replies with code 1; until then doPlay, pause, resumeActual, stop and
     * seek return without sending anything.
     */
    private ResultReceiver serviceRR;

    /**
     * 获取节目时长
     */
    private void getProgramTime(long programId) {
        // On success, toLive seconds are added to the current elapsedRealtime second to give
        // liveTime, and a toLive of 0 stores 0, meaning no live time. For example, toLive 120 at
        // elapsed second 5000 gives 5120, and testLiveState switches to live on the first status
        // at or after that second. Failure clears the time, sets the player's live24 flag to false
        // and sends listeners a null RadioTime.
        mRadioModel.getProgramTime(programId, new OnResponse<RadioTime>() {
            @Override
            public void onSuccess(RadioTime data, Object obj) {
                mRadioTime = data;
                liveTime = mRadioTime.toLive != 0 ? SystemClock.elapsedRealtime() / 1000 + mRadioTime.toLive : 0;
                AjmdPlayer.getInstance().setLive24(mRadioTime.isLive24());
                mRadioTimeListenerManager.dispatchEvent("onRadioTimeChanged", mRadioTime);
            }

            @Override
            public void onFailure(String message) {
                mRadioTime = null;
                liveTime = 0;
                AjmdPlayer.getInstance().setLive24(false);
                // The parameter class is passed explicitly because the null value itself carries
                // no type.
                mRadioTimeListenerManager.dispatchEventWithArray("onRadioTimeChanged", new Object[]{null}, new Class[]{RadioTime.class});
            }
        });
    }

    /**
     * Uses a default PlayInfo; toLive and playTraditionLive call this form.
     */
    private void getPlayList(final String ids, final String phId, final String type, final int pos) {
        getPlayList(ids, phId, type, pos, new PlayInfo());
    }

    /**
     * 获取节目列表
     */
    private void getPlayList(final String ids, final String phId, final String type, final int pos, final PlayInfo playInfo) {
        // Only a successful fetch replaces mIds, mType and mPhIds and clears recycling, so a
        // failure leaves the old stream state as it was and just shows the message. If the fetched
        // item at pos matches the current one by phid, liveUrl and list size, the current queue is
        // restarted through doPlay with the same-program flag; otherwise the new list goes through
        // prepareToPlay.
        mRadioModel.getPlayList(ids, phId, type, playInfo, new OnResponse<ArrayList<PlayListItem>>() {
            @Override
            public void onSuccess(ArrayList<PlayListItem> data, Object obj) {
                mIds = ids;
                mType = type;
                mPhIds = phId;
                mIsRecycle = false;

                // The response's extra object is cast to Point and passed on for a toast, so a
                // successful response must carry a Point or null there.
                MyDialogUtil.pointToast(getContext(), (Point) obj); // 处理点播值

                boolean isSameStream = isSameStream(data, pos);
                if (isSameStream) {
                    doPlay(true);
                } else {
                    prepareToPlay(data, pos);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(getContext(), message);
            }
        });
    }

    public void getRandomList() {
        // A random list is played as a topic stream with empty ids and recycling on, so playback
        // wraps at its end. The flags are set before prepareToPlay, which may still stop at the
        // confirmation dialog.
        mRadioModel.getRandomList(new OnResponse<ArrayList<PlayListItem>>() {
            @Override
            public void onSuccess(ArrayList<PlayListItem> data, Object obj) {
                if (data.size() > 50) data = new ArrayList<>(data.subList(0, 50)); // 随机上限50
                mIds = "";
                mType = "t";
                mIsRecycle = true;
                prepareToPlay(data, 0);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(getContext(), message);
            }
        });
    }

    /**
     * Albums queued by toggleContinuityAlbum and the index of the album in use; getAlbumAudioList
     * advances the index when an album returns no more audio.
     */
    private ArrayList<AlbumPlayInfo> mAlbumList;
    private int mAlbumPosition;

    private void getAlbumAudioList(final long phId, final int index, final int pos, PlayInfo playInfo, final ShareInfo shareInfo) {
        // Fetches a page of 20 items starting at index. Index 0 starts a new queue; a later index
        // appends the page to a copy of the current queue and plays from pos. For example, when
        // the 20th item of a play-all album finishes, dispatchPlayStatus asks for index 20 with
        // pos 20, and the combined 40-item list plays its 21st item.
        mRadioModel.getAlbumAudioList(phId, 20, index, playInfo, new OnResponse<ArrayList<AudioItem>>() {
            @Override
            public void onSuccess(ArrayList<AudioItem> data, Object obj) {
                if (data.size() > 0) {
                    if (index == 0) {
                        mPlayListItems = new ArrayList<>();
                    }
                    ArrayList<PlayListItem> list = new ArrayList<>();
                    list.addAll(mPlayListItems);

                    for (AudioItem item : data) {
                        list.add(item.convertToPlayListItem(phId, shareInfo));
                    }
                    prepareToPlay(list, pos);
                } else {
                    // An empty page either moves continuity playback to the next album, or undoes
                    // the position increment that dispatchPlayStatus made before asking for the
                    // page. The deleted-album toast appears only for the first page.
                    if (mIsAlbumContinuity && mAlbumList != null && mAlbumPosition < (mAlbumList.size() - 1)) {
                        mAlbumPosition++;
                        toggleAlbum(mAlbumList.get(mAlbumPosition).getPhid(), mAlbumList.get(mAlbumPosition).getShareInfo());
                    } else {
                        if (mPosition > 0) mPosition--;
                        if (index == 0)
                            ToastUtil.showToast(getContext(), "该专辑已经被删除");
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(getContext(), message);
                // A failed later page also undoes that increment, so mPosition points back at the
                // last item the queue really holds.
                if (index > 0 && mPosition > 0) mPosition--;
            }
        });
    }

    /**
     * Uses a default PlayInfo for the album fetch.
     */
    private void getAlbumAudioList(final long phId, final int index, final int pos, final ShareInfo shareInfo) {
        getAlbumAudioList(phId, index, pos, new PlayInfo(), shareInfo);
    }

    /**
     * Wraps the fetched detail as a one-item queue and plays it from index 0. A null detail is
     * ignored without a message.
     */
    private void getSingleAudio(final long phId, int topicType) {
        mRadioModel.getSingleAudio(phId, topicType, new OnResponse<AudioDetail>() {
            @Override
            public void onSuccess(AudioDetail data, Object obj) {
                if (data != null) {
                    ArrayList<PlayListItem> tempList = new ArrayList<PlayListItem>();
                    tempList.add(data.convertToPlayListItem());
                    prepareToPlay(tempList, 0);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(getContext(), message);
            }
        });
    }

    /**
     * Cancels the requests still pending in the model.
     */
    public void cancelAll() {
        if (mRadioModel != null) {
            mRadioModel.cancelAll();
        }
    }

    @Override
    public void toggleAudio() {
        // Toggles again with the current ids, phIds, type and position, so when a queue exists the
        // same-stream test passes and the call pauses, resumes or replays instead of fetching.
        toggleAudio(mIds, mPhIds, mType, mPosition, 0, false);
    }

    @Override
    public void toggleAudio(long phId) {
        // Toggles a topic by phId with null ids; the same-stream test then matches only while mIds
        // is also null.
        toggleAudio(null, String.valueOf(phId), "t", 0, 0, false);
    }

    @Override
    public void toggleAudio(String ids, String type) {
        // Starts at position 0 with a null phId, which the same-stream test accepts against any
        // current phIds.
        toggleAudio(ids, null, type, 0, 0, false);
    }

    /** The oldest pages' form: the ids' audios from pos. */
    public void toggleAudio(String ids, String type, int pos) {
        toggleAudio(ids, null, type, pos, 0, false);
    }

    @Override
    public void togglePrograms(String programIds, int position) {
        if (programIds != null) {
            UserCenter.getInstance().setLoginChanged(false);
            toggleAudio(programIds, null, "p", position, 0, false);
        }
    }

    @Override
    public void toggleProgram(long programId, PlayInfo playInfo) {
        toggleAudio(String.valueOf(programId), null, "p", 0, 0, false, playInfo);
    }

    @Override
    public void toggleProgram(long programId) {
        // Uses PlayInfo(2), the same value toggleProgram() uses for the current program.
        toggleProgram(programId, new PlayInfo(2));
    }

    @Override
    public void toggleProgram() {
        toggleProgram(NumberUtil.stringToLong(mIds), new PlayInfo(2));
    }

    @Override
    public void toggleAudio(String ids, String phids, String type, int pos, int errchange, boolean iForceReset, PlayInfo playInfo) {
        // Returns at once when the context is gone. A different stream, or iForceReset, fetches
        // the list again. errchange 0 while playing pauses. Otherwise, if a network exists, it
        // resumes when paused and replays when not, asking first when the network type needs
        // confirmation; with no network nothing happens. For example, toggling the program already
        // at position 0 pauses it while it plays, and the same call with errchange 1 replays it.
        if (getContext() == null) {
            return;
        }

        boolean isSameIds = TextUtils.equals(mIds, ids) || mIds == null && ids == null;
        // A null phids counts as matching whatever mPhIds holds, so callers that do not know the
        // phId still reach the pause and resume branches.
        boolean isSamePhId = TextUtils.equals(phids, mPhIds) || phids == null;
        boolean isSameStream = isSameIds && isSamePhId && hasPlayListItem() && mPosition == pos && TextUtils.equals(mType, type);

        if (iForceReset || !isSameStream) {
            getPlayList(ids, phids, type, pos, playInfo);
        } else if (errchange == 0 && isPlaying()) {
            pause();
        } else {
            final int netType = NetCheck.checkNetwork(getContext());
            if (netType != NetCheck.NETWORK_ERROR) {
                if (NetCheck.isNeedConfirm(netType)) {
                    buildConfirmDialog(isPause() ? CONFIRM_RESUME : CONFIRM_REPLAY, mPlayListItems, mPosition);
                } else {
                    if (isPause()) {
                        resume();
                    } else {
                        replay();
                    }
                }
            }
        }
    }

    @Override
    public void toggleAudio(String ids, String phids, String type, int pos, int errchange, boolean iForceReset) {
        // Uses a default PlayInfo for the fetch.
        toggleAudio(ids, phids, type, pos, errchange, iForceReset, new PlayInfo());
    }

    /**
     * Plays the phone live room's rtmp link directly through the player, not through the command
     * channel, so no cmd_id is issued and doPlay is skipped. If the network needs confirmation the
     * call ends and the dialog repeats it on accept. Then the stream state is rebuilt from the
     * LiveInfo with ConvertHelper, recorded program time is cleared, any clip is stopped and
     * listeners get onStreamChanged; an exception from play is only printed and the state is still
     * updated.
     */
    @Override
    public void playPhoneLive(LiveInfo liveInfo) { // voip
        if (checkNetState(PLAY_PHONE, liveInfo)) {
            return;
        }

        if (liveInfo != null && liveInfo.rtmpLink != null) {
            requestAudioFocus();
            try {
                AjmdPlayer.getInstance().play(liveInfo.rtmpLink, liveInfo.programId, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mType = "p";
            mIds = String.valueOf(liveInfo.topicId);
            mPhIds = String.valueOf(liveInfo.phId);
            mPosition = 0;
            mPlayListItems = ConvertHelper.convertToList(liveInfo);
            mRadioTime = null;
            mIsAllPlayComplete = false;
            stopLastAacPlay();
            onStreamChanged();
        }
    }

    /**
     * Makes the same decision as toggleAudio but keyed by the live program id and phId, both of
     * which must match exactly. A different stream fetches the program's list with an empty phId
     * and type p; the same stream pauses, resumes or replays.
     */
    @Override
    public void playTraditionLive(LiveInfo liveInfo) { // 传统电台
        if (liveInfo != null) {
            if (checkNetState(PLAY_TRADITIION, liveInfo)) {
                return;
            }

            if (getContext() == null) {
                return;
            }

            String ids = String.valueOf(liveInfo.programId);
            String phId = String.valueOf(liveInfo.phId);
            String type = "p";
            int pos = 0;

            boolean isSameIds = TextUtils.equals(mIds, ids);
            boolean isSamePhId = TextUtils.equals(phId, mPhIds);
            boolean isSameStream = isSameIds && isSamePhId && hasPlayListItem() && mPosition == pos && TextUtils.equals(mType, type);

            if (!isSameStream) {
                getPlayList(ids, "", "p", 0);
            } else {
                if (isPlaying()) {
                    pause();
                } else {
                    final int netType = NetCheck.checkNetwork(getContext());
                    if (netType != NetCheck.NETWORK_ERROR) {
                        if (NetCheck.isNeedConfirm(netType)) {
                            buildConfirmDialog(isPause() ? CONFIRM_RESUME : CONFIRM_REPLAY, mPlayListItems, mPosition);
                        } else {
                            if (isPause()) {
                                resume();
                            } else {
                                replay();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The request counts as the current audio when the item at pos has the current phid, or when
     * no list is given and the current item belongs to this album. Then it pauses, resumes or
     * replays, going back to index 0 before a replay when no list was given. Otherwise it stores
     * the album flags and plays the given list from pos, or, when the list cannot serve pos,
     * fetches the album's first page and plays it from the start.
     */
    @Override // 可点播专辑
    public void toggleAlbum(long albumPhId, int pos, PlayInfo playInfo, boolean isAlbumAll, boolean isContinuity, ArrayList<PlayListItem> playListItems, ShareInfo shareInfo) {
        boolean isEmptyList = playListItems == null || playListItems.size() == 0;
        if (isCurAudio(playListItems, pos) || isCurAudio(albumPhId) && isEmptyList) {
            if (isPlaying()) {
                pause();
            } else if (isPause()) {
                resume();
            } else {
                if (isEmptyList) {
                    mPosition = 0;
                }
                replay();
            }
        } else {
            mIsAlbumContinuity = isContinuity;
            mIsAlbumAll = isAlbumAll;
            if (playListItems != null && playListItems.size() > pos && pos >= 0) {
                mIsRecycle = false;
                prepareToPlay(playListItems, pos);
            } else {
                getAlbumAudioList(albumPhId, 0, 0, playInfo, shareInfo);
            }
        }
    }

    @Override
    public void toggleAlbum(long albumPhId, int pos, PlayInfo playInfo, boolean isAlbumAll, ArrayList<PlayListItem> playListItems, ShareInfo shareInfo) {
        toggleAlbum(albumPhId, pos, playInfo, isAlbumAll, false, playListItems, shareInfo);
    }

    @Override
    public void toggleAlbum(long albumPhId, ArrayList<PlayListItem> playListItems, int pos, ShareInfo shareInfo, boolean isAlbumAll) {
        toggleAlbum(albumPhId, pos, new PlayInfo(), isAlbumAll, false, playListItems, shareInfo);
    }

    @Override
    public void toggleAlbum(long albumPhId, ArrayList<PlayListItem> playListItems, int pos, ShareInfo shareInfo) {
        // Defaults to playing the whole album.
        toggleAlbum(albumPhId, playListItems, pos, shareInfo, true);
    }

    @Override
    public void toggleAlbum(long phId, ShareInfo shareInfo) {
        // With an empty list the call either toggles the current album or fetches its first page.
        toggleAlbum(phId, new ArrayList<PlayListItem>(), 0, shareInfo, true);
    }

    @Override
    public void toggleContinuityAlbum(ArrayList<AlbumPlayInfo> playInfos, int position) {
        if (playInfos != null && position < playInfos.size() && playInfos.get(position) != null) {
            mAlbumList = playInfos;
            mAlbumPosition = position;
            toggleAlbum(playInfos.get(mAlbumPosition).getPhid(), 0, new PlayInfo(), true, true, new ArrayList<PlayListItem>(), playInfos.get(mAlbumPosition).getShareInfo());
        }
    }

    @Override
    public void toggleAudio(ArrayList<PlayListItem> playListItems, int pos) {
        if (playListItems != null && playListItems.size() > pos && pos >= 0) {
            if (isCurAudio(playListItems, pos)) {
                if (isPlaying()) {
                    pause();
                } else if (isPause()) {
                    resume();
                } else {
                    replay();
                }
            } else {
                mIsRecycle = false;
                prepareToPlay(playListItems, pos);
            }
        }
    }

    @Override
    public void toggleSingleAudio(long phId, int topicType) {
        if (getCurrentPhid() == phId) {
            if (isPlaying()) {
                pause();
            } else if (isPause()) {
                resume();
            } else {
                mPosition = 0;
                replay();
            }
        } else {
            getSingleAudio(phId, topicType);
        }
    }

    /**
     * Commits a new queue and position. It returns without effect when the context or the item at
     * pos is missing, and a matching stream that is paused is only resumed. Any exception is
     * printed and swallowed, so a caller cannot tell whether playback started.
     */
    public void playAudio(ArrayList<PlayListItem> playListItems, int pos) {
        try {
            Context context = getContext();
            PlayListItem item = getPlayListItem(playListItems, pos);

            if (context == null || item == null) {
                return;
            }

            boolean isSameStream = isSameStream(playListItems, pos);
            isSameProgram(playListItems, pos);

            if (isSameStream && isPause()) {
                resume();
            } else {
                int abtestType = SP.getInstance().readInt("abtestType", 0);
                // For a logged-out user in abtest modes 2 or 3, a program or not-yet-typed stream
                // is also favorited.
                if (!UserCenter.getInstance().isLogin() && (abtestType == 2 || abtestType == 3) && (mType == null || isProgram())) {
                    mRadioModel.favoriteProgram(item);
                }
                //更新上次播放时间
                if (getPlayListItem() != null) {
                    // Saves the outgoing item's position in seconds as its last play time; this
                    // has to happen before mPosition and the queue are replaced below.
                    IM3u8DownloadImpl.getInstance().setLastPlayTime(getPlayListItem().shareUrl, playStatus.time / 1000);
                }
                mPosition = pos;
                mPlayListItems = playListItems;
                mType = item.type;
                mPhIds = String.valueOf(item.phid);
                // Items whose liveUrl contains http count as network plays, others as local; for
                // example, a local address written by prepareToPlay marks the play as local.
                playFrom = StringUtils.contains(item.liveUrl, "http") ? 1 : 0;
                mIsAllPlayComplete = false;

                onStreamChanged();
                // Passing the same-stream flag lets doPlay start from a recorded seek position
                // instead of the item's skipHead.
                doPlay(isSameStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each item whose shareUrl is http, looks up a downloaded copy by program id and the file
     * name taken from that URL, and writes the copy's play address into liveUrl when it can be
     * played, so the items passed in are changed in place. If any item became local, the network
     * checks are skipped. Otherwise no network means nothing plays, and a network that needs
     * confirmation shows the dialog, whose accept path calls playAudio.
     */
    private void prepareToPlay(final ArrayList<PlayListItem> playListItems, final int pos) {
        if (getContext() == null) {
            return;
        }

        boolean isLocal = false;
        if (playListItems != null && playListItems.size() > 0) {
            for (int j = 0; j < playListItems.size(); j++) {
                PlayListItem item = playListItems.get(j);
                if (item != null && !TextUtils.isEmpty(item.shareUrl) && MatcherPattern.isHttp(item.shareUrl)) {
                    String fileName = DownloadUtils.getUrlFileName(item.shareUrl);
                    AudioTable localItem = DataBaseManager.getInstance().getAudiosByIdName(item.programId, fileName);
                    if (localItem != null && localItem.isCanPlay()) {
                        item.liveUrl = localItem.getPlayAddress();
                        isLocal = true;
                    }
                }
            }
        }

        // One local item anywhere in the list is enough to skip the network checks, even when the
        // item at pos stays remote.
        if (!isLocal) {
            int netType = NetCheck.checkNetwork(getContext());
            if (netType != NetCheck.NETWORK_ERROR) {
                if (NetCheck.isNeedConfirm(netType)) {
                    buildConfirmDialog(CONFIRM_PLAY, playListItems, pos);
                    return;
                }
            } else {
                return;
            }
        }
        playAudio(playListItems,pos);
    }

    /**
     * Sends play command 3 with the current item's url and programId and a start time in
     * milliseconds, tagged with a new cmd_id. It needs the context, serviceRR and a current item.
     * liveTime is reset to -1 so no live switch happens until getProgramTime refreshes it, and the
     * audio status is logged, any clip stopped and focus taken before sending. Program streams
     * then fetch their time data.
     */
    private void doPlay(boolean isSameProgram) {
        Context context = getContext();
        if (context == null || serviceRR == null || getPlayListItem() == null) {
            return;
        }

        liveTime = -1;

        if (mIsRecycle) {
            mIds = String.valueOf(getPlayListItem().topicId);
        }

        logAudioStatus();
        RadioManager.getInstance().stopLastAacPlay();
        requestAudioFocus();

        Bundle bundle = new Bundle();
        bundle.putInt("cmd_id", lastCMDId = AjmdPlayer.getNextCMDId());
        String source=mPlayListItems.get(mPosition).liveUrl;
        bundle.putString("url", source);
        bundle.putLong("programId", mPlayListItems.get(mPosition).programId);
        // Uses seekOnStop when the same program restarts and a position was recorded; otherwise
        // skipHead seconds times 1000, so skipHead 3 gives 3000.
        bundle.putLong("startTime", isSameProgram && seekOnStop >= 0 ? seekOnStop : (long) (mPlayListItems.get(mPosition).skipHead * 1000));

        // Cleared before sending so the recorded position is used only once.
        seekOnStop = -1;
        serviceRR.send(3, bundle);

        if (isProgram()) {
            getProgramTime(mPlayListItems.get(mPosition).programId);
        }
    }

    @Override
    public void pause() {
        pause(false); // 是否被动停止
    }

    /**
     * Stores the passive flag for isPassivePause and sends pause command 5 under a new cmd_id, so
     * replies to earlier commands are ignored from now on.
     */
    @Override
    public void pause(boolean isPassivePause) {
        Context context = getContext();
        if (context == null || serviceRR == null) {
            return;
        }

        mIsPassivePause = isPassivePause;
        Bundle bundle = new Bundle();
        bundle.putInt("cmd_id", lastCMDId = AjmdPlayer.getNextCMDId());
        serviceRR.send(5, bundle);
    }

    /**
     * Resumes without any network confirmation. resume calls it when no confirmation is needed and
     * the dialog calls it on accept. Any clip is stopped first, then focus is taken and resume
     * command 6 is sent.
     */
    private void resumeActual() {
        Context context = getContext();
        if (context == null || serviceRR == null) {
            return;
        }
        stopLastAacPlay(); // 如果有音频在播放 停止音频 记录音频在播放的重播 状态的音频
        requestAudioFocus();
        Bundle bundle = new Bundle();
        bundle.putInt("cmd_id", lastCMDId = AjmdPlayer.getNextCMDId());
        serviceRR.send(6, bundle);
    }

    @Override
    public void resume() {
        final int netType = NetCheck.checkNetwork(getContext());
        if (NetCheck.isNeedConfirm(netType)) {
            buildConfirmDialog(CONFIRM_RESUME, mPlayListItems, mPosition);
        } else {
            resumeActual();
        }
    }

    @Override
    public void seek(long time) { // 停止或播放完成时记录seek位置
        Context context = getContext();
        if (context == null || serviceRR == null) {
            return;
        }

        seekOnStop = playStatus.state == 0 || playStatus.state == 2 ? time : -1;
        Bundle bundle = new Bundle();
        bundle.putInt("cmd_id", lastCMDId = AjmdPlayer.getNextCMDId());
        bundle.putLong("time", time);
        serviceRR.send(8, bundle);
    }

    @Override
    public void replay() {
        stop();
        prepareToPlay(mPlayListItems, mPosition);
    }

    @Override
    public void toLive() {
        stop();
        getPlayList(mIds, "", mType, mPosition);
    }

    @Override
    public void stop() {
        Context context = getContext();
        if (context == null || serviceRR == null || getPlayListItem() == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("cmd_id", lastCMDId = AjmdPlayer.getNextCMDId());
        serviceRR.send(4, bundle);
    }

    public boolean isPassivePause() {
        return mIsPassivePause;
    }

    /**
     * These state checks ask the player instance directly rather than reading playStatus.
     */
    public boolean isStopped() {
        return AjmdPlayer.getInstance().isStopped();
    }

    public boolean isPause() {
        return AjmdPlayer.getInstance().isPaused();
    }

    public boolean hasPlayListItem() {
        return getPlayListItem() != null;
    }

    public boolean isPlaying() {
        return AjmdPlayer.getInstance().isPlaying();
    }

    /**
     * Matches the current item's own phid or its album's phid, so an album id reports playing
     * while any of its tracks plays. Ids of 0 or below never match.
     */
    public boolean isPlaying(long phId) {
        return getPlayListItem() != null && isPlaying() && phId > 0 && (getPlayListItem().phid == phId || getPlayListItem().albumPhId == phId);
    }

    public boolean isPlayComplete() {
        // Reads a copy of playStatus; state 2 is the completion state that dispatchPlayStatus acts
        // on.
        return getPlayStatus().state == 2;
    }

    public boolean isAllPlayComplete() {
        // True only when completion set the flag without starting another item and the status
        // still shows completion.
        return mIsAllPlayComplete && isPlayComplete();
    }

    /**
     * Compares items by phid only, with the same range checks as getPlayListItem.
     */
    private boolean isCurAudio(ArrayList<PlayListItem> playListItems, int pos) {
        return getPlayListItem() != null && playListItems != null && playListItems.size() > pos && pos >= 0 && playListItems.get(pos).phid == getPlayListItem().phid;
    }

    private boolean isCurAudio(long albumPhId) {
        return getPlayListItem() != null && getPlayListItem().albumPhId == albumPhId;
    }

    /**
     * -1 unless something is playing; getCurrentPhid2 ignores the play state and truncates phid to
     * int.
     */
    public int getCurrentPhid() {
        return playStatus != null && isPlaying() ? getCurrentPhid2() : -1;
    }

    public int getCurrentPhid2() {
        return getPlayListItem() != null ? (int) getPlayListItem().phid : -1;
    }

    /**
     * Returns true after showing the confirmation dialog, which tells the caller to stop, since
     * the dialog repeats the call on accept.
     */
    private boolean checkNetState(int playType, final LiveInfo liveInfo) {
        boolean is2G3G = false;
        int netType = NetCheck.checkNetwork(getContext());
        if (NetCheck.isNeedConfirm(netType)) {
            buildConfirmDialog(playType, liveInfo);
            is2G3G = true;
        }
        return is2G3G;
    }

    private void onStreamChanged() {
        // Dispatches by method name with explicit parameter classes, int for the position;
        // exceptions from the dispatch are printed and swallowed.
        try {
            if (mRadioListenerManager != null) {
                mRadioListenerManager.dispatchEventWithArray("onStreamChanged", new Object[]{mPlayListItems, mPosition}, new Class[]{ArrayList.class, int.class});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPlayStatusChanged() {
        try {
            if (mRadioListenerManager != null) {
                mRadioListenerManager.dispatchEventWithArray("onPlayStatusChanged", new Object[]{playStatus}, new Class[]{PlayStatus.class});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addOnRadioChangedListener(OnRadioChangedListener eventListener) {
        mRadioListenerManager.addEventListener(eventListener);
    }

    public void removeOnRadioChangedListener(OnRadioChangedListener eventListener) {
        mRadioListenerManager.removeEventListener(eventListener);
    }

    public void addOnRadioTimeChangedListener(OnRadioTimeChangedListener eventListener) {
        mRadioTimeListenerManager.addEventListener(eventListener);
    }

    public void removeOnRadioTimeChangedListener(OnRadioTimeChangedListener eventListener) {
        mRadioTimeListenerManager.removeEventListener(eventListener);
    }

    /**
     * Both methods are called by name through mRadioListenerManager, so renaming them changes
     * which events arrive.
     */
    public interface OnRadioChangedListener {
        void onStreamChanged(ArrayList<PlayListItem> playListItems, int position);

        void onPlayStatusChanged(PlayStatus playStatus);

        default void onRadioTimeChanged(RadioTime radioTime) {} // the older pages' form
    }

    public interface OnRadioTimeChangedListener {
        void onRadioTimeChanged(RadioTime radioTime);
    }

    public void sendStatPlayerStatus(String url, String userAgent, String cookies) {
        AjmdPlayer.getInstance().NativeStatPlayerStatus(url, userAgent, cookies);
    }

    public boolean isLive24() {
        return AjmdPlayer.getInstance().isLive24(); // 24直播
    }

    /**
     * A live state of -1 from the player reads as unavailable, and an exception from the player
     * also gives false.
     */
    public boolean isGetLiveState() {
        boolean isGet = false;
        try {
            isGet = AjmdPlayer.getInstance().getLiveState() != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isGet;
    }

    public boolean isLiveState() {
        return AjmdPlayer.getInstance().getLiveState() == 1;
    }

    public boolean isLiveDuration() {
        return mRadioTime != null && mRadioTime.isLiveDuration();
    }

    public boolean isLiveRoom() {
        PlayListItem item = getPlayListItem();
        return item != null && item.existLiveRoom();
    }

    public int openProgramLiveUrl(String rtmpLink) {
        return AjmdPlayer.getInstance().openProgramLiveUrl(rtmpLink);
    }

    /**
     * An item whose live field is 1 counts as live.
     */
    public boolean isProgramLiveState() {
        return hasPlayListItem() && getPlayListItem().live == 1;
    }

    public String getProgramLiveUrl() {
        return hasPlayListItem() ? getPlayListItem().getLiveUrl() : "";
    }

    public long getLiveDuration() {
        return AjmdPlayer.getInstance().getLiveDuration();
    }

    public void setLiveTotalDuration(long liveTotalDuration){
        AjmdPlayer.getInstance().setLiveTotalDuration(liveTotalDuration);
    }

    public long getLiveTotalDuration(){
        return AjmdPlayer.getInstance().getLiveTotalDuration();
    }

    public String getType() {
        // Never null: a null mType reads as empty, so isTopic and isProgram are both false until a
        // stream is set.
        return mType == null ? "" : mType;
    }

    public boolean isTopic() {
        return getType().equalsIgnoreCase("t");
    }

    public boolean isProgram() {
        return getType().equalsIgnoreCase("p");
    }

    public boolean isAlbum() {
        PlayListItem item = getPlayListItem();
        return item != null && item.isAlbumAudio();
    }

    public boolean isReview() {
        PlayListItem item = getPlayListItem();
        return item != null && item.isReview();
    }

    public boolean isProgramPlaying(long programId) {
        return getPlayingProgramId() == programId && isProgram();
    }

    public long getPlayingProgramId() {
        // -1 for a phone live room, when nothing is playing, or for a topic stream; otherwise the
        // current item's programId.
        return !ILiveRoomImpl.getInstance().isPhone() && playStatus != null && isPlaying() && !isTopic() ? getProgramId2() : -1;
    }

    public long getProgramId() {
        return isTopic() ? -1 : getProgramId2();
    }

    /**
     * Reads the current item regardless of type or play state; -1 when there is no item.
     */
    public long getProgramId2() {
        return getPlayListItem() != null ? getPlayListItem().programId : -1;
    }

    public long getAlbumId() {
        return getPlayListItem() != null ? getPlayListItem().albumPhId : -1;
    }

    // playStatus

    private PlayListItem lastPlayListItem = new PlayListItem();

    public PlayStatus getPlayStatus() {
        // A clone, so callers cannot change the stored status.
        return playStatus.clone();
    }

    public RadioTime getRadioTime() {
        return mRadioTime;
    }

    /**
     * Only one dialog exists at a time; showConfirmDialog ignores new requests while one is
     * showing, so the second request is dropped, not queued.
     */
    private NetworkTipDialog mNetDialog;

    /**
     * On accept, allows audio over the current network through the watcher and retries the held
     * action by type; on refusal it sends the current status to listeners again. The dialog is
     * dismissed in both cases.
     */
    private void buildConfirmDialog(final int type, final ArrayList<PlayListItem> playListItems, final int pos) {
        showConfirmDialog(type, new NetworkTipDialog.onClickListener() {
            @Override
            public void onClick(boolean isSave) {
                if (isSave) {
                    MyApplication.getInstance().getNetStatusWatcher().allowAudioByFlow();
                    if (type == CONFIRM_PLAY) {
                        playAudio(playListItems, pos);
                    } else if (type == CONFIRM_RESUME) {
                        resumeActual();
                    } else if (type == CONFIRM_REPLAY) {
                        replay();
                    }
                } else {
                    dispatchPlayStatus();
                }
                mNetDialog.dismiss();
            }
        });
    }

    /**
     * Live variant: on accept it repeats the phone or traditional live call, which passes
     * checkNetState again before playing.
     */
    private void buildConfirmDialog(final int type, final LiveInfo liveInfo) {
        showConfirmDialog(type, new NetworkTipDialog.onClickListener() {
            @Override
            public void onClick(boolean isSave) {
                if (isSave) {
                    MyApplication.getInstance().getNetStatusWatcher().allowAudioByFlow();
                    if (type == PLAY_PHONE) {
                        playPhoneLive(liveInfo);
                    } else if (type == PLAY_TRADITIION) {
                        playTraditionLive(liveInfo);
                    }
                } else {
                    dispatchPlayStatus();
                }
                mNetDialog.dismiss();
            }
        });
    }

    /**
     * Clip variant, which playAudioAac uses with CONFIRM_AUDIO_PLAY; on refusal it dispatches the
     * radio status, not a clip event.
     */
    private void buildConfirmDialog(final int type, final String key, final AudioPlayListener audioPlayListener, final boolean isOldPlaying) {
        showConfirmDialog(type, new NetworkTipDialog.onClickListener() {
            @Override
            public void onClick(boolean isSave) {
                if (isSave) {
                    MyApplication.getInstance().getNetStatusWatcher().allowAudioByFlow();
                    if (type == CONFIRM_AUDIO_PLAY) {
                        playAudioAac(key, audioPlayListener, isOldPlaying);
                    }
                } else {
                    dispatchPlayStatus();
                }
                mNetDialog.dismiss();
            }
        });
    }

    /**
     * Needs a current activity; without one, or while a dialog is showing, nothing appears and the
     * held action is dropped. Clip requests set dialog type 1, others 0. The dialog cannot be
     * cancelled by touch or the back key, so it ends only through its click listener.
     */
    private void showConfirmDialog(int type, NetworkTipDialog.onClickListener onClickListener) {
        Activity act = InitManager.getInstance().getCurrentActivity();
        if (act != null && (mNetDialog == null || !mNetDialog.isShowing())) {
            mNetDialog = new NetworkTipDialog(act, onClickListener);
            mNetDialog.setType(type == CONFIRM_AUDIO_PLAY ? 1 : 0);
            mNetDialog.setCanceledOnTouchOutside(false);
            mNetDialog.setCancelable(false);
            mNetDialog.show();
        }
    }

    /**
     * Runs on each 4096 status. Once the clock reaches a positive liveTime while a community
     * source plays, a foreground app shows a toast and switches to live, and a background app only
     * sets IsLive. With liveTime 0, a stored IsLive triggers the switch on the next such status in
     * the foreground. For example, with liveTime 5120, a status at second 5119 does nothing and
     * one at 5120 switches.
     */
    private void testLiveState(PlayStatus ps) {
        // 到达直播开始时间时切换到直播
        if (ps.duration == 0 || liveTime < 0) return;
        long curTime = SystemClock.elapsedRealtime() / 1000;
        if (liveTime > 0 && curTime >= liveTime) { // 已到直播时间
            if (isCommunityPlay()) {
                if (!MyApplication.getInstance().isBackground()) { // 在前台 去播放直播
                    ToastUtil.showToast(getContext(), "直播即将开始...", 1); // 设置播放源 播放直播
                    toLive();
                } else { // 后台
                    IsLive = true;
                }
            }
        } else if (liveTime == 0 && curTime > 0) { // 没有直播时间
            if (isCommunityPlay() && !MyApplication.getInstance().isBackground() && IsLive) {
                IsLive = false;
                ToastUtil.showToast(getContext(), "直播即将开始...", 1); // 设置播放源 播放直播
                toLive();
            }
        }
    }

    public long getCurrentTime() {
        // For live24 streams this is the time of day from TimeUtils; otherwise the status time, or
        // 0 without a status.
        return isLive24() ? TimeUtils.getTodayTime() : (playStatus != null ? playStatus.time : 0);
    }

    /**
     * Handles each accepted status before listeners hear of it. State 1 saves progress in seconds.
     * State 2 marks the item as out of its live room, saves its full musicTime as last play time
     * and decides what plays next. State 4097 restores a saved position or clears it. Afterwards a
     * play log is sent, using lastPlayListItem when the state is 0.
     */
    private void dispatchPlayStatus() { // 播放状态处理
        if (getPlayListItem() == null || playStatus == null) {
            return;
        }
        PlayListItem playListItem = getPlayListItem();
        switch (playStatus.state) {
            case 1:
                IM3u8DownloadImpl.getInstance().setLastPlayTime(playListItem.shareUrl, playStatus.time / 1000);
                break;
            case 2:
                playListItem.isLiveRoom = 0;
                IM3u8DownloadImpl.getInstance().setLastPlayTime(playListItem.shareUrl, NumberUtil.stringToInt(playListItem.musicTime));
                // Playing on only applies to library audio, topic streams, or when play-all is on;
                // otherwise the all-complete flag is set. At the end of the queue, a play-all
                // album fetches its next page, recycling restarts at 0, and otherwise playback
                // ends.
                if (isNeedPlayNext(playListItem)) {
                    if (hasNext()) {
                        L.d("AJMD_LOG", "播放结束了 播放下一首");
                        playAudio(mPlayListItems, mPosition + 1);
                    } else if (isLast()) {
                        // 最后一首播完，看是否需要加载专辑后续音频
                        if (playListItem.isAlbumAudio() && mIsAlbumAll) {
                            PlayListItem temp = getPlayListItem();
                            // mPosition is raised before the fetch and points past the queue until
                            // the page arrives; getAlbumAudioList lowers it again on failure or an
                            // empty page.
                            getAlbumAudioList(playListItem.albumPhId, mPlayListItems.size(), ++mPosition, temp == null ? new PlayInfo() : temp.getPlayInfo(), ShareInfo.fromShareInfo(playListItem.shareInfo));
                        } else if (isNeedRecycle()) {
                            L.d("AJMD_LOG", "播放结束了 回到第一个播放");
                            playAudio(mPlayListItems, 0);
                        } else {
                            L.d("AJMD_LOG", "播放结束了 已经最后一首了");
                        }
                    }
                } else {
                    mIsAllPlayComplete = true;
                }
                break;
            case 4097:
                lastPlayListItem=playListItem;
                // Seeks only when the saved playTime lies strictly between 0 and musicTime; for
                // example, playTime 30 with musicTime 300 seeks to 30000 ms, while 0 or 300 resets
                // the saved time to 0.
                if (NumberUtil.stringToInt(playListItem.playTime) > 0 && NumberUtil.stringToInt(playListItem.playTime) < NumberUtil.stringToInt(playListItem.musicTime)) {
                    int time = NumberUtil.stringToInt(playListItem.playTime);
                    seek(time * 1000);
                } else {
                    IM3u8DownloadImpl.getInstance().setLastPlayTime(playListItem.shareUrl, 0);
                }
                break;
        }
        PlayListItem item = playStatus.state == 0 ? lastPlayListItem : playListItem; // 状态为停止时，用lastPlayListItem
        LogAgent.getInstance().sendPlayLog(playStatus, playStatus.programId, item.topicId, item.phid, item.topicType, 0);
        onPlayStatusChanged();
    }

    private boolean isOpenPlayAll() {
        // Reads the stored play-all setting, ignored while UserCenter reports a login change;
        // togglePrograms clears that flag.
        return SP.getInstance().readBoolean("isOpenPlayAll", false) && !UserCenter.getInstance().isLoginChanged();
    }

    private boolean isNeedRecycle() {
        return mIsRecycle || isOpenPlayAll();
    }

    private boolean isNeedPlayNext(PlayListItem item){
        // Checked in order: library audio, then play-all, then the topic type; any one of them is
        // enough.
        boolean result = false;
        if(item!=null&&item.isLibraryAudio()){
            result = true;
        }else if(isOpenPlayAll()){
            result = true;
        }else if(isTopic()){
            result = true;
        }
        return result;
    }

    /**
     * 设置循环播放
     */
    public void setRecycle(boolean isRecycle) {
        mIsRecycle = isRecycle;
    }

    /**
     * 是否循环播放
     */
    public boolean isRecycle() {
        return mIsRecycle;
    }

    public ArrayList<PlayListItem> getPlayListItems() {
        return mPlayListItems;
    }

    private boolean hasNext() {
        // Both need a current item, so an out-of-range mPosition makes both false.
        return hasPlayListItem() && mPlayListItems.size() - 1 > mPosition;
    }

    private boolean isLast() {
        return hasPlayListItem() && mPlayListItems.size() - 1 == mPosition;
    }

    public PlayListItem getPlayListItem() {
        return getPlayListItem(mPlayListItems, mPosition);
    }

    private PlayListItem getPlayListItem(ArrayList<PlayListItem> playListItems, int pos) {
        // Null for a null list, a negative or too-large pos, or a null entry; callers test for
        // null instead of catching index errors.
        return playListItems == null || pos < 0 || playListItems.size() <= pos || playListItems.get(pos) == null ? null : playListItems.get(pos);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    private boolean isSameStream(ArrayList<PlayListItem> playListItems, int pos) {
        PlayListItem curItem = getPlayListItem(mPlayListItems, mPosition);
        PlayListItem newItem = getPlayListItem(playListItems, pos);
        // Requires the same phid, the same liveUrl and lists of equal size; for example, a
        // reloaded list of the same length with the same item at pos counts as the same stream
        // even if other entries differ.
        return curItem != null && newItem != null && curItem.phid == newItem.phid && TextUtils.equals(curItem.liveUrl, newItem.liveUrl) && playListItems.size() == mPlayListItems.size();
    }

    private boolean isSameProgram(ArrayList<PlayListItem> playListItems, int pos) {
        PlayListItem curItem = getPlayListItem(mPlayListItems, mPosition);
        PlayListItem newItem = getPlayListItem(playListItems, pos);
        // Compares by programId only.
        return curItem != null && newItem != null && curItem.programId == newItem.programId;
    }

    public boolean isSameIds(String ids) {
        return TextUtils.equals(mIds, ids);
    }

    public boolean isCommunityPlay(){
        PlayListItem playListItem = getPlayListItem();
        return playListItem!=null&&playListItem.isCommunityPlaySource();
    }

    private Context getContext() {
        // Null before init and after the context is collected; most entry points return early in
        // that case.
        return contextRef == null ? null : contextRef.get();
    }

    public boolean isNetPlay() {
        // playAudio sets 1 for http URLs and 0 otherwise; the field starts at 1.
        return playFrom == 1;
    }

    public boolean isLocalPlay() {
        return playFrom == 0;
    }

    public void setPlayerTimeInterval(int timeInterval){
        AjmdPlayer.getInstance().setPlayerTimeInterval(timeInterval);
    }

    @Override
    public void requestAudioFocus() {
        if (manager != null && audioFocusChangeListener != null) {
            manager.requestAudioFocus(audioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void removeAudioFocus() {
        if (manager != null && audioFocusChangeListener != null) {
            manager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    @Override
    public void logAudioStatus() {
        HashMap<String, Object> param=new HashMap<>();
        param.put("phId", getPlayListItem().phid);
        if (StringUtils.getStringData(getPlayListItem().type).equalsIgnoreCase("p")) {
            param.put("t", "");
        } else {
            if (getPlayListItem().albumPhId != 0) {
                param.put("t", 10);
                param.put("phId", getPlayListItem().albumPhId);
            } else {
                param.put("t", getPlayListItem().topicType);
            }
        }
        DataManager.getInstance().getData("log_audio_status", null, param);
    }

    /**
     * True when the entry's play address equals the liveUrl of any item in the queue, not only the
     * current one; with no current item the result is false.
     */
    public boolean isAudioPlay(AudioTable item) {
        boolean isPlay=false;
        if (hasPlayListItem()&&getPlayListItems().size()>0) {
            for (int j = 0; j < getPlayListItems().size(); j++) {
                if (item.getPlayAddress().equals(getPlayListItems().get(j).liveUrl)) {
                    return true;
                }
            }
            return isPlay;
        }
        return isPlay;
    }

    // The oldest pages' forms, over the state above.
    private int mNetStatus;
    private int mLive;
    private ArrayList<onDanmuPreparedListener> mDanmuListeners = new ArrayList<>();

    public interface onDanmuPreparedListener {
        void onDanmuPrepared();
    }

    /**
     * Adds each listener at most once.
     */
    public void addOnDanmuListener(onDanmuPreparedListener listener) {
        if (!mDanmuListeners.contains(listener)) {
            mDanmuListeners.add(listener);
        }
    }

    public void removeOnDanmuListener(onDanmuPreparedListener listener) {
        mDanmuListeners.remove(listener);
    }

    public String getmType() {
        return mType;
    }

    public String getmIds() {
        return mIds;
    }

    /**
     * Alias of getPosition.
     */
    public int getmPosition() {
        return getPosition();
    }

    public ArrayList<PlayListItem> getmPlayListItems() {
        return getPlayListItems();
    }

    /**
     * 0 when there is no current item.
     */
    public long getCurrentPlayid() {
        PlayListItem item = getPlayListItem();
        return item == null ? 0 : item.id;
    }

    /** The position played before the page picked another one. */
    private int mLastPosition;

    public int getLastPosition() {
        return mLastPosition;
    }

    public void setLastPosition(int lastPosition) {
        mLastPosition = lastPosition;
    }

    public int getNetStatus() {
        return mNetStatus;
    }

    public void setNetStatus(int netStatus) {
        mNetStatus = netStatus;
    }

    /** 0 while the program plays live, 1 while it plays back. */
    public int getLive() {
        return mLive;
    }

    public void setLive(int live) {
        mLive = live;
    }

    public void setLive24(boolean live24) {
        AjmdPlayer.getInstance().setLive24(live24);
    }

    public int getLiveState() {
        return AjmdPlayer.getInstance().getLiveState();
    }

    /** Whether the stream can be played back (the player reports its live state). */
    public boolean getEnableLiveBack() {
        return isGetLiveState();
    }

    public void setLiveDuration(long duration) {
        // Forwards to the player's total live duration, which getLiveTotalDuration reads back.
        setLiveTotalDuration(duration);
    }

    public void togglePause() {
        // Any state other than playing calls resume, which may show the confirmation dialog.
        if (isPlaying()) {
            pause();
        } else {
            resume();
        }
    }

    public void toggleProgram(com.example.ajhttp.retrofit.module.program.bean.Program program) {
        // Each Program form toggles by programId, so a second call for a program that is playing
        // at position 0 pauses it.
        toggleProgram(program.programId);
    }

    public void play(com.example.ajhttp.retrofit.module.program.bean.Program program) {
        toggleProgram(program.programId);
    }

    public void play(org.velbevik.entity.Program program) {
        toggleProgram(program.programId);
    }

    /** Plays the list from pos; with isForceReset the current stream starts over instead of resuming. */
    public void playAudio(ArrayList<PlayListItem> playListItems, int pos, boolean isForceReset) {
        // Forcing changes anything only when the stream matches; replay then restarts the current
        // queue, so the list passed in is not installed in that case.
        if (isForceReset && isSameStream(playListItems, pos)) {
            replay();
        } else {
            playAudio(playListItems, pos);
        }
    }
}
