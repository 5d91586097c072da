/*
 * Turns media player status and progress callbacks into statistics uploads, analytics events,
 * played-history and hot-radio reports, error reports and listening-time rewards. The media
 * manager and the user center both feed events into one shared singleton, so every counter below
 * belongs to the whole process. didStatusChanged sends status stats, resets the progress timers
 * when playback stops, and starts or stops the periodic test log. didProgressChanged, limited by
 * progressIntervalUtil, counts reward listening seconds and sends periodic play stats and
 * analytics. Listening progress is kept per user and per day in preferences, and a failed error
 * report waits for connectivity to return.
 */
package com.belnoro.android.base.mediaplugin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.bean.ListenTimeRecord;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.Point;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.manager.ErrorReport;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent;
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent;
import com.belnoro.android.base.mediaagent.audio.ProgramAgent;
import com.belnoro.android.base.stat.StatisticServiceImpl;
import com.belnoro.android.base.stat.analyse.AnalyseManager;
import com.belnoro.android.base.user.RewardManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.user.UserModel;
import com.belnoro.android.base.utils.AJFeedbackUploadInfo;
import com.belnoro.android.base.utils.ConnectType;
import com.belnoro.android.base.utils.LogToFile;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.base.utils.NetConnectManager;
import com.belnoro.android.base.utils.ProgressIntervalUtil;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.social.share.util.Utils;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaStatus;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One eager singleton registers itself with MediaManager and UserCenter in its constructor, so
 * creating it is what starts every callback below.
 */
public class StatPlugin implements IMediaListener, UserCenter.OnLoginEventListener {
    /**
     * Seconds between repeated play stats for audio or a missing media item; video uses a fixed 5
     * instead.
     */
    private static final int PLAY_STAT_INTERVAL = 30;
    private static final String TAG = "StatPlugin";
    private static final String STAT_CHANNEL_ID = "channel_id";
    private static final String STAT_PROGRAM_ID = "program_id";
    private static final String STAT_KEY_ID = "key_id";
    private static final String STAT_PHID = "ph_id";
    private static final String STAT_ALBUM_ID = "album_id";

    /**
     * Values for the "t2" stat field, chosen through statusDescriptionArray by media state code.
     */
    private static final String LOG_PLAY_PLAY = "PLAY";
    private static final String LOG_PLAY_START = "START";
    private static final String LOG_PLAY_BUFFER = "BUFFER";
    private static final String LOG_PLAY_PAUSE = "PAUSE";
    private static final String LOG_PLAY_SEEK = "SEEK_START";
    private static final String LOG_PLAY_BUFFER_FULL = "BUFFER_FULL";
    private static final String LOG_PLAY_RESUME = "RESUME";
    private static final String LOG_PLAY_STOP = "STOP";
    private static final String LOG_PLAY_COMPLETE = "COMPLETE";
    private static final String LOG_PLAY_ERROR = "ERROR";

    /**
     * Built when the class loads, so the constructor's network observer and listener registrations
     * run on first use of StatPlugin.
     */
    private static final StatPlugin mInstance = new StatPlugin();
    private final StatisticServiceImpl mService;
    private final UserModel mUserModel;

    /**
     * Maps media state codes to the LOG_PLAY_* names; a code with no entry gives null for "t2".
     */
    private final SparseArray<String> statusDescriptionArray;
    /**
     * Status of the last stat that passed isNeedStat and was pushed; it is used to drop repeated
     * stop, pause and complete stats.
     */
    private int lastState;
    /**
     * Compared by reference in didStatusChanged, so a START stat fires only when the current item
     * object differs from the previous one.
     */
    private MediaInfo lastMediaInfo;

    /**
     * Stays null outside test or UAT builds, and every use checks for null first.
     */
    private StatHandler statHandler;
    /**
     * Today's listening-task progress for the logged-in user, persisted by addListenTime and
     * restored in requestRewardStatus.
     */
    private ListenTimeRecord currentListenRecord;

    /**
     * Media time in seconds of the last periodic play stat; it is reset to 0 whenever playback
     * stops, so the next progress tick sends a stat at once.
     */
    private double lastStatPlayStatusTime;
    /**
     * Media time at the previous progress tick, used to measure how much was played since then.
     */
    private double lastPlayTime;
    private double playedTime;//已经播放的时间

    private StatPlugin() {
        // Registered before statusDescriptionArray and mService are assigned, so a network
        // callback that arrives this early still relies on tempPlayLogJson being null.
        observeConnectivity(AppManager.getInstance().getApplication());
        statusDescriptionArray = new SparseArray<>();
        statusDescriptionArray.put(4097, LOG_PLAY_START);
        statusDescriptionArray.put(4096, LOG_PLAY_PLAY);
        statusDescriptionArray.put(4098, LOG_PLAY_BUFFER);
        statusDescriptionArray.put(1, LOG_PLAY_PAUSE);
        statusDescriptionArray.put(4101, LOG_PLAY_RESUME);
        statusDescriptionArray.put(4100, LOG_PLAY_SEEK);
        statusDescriptionArray.put(0, LOG_PLAY_STOP);
        statusDescriptionArray.put(2, LOG_PLAY_COMPLETE);
        statusDescriptionArray.put(3, LOG_PLAY_ERROR);
        mService = AjRetrofit.getInstance().getServiceImpl(StatisticServiceImpl.class);
        // Only test and UAT builds write stats to a local log file and schedule the 30-second idle
        // log.
        if (AppManager.getInstance().isTestOrUat) {
            LogToFile.init();
            statHandler = new StatHandler(this);
        }
        mUserModel = new UserModel();
        currentListenRecord = new ListenTimeRecord();
        MediaManager.sharedInstance().addListener(this);
        UserCenter.getInstance().addEventListener(this);
    }

    public static StatPlugin sharedInstance() {
        return mInstance;
    }

    @Override
    public void onLoginComplete(User user) {
        // After login, refreshes the reward task state and uploads history for the item already
        // playing, because the upload skipped it while logged out.
        requestRewardStatus();
        uploadPlayedHistory(MediaManager.sharedInstance().getMediaContext());
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        if (mediaContext == null) {
            return;
        }
        if (mediaContext.mediaStatus.state == 4102) {
            requestRewardStatus();
            // Runs once per distinct item object; repeated 4102 events for the same item only
            // repeat the reward and audio-status calls below.
            if (mediaContext.getCurrentMediaInfo() != null && (lastMediaInfo != mediaContext.getCurrentMediaInfo() || lastMediaInfo == null)) {
                PlayListItem mediaInfoDetail = (PlayListItem) mediaContext.getCurrentMediaInfo();
                // Copies the item's duration into the status before the START stat so "totalTime"
                // is filled in; the cast assumes the item is a PlayListItem.
                mediaContext.mediaStatus.duration = (long) mediaInfoDetail.getDuration();
                statMediaPlay(mediaContext, 4097);
                uploadPlayedHistory(mediaContext);
                uploadHotRadioInfo(mediaContext);
            }
            lastMediaInfo = mediaContext.getCurrentMediaInfo();
            doRewardAction(mediaContext);
            logAudioStatus(mediaContext);
        }
        if (mediaContext.mediaStatus.state != 4102 && mediaContext.getCurrentMediaInfo() != null) {
            statMediaPlay(mediaContext, mediaContext.mediaStatus.state);

            // Clearing both timers makes the next progress tick send a stat at once and keeps the
            // time before a pause from being counted as played.
            if (!mediaContext.mediaStatus.isPlay()) {
                lastStatPlayStatusTime = 0;
                lastPlayTime = 0;
            }

            // State 3 is ERROR in the status table; its details also go to uploadErrorPlayInfo,
            // since isNeedStat never lets ERROR through as a normal stat.
            if (mediaContext.mediaStatus.state == 3) {
                uploadErrorPlayInfo(mediaContext);
            }
        }
        AnalysysMedia.INSTANCE.handleStatusChanged(mediaContext);
        if (statHandler != null) {
            statHandler.toggleStartStat(mediaContext);
        }
        if (mediaContext.getCurrentMediaInfo() != null) {
            sendAudioPlaying(mediaContext);
        }
    }

    /**
     * Holds only the most recent error report made while offline; a newer offline error replaces
     * it, and onNetStatusChange sends it once connected.
     */
    private JSONObject tempPlayLogJson;

    /**
     * Builds a JSON error report for the current item and sends it now, or keeps it in
     * tempPlayLogJson while offline. Items without a quality item or that are not PlayListItem are
     * skipped.
     */
    public void uploadErrorPlayInfo(MediaContext mediaContext) {
        MediaInfo mediaInfo = mediaContext.getCurrentMediaInfo();
        if (mediaInfo == null) {
            return;
        }
        if (mediaInfo.getQualityItem() == null) {
            return;
        }
        if (!(mediaInfo instanceof PlayListItem)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phid", ((PlayListItem) mediaInfo).getPhId());
            jsonObject.put("topicType", ((PlayListItem) mediaInfo).topicType);
            jsonObject.put("localUrl", mediaInfo.getQualityItem().getLocalUrl());
            jsonObject.put("mediaUrl", mediaInfo.getQualityItem().getMediaUrl());
            jsonObject.put("time", mediaContext.mediaStatus.time);
            jsonObject.put("liveDuration", mediaContext.mediaStatus.liveDuration);
            jsonObject.put("duration", mediaContext.mediaStatus.duration);
            jsonObject.put("state", mediaContext.mediaStatus.state);
            jsonObject.put("errorCode", mediaContext.mediaStatus.errorCode);
            jsonObject.put("internalErrorCode", mediaContext.mediaStatus.internalErrorCode);
            jsonObject.put("retryTimes", mediaContext.mediaStatus.retryTimes);
            // Turns the buffer percentage into seconds, using liveDuration when duration is not
            // positive; a bufferPoint of 50 with duration 200 gives 100.
            jsonObject.put("bufferTimes", mediaContext.mediaStatus.bufferPoint / 100.0f * (mediaContext.mediaStatus.duration > 0 ? mediaContext.mediaStatus.duration : mediaContext.mediaStatus.liveDuration));
            jsonObject.put("netWorkType", NetCheck.getNetType(AppManager.getInstance().getApplication()));
            jsonObject.put("userAgent", AppManager.getInstance().mUserAgent);
            jsonObject.put("currentTime", TimeUtils.now2());
            jsonObject.put("isLive", mediaInfo.isLive ? "1" : "0");
        } catch (Exception ignored) {
        }
        // Going online later triggers doReportPlayError through onNetStatusChange, so an error
        // from offline playback is not lost.
        if (!NetCheck.isConnected(AppManager.getInstance().getApplication())) {
            tempPlayLogJson = jsonObject;
        } else {
            tempPlayLogJson = null;
            doReportPlayError(jsonObject);
        }
    }

    private void doReportPlayError(JSONObject jsonObject) {
        try {
            // Reads "phid" back as a long; if the key is missing getLong throws, and the catch
            // below turns it into a RuntimeException.
            ErrorReport.reportCustomError(new Throwable(String.format(Locale.CHINA, "uploadErrorPlayInfo : phid = %d detail = %s", jsonObject.getLong("phid"), jsonObject)));
            mService.upLoadCrash(Utils.jsonToMap(jsonObject));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private ProgressIntervalUtil progressIntervalUtil = new ProgressIntervalUtil();

    @Override
    public void didProgressChanged(MediaContext mediaContext) {
        // didProgressChanged fires every getProgressInterval ms; this gate allows one pass per
        // interval for both reward counting and play stats.
        if (progressIntervalUtil.isProgressIntervalEnough(1)) {
            addListenTime();
            tryActionPlayingAction(mediaContext);
        }
    }

    /**
     * Sends a periodic play stat and builds up playedTime for the audio_playing analytics event.
     */
    private void tryActionPlayingAction(MediaContext mediaContext) {
        MediaInfo mediaInfo = mediaContext.getCurrentMediaInfo();

        // Video is sampled every 5 seconds and everything else every PLAY_STAT_INTERVAL; with
        // lastStatPlayStatusTime 0 and time 31, 0 + 30 < 31, so an audio stat is sent and the mark
        // moves to 31.
        int playInter = 5;
        if (mediaInfo == null || !mediaInfo.isVideo) {
            playInter = PLAY_STAT_INTERVAL;
        }

        //STAT

        if (lastStatPlayStatusTime + playInter < mediaContext.mediaStatus.time) {
            statMediaPlay(mediaContext, mediaContext.mediaStatus.state);
            lastStatPlayStatusTime = mediaContext.mediaStatus.time;
        }

        //Analysys
        double tempPlayed = mediaContext.mediaStatus.time - lastPlayTime;
        // Only small forward steps count, so seeks and restarts are not counted as listening:
        // going from 10 to 11 adds 1, going from 10 to 40 or back to 5 adds nothing.
        if (tempPlayed > 0 && tempPlayed < 3) {
            playedTime += tempPlayed;
        }
        lastPlayTime = mediaContext.mediaStatus.time;
        // About every 30 seconds of real playback, sendAudioPlaying flushes the total even when no
        // state change happens.
        if (playedTime >= 30) {
            sendAudioPlaying(mediaContext);
        }
    }

    /**
     * Sends playedTime as an audio_playing event and then clears it; it runs from progress ticks
     * and from every status change with an item.
     */
    private void sendAudioPlaying(MediaContext mediaContext) {
        // stopped, paused, error, completed or buffering
        boolean isCanSend = mediaContext.mediaStatus.state == 0
                || mediaContext.mediaStatus.state == 1
                || mediaContext.mediaStatus.state == 3
                || mediaContext.mediaStatus.state == 2
                || mediaContext.mediaStatus.state == 4098;
        // Status changes while still playing send nothing until 30 seconds have built up; ending
        // states flush whatever is left.
        if (isCanSend || playedTime >= 30) {
            // Totals below one second are dropped but not cleared, so they keep counting toward
            // the next flush.
            if (playedTime < 1) return;
            HashMap<String, Object> playing = new HashMap<>();
            playing.put("played_duration", playedTime);
            playing.put("play_duration", playedTime);
            playing.putAll(AnalysysMedia.INSTANCE.getAudioInfo(mediaContext));
            // Cleared before tracking, so a failure while tracking cannot cause the same seconds
            // to be reported twice.
            playedTime = 0;
            // The screen fields say whether playback is on the car display or the phone; the car
            // screen name is filled in only for car.
            if (AppManager.INSTANCE.isCarServiceRun()) {
                playing.put("screen", "car");
                playing.put("device_type", "car");
                playing.put("screen_name", AppManager.getInstance().getCarScreenName());
            } else {
                playing.put("screen", "phone");
                playing.put("device_type", "phone");
                playing.put("screen_name", "");
            }
            AnalyseManager.INSTANCE.track(AppManager.INSTANCE.getCurrentActivity(), "audio_playing", playing);
            AnalyseManager.INSTANCE.trackStatPlay(playing);
        }
    }

    @Override
    public long getProgressInterval() {
        return 1000;
    }

    public void track(String eventName, MediaContext mediaContext, HashMap<String, String> playExtra) {
        AnalysysMedia.INSTANCE.track(eventName, mediaContext, playExtra);
    }

    /**
     * Sends network changes to onNetStatusChange. From API level M, NetConnectManager types are
     * turned into Connectivity objects; before M, ReactiveNetwork is observed on io and delivered
     * on the main thread.
     */
    private void observeConnectivity(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetConnectManager.INSTANCE.addNetTypeChangeListener(type -> {
                // Wifi and mobile become connected Connectivity values; any other type becomes
                // Connectivity.create() with no arguments, which NetWatchPlugin is left to judge.
                onNetStatusChange(type.getValue() == ConnectType.Wifi.INSTANCE.getValue()
                        ? Connectivity.create(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_WIFI, "WIFI") :
                        type.getValue() == ConnectType.Mobile.INSTANCE.getValue()
                                ? Connectivity.create(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_MOBILE, "MOBILE") :
                                Connectivity.create());
                // The listener is a Kotlin-style function that returns a value, so null stands for
                // its Unit result.
                return null;
            });
        } else {
            ReactiveNetwork.observeNetworkConnectivity(context)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Connectivity>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (throwable != null) {
                                ErrorReport.reportCustomError(throwable);
                            }
                        }

                        @Override
                        public void onNext(Connectivity connectivity) {
                            onNetStatusChange(connectivity);
                        }
                    });
        }
    }

    /**
     * Sends the stored offline error report once a connection is back, then clears it so it goes
     * only once.
     */
    private void onNetStatusChange(Connectivity connectivity) {
        if (NetWatchPlugin.NetStatus.isConnected(connectivity)) {
            if (tempPlayLogJson != null) {
                doReportPlayError(tempPlayLogJson);
                tempPlayLogJson = null;
            }
        }
    }

    /**
     * Gives the feedback uploader the current item's URL, title, position, duration and network
     * class, ready for a later feedback report; only PlayListItem items are used.
     */
    private void collectErrorInformation(MediaContext mediaContext) {
        if (mediaContext != null && mediaContext.getCurrentMediaInfo() instanceof PlayListItem) {
            PlayListItem mediaInfoDetail = (PlayListItem) mediaContext.getCurrentMediaInfo();
            MediaStatus mediaStatus = mediaContext.mediaStatus;
            HashMap<String, Object> params = new HashMap<>();
            params.put("playUrl", mediaInfoDetail.getQualityItem().getUrl());
            params.put("title", mediaInfoDetail.getShowName());
            params.put("playtime", String.valueOf(mediaStatus.time));
            params.put("totalTime", String.valueOf(mediaStatus.duration));
            Context context = AppManager.getInstance().getApplication().getApplicationContext();
            params.put("phid", String.valueOf(mediaInfoDetail.getPhId()));
            params.put("islive", mediaInfoDetail.live);

            int netWorkType = NetCheck.getNetWorkType(context);
            // NetCheck types 1 to 4 become wifi, 2g, 3g and 4g, and every other value, including
            // unknown or offline ones, is sent as "5g".
            String netStatus = (netWorkType == 1) ? "wifi" : (netWorkType == 2) ? "2g" : (netWorkType == 3) ? "3g" : (netWorkType == 4) ? "4g" : "5g";
            params.put("netstat", netStatus);
            AJFeedbackUploadInfo.getInstance().setUploadInfo(params);
        }
    }


    /**
     * Builds the stat map for one status: item identity, network, foreground screen, topic type
     * and fields that depend on the state. It assumes the current item is a PlayListItem.
     */
    private HashMap<String, Object> getMediaPlayStatParam(MediaContext mediaContext, int status) {
        //STAT
        PlayListItem mediaInfoDetail = (PlayListItem) mediaContext.getCurrentMediaInfo();
        MediaStatus mediaStatus = mediaContext.mediaStatus;
        HashMap<String, Object> statParams = new HashMap<>();
        statParams.put("t1", mediaInfoDetail.isVideo ? "video" : "audio");
        statParams.put("t2", statusDescriptionArray.get(status));
        statParams.put("phid", String.valueOf(mediaInfoDetail.getPhId()));
        statParams.put("pid", String.valueOf(mediaInfoDetail.programId));
        statParams.put("tid", String.valueOf(mediaInfoDetail.topicId));
        // albumTopicId comes before originAlbumPhId, and an empty string is sent when neither is
        // positive.
        if (mediaInfoDetail.albumTopicId > 0) {
            statParams.put("albumId", mediaInfoDetail.albumTopicId);
        } else if (mediaInfoDetail.originAlbumPhId > 0) {
            statParams.put("albumId", mediaInfoDetail.originAlbumPhId);
        } else {
            statParams.put("albumId", "");
        }
        statParams.put("busi", 0);
        statParams.put("islive", mediaInfoDetail.live);
        statParams.put("rate", mediaInfoDetail.isVideo ? "720" : "");
        int netWorkType = NetCheck.getNetWorkType(AppManager.getInstance().getApplication().getApplicationContext());
        String netStatus = (netWorkType == 1) ? "wifi" : (netWorkType == 2) ? "2g" : (netWorkType == 3) ? "3g" : (netWorkType == 4) ? "4g" : "5g";
        statParams.put("netstat", netStatus);
        // In the background no fragment is looked at, and both screen fields are sent as empty
        // strings.
        if (AppManager.getInstance().isBackground) {
            statParams.put("full", "");
            statParams.put("controller", "");
        } else {
            Activity activity = AppManager.getInstance().getCurrentActivity();
            // "full" is "1" when the top fragment is the full-screen view for the media kind;
            // "controller" carries that fragment's class name. With no navigation stack or
            // fragment, both keys are left out.
            if (NavigationStack.hasInstance(activity)) {
                Fragment fragment = NavigationStack.getInstance(activity).getCurrentNavigationInfo().getFragment();
                if (fragment != null) {
                    if (mediaInfoDetail.isVideo) {
                        String name = fragment.getClass().getSimpleName();
                        if (name.equals("VideoFullListFragment")) {
                            statParams.put("full", "1");
                        } else {
                            statParams.put("full", "0");
                        }
                    } else if (TextUtils.equals(fragment.getClass().getSimpleName(), "FullPlayerFragment")) {
                        statParams.put("full", "1");
                    } else {
                        statParams.put("full", "0");
                    }
                    statParams.put("controller", fragment.getClass().getSimpleName());
                }
            }
        }
        // Album audio is always reported as topic type 10, whatever topicType holds; -1 means no
        // topic and is sent as empty.
        if (mediaInfoDetail.topicType != -1) {
            if (mediaInfoDetail.isAlbumAudio()) {
                statParams.put("ttype", String.valueOf(10));
            } else {
                statParams.put("ttype", String.valueOf(mediaInfoDetail.topicType));
            }
        } else {
            statParams.put("ttype", "");
        }
        // The branch follows the live state, not the status argument, so for BUFFER the buffered
        // span in seconds is sent, for SEEK_START the start and target times, and for anything
        // else the position and total.
        if (mediaContext.mediaStatus.state == 4098) {
            statParams.put("bufferTime", mediaContext.mediaStatus.bufferPoint / 100.0f * mediaContext.mediaStatus.duration);
            statParams.put("bufferLength", mediaContext.mediaStatus.bufferPoint / 100.0f * mediaContext.mediaStatus.duration);
        } else if (mediaContext.mediaStatus.state == 4100) {
            statParams.put("startTime", String.valueOf(mediaStatus.time));
            statParams.put("targetTime", String.valueOf(mediaStatus.targetTime));
        } else {
            statParams.put("playtime", String.valueOf(mediaStatus.time));
            statParams.put("totalTime", String.valueOf(mediaStatus.duration));
        }
        return statParams;
    }

    /**
     * Reports a hot radio play for the logged-in user only when the current agent is a
     * HotRadioFlowAgent; time is in epoch seconds.
     */
    private void uploadHotRadioInfo(MediaContext mediaContext) {
        MediaAgent audioAgent = mediaContext.mediaAgent;
        if (audioAgent instanceof HotRadioFlowAgent) {
            String radioPosterId = ((HotRadioFlowAgent) audioAgent).getHotRadioId();
            HashMap<String, Object> params = new HashMap<>();
            params.put("time", System.currentTimeMillis() / 1000);
            // The user's ID is read even when nobody is logged in, so this depends on getUser
            // returning an object in that case.
            params.put("user_id", UserCenter.getInstance().getUser().getUserId());
            params.put("hot_radio_id", radioPosterId);
            mService.uploadHotRadioInfo(params);
        }
    }

    /**
     * Uploads the item to the user's played history, keyed by the kind of agent that is playing
     * it; nothing is sent when logged out, with no agent, or for topic type 10.
     */
    private void uploadPlayedHistory(MediaContext mediaContext) {
        if (mediaContext == null) return;
        if (mediaContext.getCurrentMediaInfo() == null) return;
        if (!UserCenter.getInstance().isLogin()) return;
        MediaAgent audioAgent = mediaContext.mediaAgent;
        if (audioAgent == null) return;
        PlayListItem mediaInfoDetail = (PlayListItem) mediaContext.getCurrentMediaInfo();
        if (mediaInfoDetail.topicType == 10) {
            return;
        }
        HashMap<String, Object> playedHistoryParams = new HashMap<>();
        // A sub-agent, if present, is what really supplies the content, so its type decides which
        // ID is sent.
        if (audioAgent.subAgent() != null) {
            audioAgent = audioAgent.subAgent();
        }
        if (audioAgent instanceof FrequencyAgent) {
            playedHistoryParams.put(STAT_CHANNEL_ID, String.valueOf(((FrequencyAgent) audioAgent).frequencyId));
        } else if (audioAgent instanceof ProgramAgent) {
            playedHistoryParams.put(STAT_PROGRAM_ID, ((ProgramAgent) audioAgent).getPlayProgramId());
        } else if (audioAgent instanceof HotRadioFlowAgent) {
            playedHistoryParams.put(STAT_KEY_ID, ((HotRadioFlowAgent) audioAgent).getHotRadioId());
            playedHistoryParams.put(STAT_PHID, String.valueOf(mediaInfoDetail.getPhId()));
        } else if (audioAgent instanceof AlbumAgent) {
            playedHistoryParams.put(STAT_ALBUM_ID, ((AlbumAgent) audioAgent).albumId);
            playedHistoryParams.put(STAT_PHID, String.valueOf(mediaInfoDetail.getPhId()));
        } else {
            if (mediaInfoDetail.originAlbumPhId > 0) {
                playedHistoryParams.put(STAT_ALBUM_ID, mediaInfoDetail.originAlbumPhId);
            } else if (mediaInfoDetail.parentAlbum != null) {
                playedHistoryParams.put(STAT_ALBUM_ID, mediaInfoDetail.parentAlbum.getPhId());
            }
            playedHistoryParams.put(STAT_PHID, String.valueOf(mediaInfoDetail.getPhId()));
        }
        mService.uploadPlayedHistory(playedHistoryParams);
    }

    /**
     * Every error status is reported and collected for feedback before filtering, even though
     * isNeedStat then blocks ERROR from the stat upload.
     */
    private void statMediaPlay(MediaContext mediaContext, int status) {
        try {
            if (status == 3) {
                ErrorReport.reportCustomError(new Throwable("media play error: " + mediaContext.mediaStatus.errorCode));
                collectErrorInformation(mediaContext);
            }
            if (!isNeedStat(mediaContext, status)) return;

            // Updated only for stats that are actually sent, so the repeat check compares against
            // the last status uploaded.
            lastState = status;
            HashMap<String, Object> statParams = getMediaPlayStatParam(mediaContext, status);
            mService.pushStat(statParams);
            saveLog(statParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * Filters stats: there must be a PlayListItem, a second ending status in a row is dropped, and
     * BUFFER and ERROR are never sent as play stats.
     */
    private boolean isNeedStat(MediaContext mediaContext, int status) {
        if (mediaContext == null || mediaContext.mediaStatus == null) {
            return false;
        }
        if (!(mediaContext.getCurrentMediaInfo() instanceof PlayListItem)) {
            return false;
        }
        // skip repeated stop / complete / pause transitions
        if ((lastState == 0
                || lastState == 2
                || lastState == 1)
                && (status == 0
                || status == 2
                || status == 1)) {
            return false;
        }
        // Progress ticks pass the live state, so a tick during buffering is also blocked here.
        if (status == 4098 || status == 3) {
            return false;
        }
        return true;
    }

    private void saveLog(HashMap<String, Object> params) {
        if (params != null) {
            LogToFile.d(params.toString());
        }
    }

    /**
     * A main-looper handler with a weak reference, so pending messages never keep the plugin
     * alive.
     */
    private static final class StatHandler extends Handler {
        private final WeakReference<StatPlugin> ref;

        StatHandler(StatPlugin plugin) {
            super(Looper.getMainLooper());
            this.ref = new WeakReference<>(plugin);
        }

        /**
         * Playing cancels every pending log; each non-playing status change posts a log 30 seconds
         * later.
         */
        void toggleStartStat(MediaContext mediaContext) {
            if (mediaContext.mediaStatus.isPlay()) {
                removeCallbacksAndMessages(null);
            } else {
                sendEmptyMessageDelayed(0, 30 * 1000);
            }
        }

        /**
         * Writes the current stat map to the local log, then schedules itself again, so logging
         * repeats every 30 seconds until toggleStartStat cancels it.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                if (ref == null || ref.get() == null) {
                    return;
                }
                MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
                if (mediaContext == null || mediaContext.mediaStatus == null) {
                    return;
                }
                HashMap<String, Object> statParams = ref.get().getMediaPlayStatParam(mediaContext, mediaContext.mediaStatus.state);
                ref.get().saveLog(statParams);
                sendEmptyMessageDelayed(0, 30 * 1000);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sends a reward action of type 1 for the topic or program of the newly opened item.
     * AlbumAgent's topicId takes precedence, and video always uses albumTopicId and falls back to
     * topicId.
     */
    private void doRewardAction(MediaContext mediaContext) {
        PlayListItem attach = (PlayListItem) mediaContext.getCurrentMediaInfo();
        long topicId = 0;
        long programId = 0;
        if (mediaContext.mediaAgent instanceof AlbumAgent) {
            AlbumAgent agent = (AlbumAgent) mediaContext.mediaAgent;
            topicId = NumberUtil.stol(agent.topicId);
        } else {
            if (attach.isTopic()) {
                topicId = attach.topicId;
            } else if (attach.isProgram()) {
                programId = attach.programId;
            }
        }

        if (attach instanceof VideoAttach) {
            topicId = attach.albumTopicId == 0 ? attach.topicId : attach.albumTopicId;
        }

        HashMap<String, Object> rewardParams = new HashMap<>();
        rewardParams.put("actionType", 1);
        if (topicId > 0) {
            rewardParams.put("topicId", topicId);
        }
        if (programId > 0) {
            rewardParams.put("programId", programId);
        }
        // actionType is always in the map, so a size above 1 means at least one positive ID was
        // added; otherwise no request is made.
        if (rewardParams.size() > 1) {
            RewardManager.getInstance().doRewardAction(rewardParams);
        }
    }

    /**
     * Reports the newly opened item's ID, topic and video flag to the user model; it assumes a
     * PlayListItem.
     */
    private void logAudioStatus(MediaContext mediaContext) {
        HashMap<String, Object> params = new HashMap<>();
        PlayListItem playItem = (PlayListItem) mediaContext.getCurrentMediaInfo();
        params.put("phId", playItem.getPhId());
        params.put("topicId", playItem.topicId);
        params.put("topicType", playItem.topicType);
        params.put("isVideo", playItem.isVideo ? 1 : 0);
        mUserModel.logAudioStatus(params);
    }

    /**
     * Fetches the listen-time task from the server, unless the record already belongs to this user
     * and this day and has a task time.
     */
    public void requestRewardStatus() {
        if (!UserCenter.getInstance().isLogin()) {
            return;
        }
        if (currentListenRecord.userId == UserCenter.getInstance().getUser().getUserId()
                && currentListenRecord.dateTime == getCurrentDate()
                && (currentListenRecord.taskTime > 0) // 接口返回的任务时间
        ) {
            //不需要请求
        } else {
            mUserModel.listenTimeRewardStatus(new AjCallback<ListenTimeRecord>() {
                @Override
                public void onResponse(ListenTimeRecord result) {
                    super.onResponse(result);
                    // The stored record for this user replaces the in-memory one so seconds
                    // counted before a restart are kept, and the server's taskTime and taskStatus
                    // are written on top of it.
                    String key = getUserKey();
                    if (key.length() > 0) {
                        String recordJson = SPUtil.readString(key, "");
                        ListenTimeRecord onlineRecord = new Gson().fromJson(recordJson, new TypeToken<ListenTimeRecord>() {
                        }.getType());
                        if (onlineRecord != null) {
                            currentListenRecord = onlineRecord;
                        }
                    }
                    if (result != null) {
                        currentListenRecord.taskTime = result.taskTime;
                        currentListenRecord.taskStatus = result.taskStatus;
                    }
                    // A stored record from an earlier day or another user starts again from zero
                    // listening seconds for today.
                    if ((currentListenRecord.dateTime != getCurrentDate()) || (currentListenRecord.userId != UserCenter.getInstance().getUser().getUserId())) {
                        currentListenRecord.userId = UserCenter.getInstance().getUser().getUserId();
                        currentListenRecord.dateTime = getCurrentDate();
                        currentListenRecord.listenTime = 0;
                    }
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    super.onError(errCode, errMsg);
                }
            });
        }
    }

    /**
     * Adds one listening second per distinct wall-clock second for a logged-in user whose task is
     * not done, saves it, and claims reward type 3 once taskTime is reached.
     */
    public void addListenTime() {
        if (!UserCenter.getInstance().isLogin()) {
            return;
        }
        // Any positive taskStatus means today's reward was already claimed, so counting stops.
        if (currentListenRecord.taskStatus > 0) {
            return;
        }
        long now = getCurrentTime();
        // Guards against counting twice when two calls fall in the same second.
        if (currentListenRecord.currentTime == now) {
            return;
        } else {
            currentListenRecord.listenTime++;
            currentListenRecord.currentTime = now;
            String key = getUserKey();
            // Saved after every counted second while the task is still open, so progress survives
            // a restart on the same day.
            if (key.length() > 0 && currentListenRecord.taskStatus == 0) {
                SPUtil.write(key, new Gson().toJson(currentListenRecord));
            }

            // A taskTime of 0, meaning the server has not answered yet, never triggers the claim;
            // every later second while listenTime is at or above taskTime sends a claim until one
            // succeeds.
            if (currentListenRecord.taskTime > 0 && (currentListenRecord.listenTime >= currentListenRecord.taskTime)) {
                HashMap<String, Object> rewardParams = new HashMap<>();
                rewardParams.put("actionType", 3);
                RewardManager.getInstance().doRewardAction(rewardParams, new AjCallback<Point>() {
                    @Override
                    public void onResponse(Point result) {
                        super.onResponse(result);
                        // A successful claim marks the task done and removes the saved record, so
                        // addListenTime stops at the taskStatus check.
                        currentListenRecord.taskStatus = 1;
                        SPUtil.removeKey(key);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        // Going back 10 seconds means the next claim waits about ten more counted
                        // seconds; with taskTime 600 and listenTime 600, it next fires at 600
                        // again.
                        currentListenRecord.listenTime -= 10;
                    }
                });
            }
        }
    }

    /**
     * Gives a preferences key per user, or an empty string when there is no valid user, and every
     * caller skips storage in that case.
     */
    private String getUserKey() {
        User user = UserCenter.getInstance().getUser();
        if (user == null || user.getUserId() <= 0) {
            return "";
        }
        return "record_listen_time:" + user.getUserId();
    }

    /**
     * Whole seconds from TimeUtils.now(), which compares its result against currentTime in
     * addListenTime.
     */
    private long getCurrentTime() {
        return TimeUtils.now() / 1000;
    }

    /**
     * Divides the same clock by 86,400,000, one day in milliseconds, so the value changes once a
     * day and is only compared for equality.
     */
    private long getCurrentDate() {
        return TimeUtils.now() / 86400000;
    }
}
