/*
 * Wraps a Qiniu-backed LiveManager for one show room, either as the presenter or as a viewer
 * joining the channel. initLive must run first to set the room id, role and outer callback.
 * startLive, joinChannel or startLm then fetch an auth token from the server and join, retrying on
 * auth errors. Engine events come back through the LiveCallback methods here, which report joins
 * and leaves to the server and forward events to the outer callback. A Handler-driven ping loop
 * starts on connecting and runs until stopLive or release.
 */
package org.velbevik.newliveroom.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.manager.ErrorReport;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.media.live.LiveCallback;
import com.belnoro.android.media.live.LiveContext;
import com.belnoro.android.media.live.LiveManager;
import com.belnoro.android.media.live.qiniu.QiniuLiveApi;
import com.belnoro.android.support.frame.utils.L;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.velbevik.liveroom.presenter.LiveException;
import org.velbevik.newliveroom.bean.LiveToken;
import org.velbevik.newliveroom.bean.LiveUserState;
import org.velbevik.newliveroom.control.server.LiveRoomModel;
import org.velbevik.newliveroom.control.server.PhoneLiveModel;

import rx.android.schedulers.AndroidSchedulers;

public class LivePresenter implements LiveCallback {

    public interface LmActionListener {
        void success();
        void failure(String errorMessage);
    }

    // MVC Fields
    private final PhoneLiveModel phoneLiveModel = new PhoneLiveModel();
    private final LiveRoomModel liveRoomModel = new LiveRoomModel();

    // Business Fields
    private volatile boolean mIsStopped, isMute;
    private boolean mIsStarted;
    /**
     * Counts token requests since joinChannel or startLm reset it to 0; authAndJoin requests while
     * the count is 0 through 5, so at most six requests before it gives up.
     */
    private int mRetryTimes;
    /**
     * Room id from initLive, used for auth, server notifications, pings and reports.
     */
    private long mPhId;
    private LiveCallback mLiveCallback;
    public boolean mIsPresenter;
    private LiveManager<QiniuLiveApi> liveManager;
    /**
     * Holds the listener of a failed auth request so the retry started from onError(LiveContext),
     * which receives only a LiveContext, can still notify it.
     */
    private LmActionListener mRetryListener;

    public LivePresenter(Context context) {
        // Registering this presenter as the engine callback routes every engine event through the
        // methods below before the outer callback sees it.
        this.liveManager = LiveManager.create(new QiniuLiveApi(context));
        this.liveManager.setLiveCallback(this);
    }

    // 是否单实例支持推流
    public boolean isSupportPublish() {
        return this.liveManager.isSupportPublish();
    }

    // 初始化推流信息
    public void initLive(LiveInfo live, boolean isPresenter, LiveCallback callback) {
        // A null live leaves the previous room, role and callback unchanged.
        if (live == null) {
            L.d("推流信息为空, 初始化失败");
            return;
        }
        this.mPhId = live.phId;
        this.mIsPresenter = isPresenter;
        this.mLiveCallback = callback;

        // streamId and isMaster go into the manager's shared context, which the presenter branch
        // of authAndJoin later joins with.
        LiveContext context = liveManager.liveContext();
        context.streamId = live.streamId;
        context.isMaster = isPresenter;
    }

    // 切换扬声器模式
    public void setAudioRouteToSpeakerphone() {
        this.liveManager.setAudioRouteToSpeakerphone();
    }

    public void toggleTrackPublish(boolean isOpen) {
        this.liveManager.toggleTrackPublish(isOpen);
    }

    public void startLive() {
        // Only the presenter starts, and only once; mIsStarted is set when the token request is
        // sent, not when the join succeeds.
        if (!this.mIsPresenter || this.mIsStarted) {
            return;
        }
        this.report("startLive");
        joinChannel();
        mIsStarted = true;
    }

    // 结束直播
    public void stopLive() {
        // Leaves and stops pinging but does not free the manager, unlike leaveChannel.
        this.liveManager.leave();
        this.stopLivePing();
        this.report("stopLive");
    }

    public void startLm(LmActionListener listener) {
        // Frees the current manager before authenticating; the listener later gets success or
        // failure.
        this.liveManager.free();
        this.mRetryTimes = 0;
        this.authAndJoin(listener);
        this.report("joinChannel:" + this.mIsPresenter);
    }

    public void joinChannel() {
        this.mRetryTimes = 0;
        this.authAndJoin(null);
        this.report("joinChannel:" + this.mIsPresenter);
    }

    private void authAndJoin(LmActionListener listener) {
        LiveContext context = this.liveManager.liveContext();
        // uid and isMaster are rewritten on every attempt, including retries.
        context.uid = String.valueOf(UserCenter.getInstance().getUser().getUserId());
        context.isMaster = this.mIsPresenter;

        // Error code 2 is not the auth-retry code 100, so onError only forwards this final failure
        // and does not retry.
        if (mRetryTimes > 5) {
            context.errorCode = 2;
            context.errorMessage = "授权失败, 加入内环通道失败";
            this.onError(this.liveManager.liveContext());
            if (null != listener) {
                listener.failure(context.errorMessage);
            }
            return;
        }
        mRetryTimes ++;
        this.phoneLiveModel.liveAuth(String.valueOf(this.mPhId), new AjCallback<LiveToken>() {
            @Override
            public void onResponse(LiveToken response) {
                // Viewer branch: builds a fresh manager on the application context, copies token,
                // url and uid into its context, and registers this presenter before joining.
                if (!context.isMaster) {
                    LivePresenter.this.liveManager = LiveManager.create(new QiniuLiveApi(AppManager.getInstance().getApplication()));
                    LiveContext mLiveContext = LivePresenter.this.liveManager.liveContext();
                    mLiveContext.token = response.getToken();
                    mLiveContext.isMaster = mIsPresenter;
                    mLiveContext.url = response.getUrl();
                    mLiveContext.uid = String.valueOf(UserCenter.getInstance().getUser().getUserId());
                    LivePresenter.this.liveManager.setLiveCallback(LivePresenter.this);
                    LivePresenter.this.liveManager.join(mLiveContext);
                } else {
                    // Presenter branch reuses the existing manager, whose context already holds
                    // the streamId set by initLive.
                    LiveContext mLiveContext = LivePresenter.this.liveManager.liveContext();
                    mLiveContext.token = response.getToken();
                    mLiveContext.url = response.getUrl();
                    LivePresenter.this.liveManager.join(mLiveContext);
                }
                // success is reported once join is requested, not once the engine connects.
                if (null != listener) {
                    listener.success();
                }
                LivePresenter.this.report("joinChannel: success-" + LivePresenter.this.mIsPresenter);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Code 100 makes onError(LiveContext) call authAndJoin again with the stored
                // listener, so each failed request retries until mRetryTimes passes 5.
                context.errorCode = 100;
                context.errorMessage = "授权失败, 加入内环通道失败";
                LivePresenter.this.mRetryListener = listener;
                LivePresenter.this.onError(LivePresenter.this.liveManager.liveContext());
                LivePresenter.this.report("joinChannel: failure-" + LivePresenter.this.mIsPresenter);
            }
        });
    }

    public void leaveChannel() {
        // leave runs only when the engine is busy; free and the server leave notice for the
        // current user always run.
        if (!this.liveManager.isIdle()) {
            this.liveManager.leave();
            this.report("leaveChannel");
        }
        this.liveManager.free();
        this.phoneLiveModel.channelNotify("leave", UserCenter.getInstance().getUser().getUserId(), this.mPhId, null);
    }

    // 静音
    public void setMute(boolean isMute) {
        if (isMute == this.isMute) {
            return;
        }
        this.isMute = isMute;
        // Mute is volume 0, unmute restores volume 1.
        this.liveManager.setMicrophoneVolume(isMute ? 0 : 1);
    }

    // 当前是否静音
    public boolean isMute() {
        return this.isMute;
    }

    public LiveManager<QiniuLiveApi> get() {
        return this.liveManager;
    }

    /** The room whose show this presenter streams (set by initLive). */
    public long getPhId() {
        return this.mPhId;
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    public void release() {
        // Cancels both models' pending requests before freeing the manager.
        if (phoneLiveModel != null) {
            phoneLiveModel.cancelAll();
        }
        if (liveRoomModel != null) {
            liveRoomModel.cancelAll();
        }

        // A null token removes every pending ping message, so no further ping runs until
        // startLivePing.
        mLivePing.removeCallbacksAndMessages(null);
        liveManager.free();
    }

    @Override
    public void onConnecting(LiveContext context) {
        // Engine callbacks may arrive off the main thread, so this work is posted to it; the ping
        // loop starts here and is reset on each new connecting event.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            startLivePing();
            if (null != this.mLiveCallback) {
                this.mLiveCallback.onConnecting(context);
            }
        });
    }

    @Override
    public void onConnected(LiveContext context) {
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            if (null != this.mLiveCallback) {
                this.mLiveCallback.onConnected(context);
            }
            long uid = NumberUtil.stol(context.uid);
            // canNotifyJoin decides which side reports this uid to the server.
            if (this.canNotifyJoin(uid)) {
                this.phoneLiveModel.channelNotify("join", uid, this.mPhId, null);
            }
        });
    }

    @Override
    public void onReConnected(LiveContext context) {
        // Asks the server whether this user is still in the linked session before resuming.
        HashMap<String, Object> params = new HashMap<>();
        params.put("phId", this.mPhId);
        params.put("userId", context.uid);
        this.phoneLiveModel.checkLiveUser(params, new AjCallback<LiveUserState>() {
            @Override
            public void onResponse(LiveUserState response) {
                super.onResponse(response);
                // Only "1" (case-insensitive) resumes; a null response, any other value, or a
                // request error is forwarded as onLeaved.
                if ((response != null) && (response.getIsUserLming().equalsIgnoreCase("1"))) {
                    LivePresenter.this.liveManager.doReconnected();
                } else if (null != LivePresenter.this.mLiveCallback) {
                    LivePresenter.this.mLiveCallback.onLeaved(context);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                if (null != LivePresenter.this.mLiveCallback) {
                    LivePresenter.this.mLiveCallback.onLeaved(context);
                }
            }
        });
    }

    @Override
    public void onIdle(LiveContext context) {
        // Reports leave for the context's uid with no canNotifyJoin filter.
        long uid = NumberUtil.stol(context.uid);
        this.phoneLiveModel.channelNotify("leave", uid, this.mPhId, null);
    }

    @Override
    public void onJoined(LiveContext context) {
        if (null != this.mLiveCallback) {
            this.mLiveCallback.onJoined(context);
        }
        long uid = NumberUtil.stol(context.uid);
        if (this.canNotifyJoin(uid)) {
            this.phoneLiveModel.channelNotify("join", uid, this.mPhId, null);
        }
    }

    @Override
    public void onReJoined(LiveContext context) {
        // Same server check and outcome as onReConnected.
        HashMap<String, Object> params = new HashMap<>();
        params.put("phId", this.mPhId);
        params.put("userId", context.uid);
        this.phoneLiveModel.checkLiveUser(params, new AjCallback<LiveUserState>() {
            @Override
            public void onResponse(LiveUserState response) {
                super.onResponse(response);
                if ((response != null) && (response.getIsUserLming().equalsIgnoreCase("1"))) {
                    LivePresenter.this.liveManager.doReconnected();
                } else if (null != LivePresenter.this.mLiveCallback) {
                    LivePresenter.this.mLiveCallback.onLeaved(context);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                if (null != LivePresenter.this.mLiveCallback) {
                    LivePresenter.this.mLiveCallback.onLeaved(context);
                }
            }
        });
    }

    @Override
    public void onLeaved(LiveContext context) {
        long uid = NumberUtil.stol(context.uid);
        this.phoneLiveModel.channelNotify("leave", uid, this.mPhId, null);
    }

    @Override
    public void onMuted(LiveContext context) {
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            if (null != this.mLiveCallback) {
                this.mLiveCallback.onMuted(context);
            }
        });
    }

    @Override
    public void onError(LiveContext context) {
        // Runs the retry first, then still forwards the auth error to the outer callback.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            // 授权失败时重新授权加入
            if (100 == context.errorCode) {
                LmActionListener listener = this.mRetryListener;
                this.mRetryListener = null;
                this.authAndJoin(listener);
            }
            if (null != this.mLiveCallback) {
                this.mLiveCallback.onError(context);
            }
        });
    }


    @Override
    public void onStatistic(LiveContext context, String message) {
        this.report(message);
    }

    @Override
    public void onPublished(LiveContext context) {
        if (null != this.mLiveCallback) {
            this.mLiveCallback.onPublished(context);
        }
    }

    /**
     * Viewer with user id 42: uid 42 gives true, uid 7 false. Presenter with user id 42: uid 7
     * gives true, 42 false. A viewer reports only itself and a presenter only others.
     */
    private boolean canNotifyJoin(long uid) {
        return (!this.mIsPresenter && uid == UserCenter.getInstance().getUser().getUserId()) || (this.mIsPresenter && uid != UserCenter.getInstance().getUser().getUserId());
    }

    /**
     * Reports a LiveException whose message is userId:phId plus the text, e.g. "42:1001 livePing".
     */
    public void report(String message) {
        ErrorReport.reportCustomError(new LiveException(UserCenter.getInstance().getUser().getUserId() + ":" + this.mPhId + " " + message));
    }

    /**
     * Bound to the looper of the thread that builds the presenter; the weak reference keeps queued
     * pings from holding the presenter alive.
     */
    private static class LivePing extends Handler {
        private final WeakReference<LivePresenter> ref;

        private LivePing(LivePresenter presenter) {
            this.ref = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message code 1 is the only ping message; it is dropped once the presenter has been
            // collected.
            if (msg.what == 1 && this.ref.get() != null) {
                this.ref.get().sendLivePing();
            }
        }

    }

    private final LivePing mLivePing = new LivePing(this);

    private void startLivePing() {
        mIsStopped = false;
        // Removing queued pings first keeps only one ping chain running; the first ping fires at
        // once.
        mLivePing.removeMessages(1);
        mLivePing.sendEmptyMessage(1);
    }

    private void stopLivePing() {
        mIsStopped = true;
        mLivePing.removeMessages(1);
    }

    /**
     * Each ping schedules the next whatever the request outcome: presenter every 30 * 1000 = 30000
     * ms, viewer every 18000 ms.
     */
    private void sendLivePing() {
        if (mIsStopped) {
            return;
        }

        this.phoneLiveModel.livePing(this.mPhId, new AjCallback<Object>() {

            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
            }

            @Override
            public void onError(Result<Object> result) {
                super.onError(result);
            }
        });
        mLivePing.sendEmptyMessageDelayed(1, (this.mIsPresenter ? 30 : 18) * 1000);
        this.report("livePing");
    }

    // 设置现场音乐音量
    public void setMixVolume(float volume) {
        // Pass-through to the engine's mix volume for live music.
        this.liveManager.setMixVolume(volume);
    }

    // 获得现场音乐音量
    public float getMixVolume() {
        return this.liveManager.getMixVolume();
    }

    // 获取人声音量
    public float getMicrophoneVolume() {
        return this.liveManager.getMicrophoneVolume();
    }
}
