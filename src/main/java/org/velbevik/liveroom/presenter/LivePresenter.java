/*
 * Drives a live audio session over LiveManager for one room, identified by phId. initLive stores
 * the room, role and downstream callback. startLive then runs joinChannel, asks for microphone and
 * then storage permission, and authAndJoin fetches a token and joins. LiveManager events return
 * here: some are relayed to the callback on the main thread, and join and leave events are
 * reported to the server. While a presenter is connecting, a Handler pings the server every 60 s
 * and stops the live session once the server reports it over.
 */
package org.velbevik.liveroom.presenter;

import android.os.Handler;
import android.os.Message;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.dialog.PermissionDialog;
import com.belnoro.android.base.dialog.PermissionManager;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.manager.ErrorReport;
import com.belnoro.android.base.manager.HttpRouter;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.media.live.LiveCallback;
import com.belnoro.android.media.live.LiveContext;
import com.belnoro.android.media.live.LiveManager;
import com.belnoro.android.media.live.qiniu.QiniuLiveApi;
import com.belnoro.android.media.player.MediaManager;
import com.belnoro.android.support.frame.utils.L;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.http.AjCallback;

import java.lang.ref.WeakReference;

import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.LiveRoomCall;
import org.velbevik.newliveroom.bean.LiveParams;
import org.velbevik.newliveroom.bean.LiveToken;

import rx.android.schedulers.AndroidSchedulers;

public class LivePresenter implements LiveCallback, PermissionManager.PermissionFeedBackListener {
    private LiveCallback mLiveCallback;
    /**
     * Sends the server requests (auth, join/leave notices, ping, status), all cancelled by
     * release.
     */
    private final LiveRoomCall mLiveRoomCall = new LiveRoomCall();

    private final LiveManager<QiniuLiveApi> liveManager = LiveManager.create(new QiniuLiveApi(AppManager.getInstance().getApplication()));
    /**
     * Handler built on the looper of the thread that creates the presenter; it holds the presenter
     * only weakly.
     */
    private final LivePing mLivePing = new LivePing(this);

    /**
     * Guards startLive against running twice; only create resets it.
     */
    private boolean mIsStarted;
    /**
     * Read by sendLivePing to break the repeating ping chain after stopLivePing.
     */
    private volatile boolean mIsStopped;
    private boolean mIsPresenter;
    /**
     * Counts authAndJoin attempts since the last joinChannel.
     */
    private int mRetryTimes;
    private long mPhId;

    private volatile boolean isMute;
    private volatile boolean isOnlyMuteMicrophone;

    public LivePresenter() {
        // Registers itself so that every engine event passes through this class before being
        // forwarded.
        liveManager.setLiveCallback(this);
    }

    public boolean isSupportPublish() {
        return liveManager.isSupportPublish();
    }

    public void create() {
        mIsStarted = false;
    }

    /**
     * Must run before startLive. A null liveInfo leaves the previous room, role and callback
     * unchanged.
     */
    public void initLive(LiveInfo liveInfo, boolean presenter, LiveCallback callback) {
        if (liveInfo == null) {
            L.d("推流信息为空, 初始化失败");
            return;
        }
        mPhId = liveInfo.phId;
        mIsPresenter = presenter;
        mLiveCallback = callback;

        // set params
        LiveContext liveContext = liveManager.liveContext();
        liveContext.isMaster = mIsPresenter;
        liveContext.isTest = HttpRouter.getInstance().isTest();
    }

    public void startLive() {
        // Only a presenter that has not started yet may join; the flag is set after joinChannel,
        // which only starts the asynchronous permission chain.
        if (!mIsPresenter || mIsStarted)
            return;
        report("startLive");
        joinChannel();
        mIsStarted = true;
    }

    public void stopLive() {
        liveManager.leave();
        stopLivePing();
        report("stopLive");
    }

    @Override
    public void permissionGranted(PermissionDialog.AJPermissionType type, boolean granted) {
        // Chain: microphone granted asks for storage, and storage granted calls authAndJoin. A
        // denial ends the chain with no callback.
        if (granted && type == PermissionDialog.AJPermissionType.AJStoragePermission) {
            authAndJoin();
        } else if (granted && type == PermissionDialog.AJPermissionType.AJMicrophonePermission) {
            PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission, this);
        }
    }

    /**
     * 加入远程连接
     */
    public void joinChannel() {
        // Resetting here gives each fresh join its own retry budget.
        mRetryTimes = 0;
        PermissionManager.getInstance().setContext(AppManager.getInstance().getCurrentActivity());
        PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJMicrophonePermission, this);

        report("joinChannel:" + mIsPresenter);
    }

    private void authAndJoin() {

        final LiveContext liveContext = liveManager.liveContext();
        liveContext.uid = String.valueOf(UserCenter.getInstance().getUser().getUserId());
        liveContext.isMaster = mIsPresenter;

        // Checked before the increment, so counts 0 to 5 each send a request (six in all); the
        // seventh call reports error 2 instead.
        if (mRetryTimes > 5) {
            liveContext.errorCode = 2;
            liveContext.errorMessage = "授权失败, 加入内环通道失败";
            onError(liveManager.liveContext());
            return;
        }

        mRetryTimes++;

        mLiveRoomCall.liveAuth(String.valueOf(mPhId), new AjCallback<LiveToken>() {
            @Override
            public void onResponse(LiveToken response) {
                LiveContext liveContext = liveManager.liveContext();
                liveContext.token = response.getToken();

                // The token from the response is put on the shared context before joining.
                liveManager.join(liveContext);

                MediaManager.sharedInstance().stop();
                report("joinChannel: success-" + mIsPresenter);
            }

            @Override
            public void onError(String errCode, String errString) {
                // Code 100 makes onError call authAndJoin again, so auth failures retry on their
                // own until the cap above.
                liveContext.errorCode = 100;
                liveContext.errorMessage = "授权失败, 加入内环通道失败";
                LivePresenter.this.onError(liveManager.liveContext());

                report("joinChannel: failure-" + mIsPresenter);
            }
        });
    }

    /**
     * 离开远程连接
     */
    public void leaveChannel() {
        // Leaves only when the engine is not idle, but always frees it and reports the current
        // user's leave to the server.
        if (!liveManager.isIdle()) {
            liveManager.leave();
            report("leaveChannel");
        }

        liveManager.free();

        long uid = UserCenter.getInstance().getUser().getUserId();
        mLiveRoomCall.channelNotify("leave", uid, mPhId, null);
    }

    /**
     * 是否静音
     */
    public void setMute(boolean mute, boolean onlyMuteMicrophone) {
        // Does nothing when both values are unchanged. With mute and onlyMuteMicrophone both true,
        // the engine is not muted but the microphone volume drops to 0; without
        // onlyMuteMicrophone, both are muted; unmuting restores volume 100.
        if (mute == isMute && onlyMuteMicrophone == isOnlyMuteMicrophone) return;
        isMute = mute;
        isOnlyMuteMicrophone = onlyMuteMicrophone;
        liveManager.mute(isMute && !isOnlyMuteMicrophone);
        liveManager.setMicrophoneVolume(isMute ? 0 : 100);
    }

    public boolean isMute() {
        return isMute;
    }

    public LiveManager<QiniuLiveApi> get() {
        return liveManager;
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    public void release() {
        // Cancels pending requests before freeing the engine.
        if (mLiveRoomCall != null) {
            mLiveRoomCall.cancelAll();
        }

        liveManager.free();
    }

    @Override
    public void onConnecting(LiveContext liveContext) {
        // Hops to the main thread through an RxAndroid worker; the presenter's ping starts as soon
        // as connecting begins.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            if (mIsPresenter) {
                startLivePing();
            }

            if (mLiveCallback != null) {
                mLiveCallback.onConnecting(liveContext);
            }
        });
    }

    @Override
    public void onConnected(LiveContext liveContext) {
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            if (mLiveCallback != null) {
                mLiveCallback.onConnected(liveContext);
            }

            // The context uid is a string and is parsed here before the join filter.
            long uid = NumberUtil.stol(liveContext.uid);
            if (canNotifyJoin(uid)) {
                mLiveRoomCall.channelNotify("join", uid, mPhId, null);
            }
        });
    }

    @Override
    public void onIdle(LiveContext liveContext) {
        // Leave notices go out for any uid, unlike joins, and run on the calling thread.
        long uid = NumberUtil.stol(liveContext.uid);
        mLiveRoomCall.channelNotify("leave", uid, mPhId, null);
    }

    @Override
    public void onJoined(LiveContext liveContext) {
        long uid = NumberUtil.stol(liveContext.uid);
        if (canNotifyJoin(uid)) {
            mLiveRoomCall.channelNotify("join", uid, mPhId, null);
        }
    }

    @Override
    public void onLeaved(LiveContext liveContext) {
        long uid = NumberUtil.stol(liveContext.uid);
        mLiveRoomCall.channelNotify("leave", uid, mPhId, null);
    }

    @Override
    public void onMuted(LiveContext liveContext) {
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            if (mLiveCallback != null) {
                mLiveCallback.onMuted(liveContext);
            }
        });
    }

    @Override
    public void onError(LiveContext liveContext) {
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {

            // Only code 100 (auth failure) retries; code 2 from the retry cap does not, so the
            // loop ends there.
            if (100 == liveContext.errorCode) {
                authAndJoin();
            }

            if (mLiveCallback != null) {
                mLiveCallback.onError(liveContext);
            }
        });
    }

    @Override
    public void onStatistic(LiveContext liveContext, String reason) {
        report(reason);
    }

    private boolean canNotifyJoin(long uid) {
        long userId = UserCenter.getInstance().getUser().getUserId();
        // An audience member reports only its own join, and a presenter reports only others'. E.g.
        // presenter with userId 10: uid 10 gives false, uid 42 gives true.
        return (!mIsPresenter && uid == userId) || (mIsPresenter && uid != userId);
    }

    public static void report(String msg) {
        long userId = UserCenter.getInstance().getUser().getUserId();
        // The room id comes from the ILiveRoomImpl singleton, not mPhId, so it can differ from
        // this presenter's room.
        long phId = ILiveRoomImpl.getInstance().getPhId();
        ErrorReport.reportCustomError(new LiveException(userId + ":" + phId + " " + msg));
        L.i("xxxxxxxxxxxxxxxxxx:" + userId + ":" + phId + " " + msg);
    }

    private void startLivePing() {
        mIsStopped = false;
        // Dropping queued pings first keeps a single ping chain even if onConnecting fires again.
        mLivePing.removeMessages(1);
        mLivePing.sendEmptyMessage(1);
    }

    private void stopLivePing() {
        mIsStopped = true;
        mLivePing.removeMessages(1);
    }

    private void sendLivePing() {
        if (mIsStopped) {
            return;
        }

        mLiveRoomCall.livePing(mPhId);
        // The next ping is queued before the status check, so stopLivePing must remove it to end
        // the chain.
        mLivePing.sendEmptyMessageDelayed(1, 60 * 1000);
        report("livePing");
        mLiveRoomCall.checkLiveStatus(new AjCallback<LiveParams>() {
            @Override
            public void onResponse(LiveParams response) {
                super.onResponse(response);
                // A room id of 0 in the status reply means the live session has ended.
                if (NumberUtil.stoi(response.phId) == 0) {// 直播已结束
                    ILiveRoomImpl.getInstance().onStopLive();
                }
            }
        });
    }

    /**
     * The weak reference lets queued delayed messages outlive the presenter without keeping it
     * alive; once it is collected, the chain stops.
     */
    private static class LivePing extends Handler {
        private final WeakReference<LivePresenter> ref;

        private LivePing(LivePresenter ref) {
            this.ref = new WeakReference<LivePresenter>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (ref.get() != null) {
                    ref.get().sendLivePing();
                }
            }
        }
    }
}
