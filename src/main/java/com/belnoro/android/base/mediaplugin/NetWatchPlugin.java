/*
 * Tracks network connectivity for the media player and gates playback and offline downloads on
 * mobile data behind a confirmation dialog. A single eagerly created instance subscribes to
 * connectivity changes and registers with MediaManager as listener and block event. It also
 * migrates an old single Wi-Fi preference into separate play and download flags. Each change flows
 * through onNetStatusChange, which stores the state, schedules a retry of interrupted audio,
 * raises the mobile-data alert and counts rapid changes. alertNoWifi pauses the affected work and
 * shows at most one dialog through alert; its confirm callback sets the allow flag and resumes.
 */
package com.belnoro.android.base.mediaplugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.belnoro.android.base.bean.LiveStatus;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.download.FileManager;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.listener.OnSelectListener;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.manager.ErrorReport;
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent;
import com.belnoro.android.base.mediaagent.model.MediaPresenter;
import com.belnoro.android.base.mediaagent.video.VideoAgent;
import com.belnoro.android.base.mediaagent.video.VideoGroupAgent;
import com.belnoro.android.base.utils.ConnectType;
import com.belnoro.android.base.utils.ContextUtil;
import com.belnoro.android.base.utils.NetConnectManager;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.IBlockEvent;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaStatus;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 播放模块之网络监听插件
 */
public class NetWatchPlugin implements IBlockEvent, IMediaListener {


    /**
     * Preference keys: a true FLOW_* value means mobile data is allowed for playback or for
     * downloads.
     */
    public static final String FLOW_PLAY_SWITCH = "flow_play_switch";
    public static final String FLOW_DOWNLOAD_SWITCH = "flow_download_switch";
    public static final String WIFI_SWITCH = "wifi_switch";//老版本
    public static final String NET_ERROR_DISCONNECT = "网络未连接，请检查一下吧~~";
    public static final String ALERT_NO_WIFI = "当前无WIFI，是否允许使用流量";
    public static final String ALERT_NO_WIFI_PLAY = "当前无WIFI，是否允许使用流量继续播放";
    public static final String ALERT_NO_WIFI_DOWNLOAD = "当前无WIFI，是否允许使用流量继续离线缓存";
    public static final String NET_ERROR = "网络异常，请检查您的网络设置";
    /**
     * True until the first onNetStatusChange call, which is treated as the initial state and skips
     * the change counting and the UI event.
     */
    private boolean isGetCurrentState = true;

    /**
     * 1分钟
     */
    private static final long TIME_OUT_DURATION = 60000;


    /**
     * Created at class load, so the constructor runs once and needs AppManager's application to be
     * available by then.
     */
    private static final NetWatchPlugin mInstance = new NetWatchPlugin();

    /**
     * The latest known connectivity; every gate in this class reads it. It holds the default
     * Connectivity.create() value until a callback delivers a real one.
     */
    private Connectivity mCurrentConnectivity;

    //一直允许播放的监听
    private boolean isAllowPlay;

    //一直允许离线下载的监听
    private boolean isAllowDownload;
    /**
     * The one dialog this class may show at a time. It is cleared on confirm, on cancel and in
     * dismissNetDialog.
     */
    private Dialog mNetDialog;

    //记录网络状态变化的时间，用于判断网络是否频繁切换
    private final ArrayList<Long> netStatusChangeTimes = new ArrayList<>();

    /**
     * Bound to the main looper, so the delayed retry in autoRetryPlay runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPresenter mediaModel = new MediaPresenter();


    private NetWatchPlugin() {
        observeConnectivity(AppManager.getInstance().getApplication());
        this.mCurrentConnectivity = Connectivity.create();
        MediaManager.sharedInstance().addListener(this);

        // One-time migration: the old key meant "Wi-Fi only", so its value is inverted into both
        // new flags and then removed. For example, a stored WIFI_SWITCH of false yields play and
        // download allowed.
        if (SPUtil.containsKey(WIFI_SWITCH)) {
            boolean switchStatus = SPUtil.readBoolean(WIFI_SWITCH, true);
            SPUtil.getEditor().putBoolean(FLOW_PLAY_SWITCH, !switchStatus)
                    .putBoolean(FLOW_DOWNLOAD_SWITCH, !switchStatus)
                    .remove(WIFI_SWITCH)
                    .apply();
        }
    }

    public static NetWatchPlugin sharedInstance() {
        return mInstance;
    }

    @Override
    public boolean actionBlockEvent(MediaAgent mediaAgent) {
        // Returns true when playback was blocked and stopped, as decided by onBeforePlay.
        return onBeforeGetData(MediaManager.sharedInstance().getMediaContext(), mediaAgent);
    }

    @Override
    public long getProgressInterval() {
        return 1000;
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        if (NetStatus.isConnected(mCurrentConnectivity) && mediaContext.mediaStatus.state == 3) {
            TextUtils.equals(mediaContext.mediaStatus.errorCode, "MEDIA_ERROR_COMPLETION");
        }
    }

    @Override
    public void didProgressChanged(MediaContext mediaContext) {

    }

    /**
     * 这里主要拦截的是非直播的audio数据
     *
     * @param mediaContext
     */
    private boolean onBeforeGetData(MediaContext mediaContext, MediaAgent mediaAgent) {
        // Defaults to an empty item so isLocal can still be called when the context has no
        // PlayListItem.
        PlayListItem playListItem = new PlayListItem();
        if (mediaContext != null && mediaContext.getCurrentMediaInfo() instanceof PlayListItem) {
            playListItem = (PlayListItem) mediaContext.getCurrentMediaInfo();
        }

        Boolean isVideo = false;

        if (mediaAgent instanceof VideoAgent || mediaAgent instanceof VideoGroupAgent) {
            isVideo = true;
        }
        // Only shows a toast and never blocks. mediaAgent is dereferenced here, so callers must
        // pass a non-null agent.
        if (!NetStatus.isConnected(mCurrentConnectivity) && !playListItem.isLocal() && !isVideo && mediaAgent.getPlayList().size() == 0) {
            ToastUtil.showToast(AppManager.getInstance().getCurrentActivity(), NET_ERROR_DISCONNECT);
        }
        return onBeforePlay(mediaContext);
    }


    /**
     * 播放前检测网络权限设置
     * 如果返回true，则已停止播放
     *
     * @param mediaContext
     */
    private boolean onBeforePlay(MediaContext mediaContext) {
        // Falls back to a fresh item and agent when there is no context or no current media. The
        // cast below assumes any present media is a PlayListItem.
        PlayListItem playListItem = new PlayListItem();

        MediaAgent mediaAgent = new MediaAgent();
        if (mediaContext == null || mediaContext.mediaAgent.getCurrentMediaInfo() == null) {
        } else {
            playListItem = (PlayListItem) mediaContext.mediaAgent.getCurrentMediaInfo();
            mediaAgent = mediaContext.mediaAgent;
        }
        // Video agents are never blocked here, and neither are audio agents that do not auto-play.
        if (!(mediaAgent instanceof VideoAgent || mediaAgent instanceof VideoGroupAgent)) {
            if (mediaAgent.isAutoPlay) {
                // A local item passes isPlay=false, so alertNoWifi has no message and returns
                // true, which means not blocked.
                boolean isAllowed = alertNoWifi(!playListItem.isLocal(), false);
                if(!isAllowed){
                    MediaManager.sharedInstance().stop();
                }
                return !isAllowed;
            } else {
                return false;
            }
        }
        return false;
    }


    public void setAllowDownload(boolean allowDownload) {
        this.isAllowDownload = allowDownload;
    }

    public boolean isAllowPlay() {
        // Allowed if granted in this session or stored. setAllowPlay writes both.
        return isAllowPlay || SPUtil.readBoolean(FLOW_PLAY_SWITCH, false);
    }

    public boolean isAllowDownload() {
        // setAllowDownload changes only the in-memory flag, so the stored download switch is read
        // but never written in this class.
        return isAllowDownload || SPUtil.readBoolean(FLOW_DOWNLOAD_SWITCH, false);
    }

    public void setAllowPlay(boolean allowPlay) {
        this.isAllowPlay = allowPlay;
        SPUtil.write(FLOW_PLAY_SWITCH,allowPlay);
    }

    public void dismissNetDialog() {
        if (mNetDialog != null && mNetDialog.isShowing()) {
            boolean isNeedDismiss;
            // Assumes the dialog's context is a ContextWrapper. It unwraps it to avoid dismissing
            // against a finishing activity, and the reference is cleared either way.
            Context baseContext = ((ContextWrapper) mNetDialog.getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                isNeedDismiss = !((Activity) baseContext).isFinishing();
            } else {
                isNeedDismiss = true;
            }
            if (isNeedDismiss) {
                mNetDialog.dismiss();
            }
            mNetDialog = null;
        }
    }

    public void onDestroy() {
        // Cancels pending MediaPresenter requests, such as a live-status lookup started by
        // tryReplay.
        mediaModel.cancelAll();
        dismissNetDialog();
    }


    /**
     * 是否需要弹框显示
     *
     * @return
     */
    public boolean isNeedShowWarnNoWifi() {
        // True only when playback is not permitted and the connection is non-Wi-Fi.
        return !isAllowPlay() &&
                NetStatus.isMobile(mCurrentConnectivity);

    }
    /**
     * 是否在移动网
     *
     * @return
     */
    public boolean isMobile() {
        return NetStatus.isMobile(mCurrentConnectivity);

    }
    /**
     * 这里会拦截播放和下载
     * 目前判断规则：
     * 如果目前是非wifi环境
     * 1.检测播放、下载的状态
     * 2.检测权限设置：根据播放、下载的状态来
     *
     * @param isPlay
     * @param isDownload
     * @return false：表示已弹框拦截
     */
    public boolean alertNoWifi(final boolean isPlay, final boolean isDownload) {
        boolean shortAudioPlay = ShortAudioPlugin.sharedInstance().isAudioPlay();
        String message = null;
        // Picks one message. Both requested and neither allowed gives the combined text; otherwise
        // play is checked before download. For example, isPlay and isDownload both true with play
        // allowed and download not: the first two tests fail and the download message is chosen.
        if (isPlay && isDownload && !isAllowPlay() && !isAllowDownload()) {
            message = ALERT_NO_WIFI;
        } else if (isPlay && !isAllowPlay()) {
            message = ALERT_NO_WIFI_PLAY;
        } else if (isDownload && !isAllowDownload()) {
            message = ALERT_NO_WIFI_DOWNLOAD;
        }
        // With no message, or when not on mobile data, or when ContextUtil.isHonorActivity matches
        // the current activity, nothing happens and true is returned.
        if (!TextUtils.isEmpty(message) && NetStatus.isMobile(mCurrentConnectivity)&&!ContextUtil.isHonorActivity(AppManager.getInstance().getCurrentActivity())) {

            // Pausing happens before alert runs. alert can return without showing anything when
            // there is no current activity or a dialog is already open, and then the work stays
            // paused.
            if (isPlay) {
                if (shortAudioPlay) {
                    ShortAudioPlugin.sharedInstance().pausePlayingAac();
                }
                MediaManager.sharedInstance().pause();
            }
            if (isDownload) {
                FileManager.getInstance().pauseAllDownload();
            }


            if(isPlay){
                // For playback, event 32 is posted before the dialog, and event 37 after either
                // button.
                EventBus.getDefault().post(new MyEventBean(32));
            }
            alert(message, v -> {
                if (isPlay) {
                    // Confirming persists permission for playback, while download permission lasts
                    // only for this process.
                    setAllowPlay(true);
                    if (shortAudioPlay) {
                        ShortAudioPlugin.sharedInstance().resumePlayingAac();
                    }
                    MediaManager.sharedInstance().resume();
                    EventBus.getDefault().post(new MyEventBean(37));

                }
                if (isDownload) {
                    isAllowDownload = true;
                    FileManager.getInstance().resumeAllDownload();
                }
                ClickTracker.trackViewOnClick(v);
            }, v -> {
                if (isPlay) {
                    EventBus.getDefault().post(new MyEventBean(37));
                }
                ClickTracker.trackViewOnClick(v);
            });
            // False tells the caller the action was intercepted. onBeforePlay turns this into
            // "blocked" and stops the player.
            return false;
        }
        return true;
    }

    /**
     * 用于播放短音频
     *
     * @param yesListener
     */
    public void alertNoWifiWithPlayShortAudio(OnSelectListener yesListener) {
        // Pauses short audio and the main player, then runs yesListener only on confirm; cancel
        // runs nothing. Without the need for a prompt, yesListener runs at once.
        if (!isAllowPlay() && NetStatus.isMobile(mCurrentConnectivity)) {
            ShortAudioPlugin.sharedInstance().pausePlayingAac();
            //暂停FM之类的
            MediaManager.sharedInstance().pause();

            alert(ALERT_NO_WIFI_PLAY, v -> {
                setAllowPlay(true);
                if (yesListener != null) {
                    yesListener.onYes();
                }
                ClickTracker.trackViewOnClick(v);
            });
        } else {
            if (yesListener != null) {
                yesListener.onYes();
            }

        }



    }


    /**
     * 下载前的流量提醒弹框，允许或无需提醒时回调onYes
     *
     * @param yesListener
     */
    public void alertNoWifiWithDownload(OnSelectListener yesListener) {
        // Same pattern for downloads: all downloads are paused, and yesListener runs only after
        // confirm or straight away when no prompt is needed.
        if (!isAllowDownload() && NetStatus.isMobile(mCurrentConnectivity)) {
            FileManager.getInstance().pauseAllDownload();

            alert(ALERT_NO_WIFI_DOWNLOAD, v -> {
                isAllowDownload = true;
                if (yesListener != null) {
                    yesListener.onYes();
                }
                ClickTracker.trackViewOnClick(v);
            });
        } else {
            if (yesListener != null) {
                yesListener.onYes();
            }
        }
    }

    private void alert(String message, View.OnClickListener listener) {
        alert(message, listener, null);
    }

    /**
     * Silently does nothing without a current activity or while a dialog is showing, so the
     * caller's callbacks never run in those cases.
     */
    private void alert(String message, View.OnClickListener listener, View.OnClickListener cancelListener) {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (mNetDialog != null && mNetDialog.isShowing()) {
            return;
        }
        mNetDialog = DialogBuilder.create(activity)
                .setMessageText(message)
                .setConfirmText("允许")
                .setOnConfirmListener(v -> {
                    // The reference is cleared before the callback runs, so the callback can open
                    // a new dialog without the isShowing guard rejecting it.
                    mNetDialog = null;
                    listener.onClick(v);
                })
                .setCancelText("取消")
                .setOnCancelListener(v -> {
                    mNetDialog = null;
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                })
                .buildNormal();
        mNetDialog.show();
    }


    public static class NetStatus {
        /**
         * Connected means the state is exactly CONNECTED. Any other state counts as offline.
         */
        public static boolean isConnected(Connectivity connectivity) {
            return connectivity.getState() == NetworkInfo.State.CONNECTED;
        }

        public static boolean isMobile(Connectivity connectivity) {
            // Any connected non-Wi-Fi type counts as mobile, including ethernet.
            return isConnected(connectivity) && connectivity.getType() != ConnectivityManager.TYPE_WIFI;
        }

        public static boolean isWifi(Connectivity connectivity) {
            return isConnected(connectivity) && connectivity.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    private void observeConnectivity(Context context) {
        // On Android 6.0 and later, listener types are mapped to synthetic Connectivity values:
        // Wi-Fi, mobile, or the default for anything else. The listener expects a return value, so
        // it returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            NetConnectManager.INSTANCE.addNetTypeChangeListener(connectType -> {
                if (connectType.getValue() == ConnectType.Wifi.INSTANCE.getValue()) {
                    onNetStatusChange(Connectivity.create(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_WIFI, "WIFI"));
                } else if (connectType.getValue() == ConnectType.Mobile.INSTANCE.getValue()) {
                    onNetStatusChange(Connectivity.create(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_MOBILE, "MOBILE"));
                } else {
                    onNetStatusChange(Connectivity.create());
                }
                return null;
            });
        }else {//低于android6.0
            // Below Android 6.0, ReactiveNetwork is queried on an io thread and results are
            // delivered on the main thread. Once onError is called, the stream delivers no further
            // changes.
            ReactiveNetwork
                    .observeNetworkConnectivity(context)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Connectivity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (throwable !=null){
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


    private void safelyUnsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    private void onNetStatusChange(Connectivity connectivity) {
        // Stored first so that every check below, and the delayed retry, sees the new state.
        this.mCurrentConnectivity = connectivity;
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if (NetStatus.isConnected(mCurrentConnectivity)) {
            autoRetryPlay();
            if(NetStatus.isWifi(mCurrentConnectivity)){
                // On Wi-Fi, any open mobile-data dialog is passed to DialogBuilder.confirm.
                DialogBuilder.confirm(mNetDialog, true);
            }
            if (mediaContext != null && mediaContext.getCurrentMediaInfo() instanceof PlayListItem) {
                PlayListItem playListItem = (PlayListItem) mediaContext.getCurrentMediaInfo();
                // On mobile with non-video media, the alert covers playback only if playing and
                // not local, and downloads only if any exist.
                if (NetStatus.isMobile(mCurrentConnectivity) && !playListItem.isVideo) {
                    boolean alertNeedPlay = mediaContext.mediaStatus.isPlay() && !playListItem.isLocal();
                    boolean alertNeedDownload = FileManager.getInstance().existDownload();
                    alertNoWifi(alertNeedPlay, alertNeedDownload);
                }
            }
        } else {
            // Records the time of disconnect only when something was playing. A value of 0
            // disables the retry in autoRetryPlay's PhoneLiveAgent branch.
            if (mediaContext != null && mediaContext.mediaStatus != null && mediaContext.mediaStatus.isPlay()) {
                lastErrorTime = TimeUtils.now();
            }else {
                lastErrorTime = 0;
            }
        }

        //第一次网络改变状态
        if(isGetCurrentState){
            isGetCurrentState=false;
            return;
        }
        // Detects rapid switching. The first four changes are just recorded. After that, now is
        // compared with the second-to-last stored time: with four stored times and now 30000 ms
        // after the third, 30 < 60 triggers the toast and clears the list. Otherwise the time is
        // appended.
        if (netStatusChangeTimes.size() < 4) {
            netStatusChangeTimes.add(System.currentTimeMillis());
        } else {
            long nowTime = System.currentTimeMillis();
            long time = netStatusChangeTimes.get(netStatusChangeTimes.size() - 2);
            long during = nowTime - time;
            if (during / 1000 < 60) {
                netStatusChangeTimes.clear();
                ToastUtil.showToast(AppManager.getInstance().getCurrentActivity(), NET_ERROR);
            } else {
                netStatusChangeTimes.add(nowTime);
            }
        }
        //通知页面更新UI
        EventBus.getDefault().post(new MyEventBean(55));
    }


    //断网时若正在播放，记录下断网的时间，用于网络恢复之后的重连

    /**
     * 当前播放的上次停止时间
     */
    private long lastErrorTime;

    private void autoRetryPlay() {
        // Runs 3000 ms later and re-reads the current context then, so a track changed in the
        // meantime is what gets retried. Live and video media are never retried.
        mHandler.postDelayed(() -> {
            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
            if (mediaContext == null || mediaContext.getCurrentMediaInfo() == null) {
                return;
            }
            MediaInfo mediaInfo = mediaContext.getCurrentMediaInfo();
            if (mediaInfo.isLive || mediaInfo.isVideo) {
                return;
            }

            MediaStatus mediaStatus = mediaContext.mediaStatus;
            if (mediaContext.mediaAgent instanceof PhoneLiveAgent) {
                long now = TimeUtils.now();
                //断网前处于播放状态且断网未超过1分钟才会重新播放
                if (((now - lastErrorTime) < TIME_OUT_DURATION) && lastErrorTime > 0) {
                    tryReplay();
                }
            } else {
                // Other agents retry only when the status both allows auto-retry and ended in
                // error completion. Non-live media resumes from the last reported time.
                if (mediaStatus.shouldAutoRetry() && mediaStatus.isErrorCompletion()) {
                    if (mediaStatus.liveState != MediaStatus.LiveState.Live) {
                        mediaContext.getCurrentMediaInfo().startTime = mediaStatus.time;
                    }
                    MediaManager.sharedInstance().play(mediaContext.mediaAgent);
                }
            }
        }, 3000);
    }

    private void tryReplay() {
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if (mediaContext == null || !(mediaContext.getCurrentMediaInfo() instanceof PlayListItem)) {
            return;
        }
        PlayListItem playListItem = (PlayListItem) mediaContext.getCurrentMediaInfo();
        // Asks the server for the live status of the current item. mediaContext is the one
        // captured at request time, and playback restarts only when the returned status is 1.
        mediaModel.getLiveStatus(playListItem.topicId, playListItem.phid, new AjCallback<LiveStatus>() {
            @Override
            public void onResponse(LiveStatus liveStatus) {
                if (null != liveStatus && liveStatus.status == 1) {
                    MediaManager.sharedInstance().play(mediaContext.mediaAgent);
                }
            }
        });
    }
}
