/*
 * Runs one live audio session through one of two backends, picked by the room info: if the room
 * allows co-hosting it uses the Agora helper, which must fetch a server token before joining a
 * channel and sends a periodic ping while presenting; otherwise it uses the QiNiu helper to push
 * to a stream address. initLive must run first, because every later call branches on the flags it
 * sets. Backend callbacks arrive through LiveListener and are re-posted to the main thread before
 * they reach the LiveManagerListener. When the backend becomes ready, connectivity watching starts
 * and restarts the live when the network returns. A lost connection schedules a channel leave
 * three minutes later, which a new onReady cancels.
 */
package com.belnoro.live;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.velbevik.ajlive.AgoraHelper;
import com.velbevik.ajlive.LiveListener;
import com.velbevik.ajlive.QiNiuHelper;
import com.belnoro.android.support.frame.utils.L;
import com.belnoro.android.support.http.util.StringUtils;
import com.belnoro.radio.RadioManager;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.liveroom.bean.AgoraToken;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;

import org.velbevik.activity.MyApplication;
import org.velbevik.data.UserCenter;
import org.velbevik.http.OnResponse;
import org.velbevik.module.liveroom.model.LiveRoomCall;
import org.velbevik.module.setting.presenter.NetworkPresenter;
import org.velbevik.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class LiveManager implements LiveListener {

    /**
     * Picks the backend for every branching method: true means Agora, false means QiNiu. It stays
     * false until initLive sets it.
     */
    private boolean mIsCanLM;

    private AgoraHelper mAgoraHelper;
    private QiNiuHelper mQiNiuHelper;

    /**
     * Only a presenter publishes: startLive and startAudioMixing return early otherwise, and
     * onJoined reports joins only when this is false.
     */
    private boolean mIsPresenter;
    /**
     * Set by startLive and never cleared by stopLive; unlike isStart, it does not ask the helper.
     */
    private boolean mIsStarted;

    private LiveManagerListener mLiveManagerListener;
    private NetworkPresenter mNetworkPresenter;

    private LiveRoomCall mLiveRoomCall;
    private LivePing mLivePing;
    /**
     * Room id copied from LiveInfo and passed to the ping and to channel notifications; LivePing
     * ignores ids of 0 or less.
     */
    private long mPhId;
    /**
     * Created on the first connection loss and then reused, so onReady and stopRunnable remove the
     * same instance that was posted.
     */
    private Runnable mDelayLeaveRunnable;
    private Handler mHandler;

    /**
     * Both helpers are built up front from the application context, so either backend is ready
     * once initLive picks one.
     */
    public LiveManager() {
        mAgoraHelper = new AgoraHelper(MyApplication.getInstance().getApplicationContext());
        mQiNiuHelper = new QiNiuHelper(MyApplication.getInstance().getApplicationContext(),
                false);
    }

    public interface LiveManagerListener {
        void onReady();

        void onError(int err);

        void onMuted(int uid, boolean muted);
    }

    /**
     * Publishing needs API level 16 or higher; startLive, joinChannel, renewChannelKey and
     * startAudioMixing all check this first.
     */
    public boolean isSupportPublish() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * A null liveInfo returns before any field is touched, so earlier state and the earlier
     * listener stay. On the Agora path init only configures the channel; nothing connects until
     * joinChannel. On the QiNiu path only a presenter with non-empty stream data is set up, with
     * this as listener. An audience member without co-hosting sets up nothing.
     */
    public void initLive(LiveInfo liveInfo, boolean isPresenter, String streamData, LiveManagerListener liveManagerListener) {
        if (liveInfo == null) {
            L.d("推流信息为空, 初始化失败");
            return;
        }

        mPhId = liveInfo.phId;
        mIsCanLM = liveInfo.isCanLM();
        mIsPresenter = isPresenter;

        mLiveManagerListener = liveManagerListener;
        if (mIsCanLM) {
            mAgoraHelper.init(liveInfo.agoraChannel, liveInfo.rtmpLink, liveInfo.cdn_type, AjRetrofit.getInstance().isTest(), isPresenter);
        } else if (isPresenter) {
            if (StringUtils.isEmpty(streamData)) {
                L.d("推流地址为空, 初始化失败");
            } else {
                mQiNiuHelper.initPublisher(streamData, this);
            }
        }
    }

    /**
     * setStarted(true) runs at once, even though the Agora join is asynchronous and waits for the
     * token request.
     */
    public void startLive() {
        if (!mIsPresenter) {
            return;
        }

        if (!isSupportPublish()) {
            L.d("系统版本过低, 不支持开直播");
            return;
        }

        if (mIsCanLM) {
            joinChannel(true);
        } else {
            mQiNiuHelper.startStreaming();
        }
        setStarted(true);
        RadioManager.getInstance().requestAudioFocus();
    }

    /**
     * The ping is stopped only on the Agora path. Destroying the network presenter stops
     * reconnects from calling startLive again. mIsStarted is left as it was.
     */
    public void stopLive() {
        if (mIsCanLM) {
            mAgoraHelper.leaveChannel();
            getLivePing().stopLivePing();
        } else {
            mQiNiuHelper.stopStreaming();
        }
        RadioManager.getInstance().removeAudioFocus();
        if (mNetworkPresenter != null) {
            mNetworkPresenter.onDestroy();
            mNetworkPresenter = null;
        }
    }

    /**
     * 加入声网声道
     * @param broadcaster true, 推流; false 播放
     */
    public void joinChannel(final boolean broadcaster) {
        if (!mIsCanLM) {
            return;
        }

        if (!isSupportPublish()) {
            L.d("系统版本过低, 不支持内环通道");
            return;
        }

        // The long user id is cast to int for the channel uid, so only its low 32 bits are kept.
        final int uid = (int) UserCenter.getInstance().getUserId();
        Context context = MyApplication.getInstance().getApplicationContext();
        // The join happens only inside onSuccess, using the fetched token. A failure is reported
        // as error 110 through onError, which hops to the main thread.
        getLiveRoomCall().agoraAuth("channel",
                mAgoraHelper.config().getAppID(context), mAgoraHelper.config().mChannel, new OnResponse<AgoraToken>() {
                    @Override
                    public void onSuccess(AgoraToken data, Object obj) {
                        mAgoraHelper.joinChannel(uid, broadcaster, data.getToken(), LiveManager.this);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);

                        L.d("授权失败, 加入内环通道失败");
                        LiveManager.this.onError(110);
                    }
                });
    }

    /**
     * 离开声网通道
     */
    public void leaveChannel() {
        if (mIsCanLM) {
            mAgoraHelper.leaveChannel();
        }
    }

    /**
     * 更新声网channel key
     */
    public void renewChannelKey() {
        if (!mIsCanLM) {
            return;
        }

        if (!isSupportPublish()) {
            L.d("系统版本过低, 不支持内环通道");
            return;
        }

        Context context = MyApplication.getInstance().getApplicationContext();
        // Uses the same auth request as joinChannel, but hands the new token to the helper without
        // rejoining. A failure is also reported as error 110.
        getLiveRoomCall().agoraAuth("channel",
                mAgoraHelper.config().getAppID(context), mAgoraHelper.config().mChannel, new OnResponse<AgoraToken>() {
                    @Override
                    public void onSuccess(AgoraToken data, Object obj) {
                        mAgoraHelper.renewChannelKey(data.getToken());
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);

                        L.d("授权失败, 更新channel key失败");
                        LiveManager.this.onError(110);
                    }
                });
    }

    /**
     * Works on both backends, whereas mute(boolean) acts only on Agora.
     */
    public void toggleMute() {
        if (mIsCanLM) {
            mAgoraHelper.toggleMute();
        } else {
            mQiNiuHelper.toggleMute();
        }
    }

    public void mute(boolean mute) {
        if (mIsCanLM) {
            mAgoraHelper.mute(mute);
        }
    }

    public void setStarted(boolean started) {
        mIsStarted = started;
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * Asks the active helper whether it is live; the connectivity callbacks use this to decide
     * whether to restart.
     */
    public boolean isStart() {
        return mIsCanLM ? mAgoraHelper.isStart() : mQiNiuHelper.isStart();
    }

    public boolean isMute() {
        return mIsCanLM ? mAgoraHelper.isMute() : mQiNiuHelper.isMute();
    }

    public void startAudioMixing(String filePath) {
        if (!mIsPresenter) {
            return;
        }

        if (!isSupportPublish()) {
            L.d("系统版本过低, 不支持开直播");
            return;
        }

        // On the QiNiu path the mixing request is dropped silently.
        if (mIsCanLM) {
            mAgoraHelper.worker().startAudioMixing(filePath);
        }
    }

    private void observeConnectivity() {
        // Builds the presenter only once, so repeated onReady calls do not register duplicate
        // listeners. A restart through startLive still does nothing for non-presenters.
        if (mNetworkPresenter == null) {
            mNetworkPresenter = new NetworkPresenter().setOnWifiConnectedListener(new NetworkPresenter.OnWifiConnectedListener() {
                @Override
                public void onWifiConnected(boolean isWifiConnected) {
                    if (isWifiConnected && !isStart()) {
                        startLive();
                    }
                }

                @Override
                public void onWifiTo4G() {
                    // Switching from Wi-Fi to mobile only shows a toast; streaming keeps running.
                    ToastUtil.showToast("您已从wifi切换至移动网络");
                }
            });

            mNetworkPresenter.setOnOnlineListener(new NetworkPresenter.OnOnlineListener() {
                @Override
                public void onOnline() {
                    if (!isStart()) {
                        startLive();
                    }
                }
            });

            mNetworkPresenter.observeConnectivity();
        }
    }

    public void release() {
        if (mNetworkPresenter != null) {
            mNetworkPresenter.onDestroy();
        }
        if (mAgoraHelper != null) {
            mAgoraHelper.release();
        }

        if (mQiNiuHelper != null) {
            mQiNiuHelper.release();
        }

        // Cancels pending auth, ping and notify requests, because LivePing shares this same call
        // object.
        if (mLiveRoomCall != null) {
            mLiveRoomCall.cancelAll();
        }
        stopRunnable();
    }

    private LiveRoomCall getLiveRoomCall() {
        if (mLiveRoomCall == null) {
            mLiveRoomCall = new LiveRoomCall();
        }
        return mLiveRoomCall;
    }

    private LivePing getLivePing() {
        if (mLivePing == null) {
            // Builds the ping on first use, sharing the lazily created LiveRoomCall.
            mLivePing = new LivePing(getLiveRoomCall());
        }
        return mLivePing;
    }

    // region LiveListener
    @Override
    public void onReady() {
        // Runs on the main thread. It starts connectivity watching, starts the ping for an Agora
        // presenter only, tells the listener, and cancels any pending delayed leave, so a
        // reconnect within three minutes keeps the channel.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                observeConnectivity();

                if (mIsCanLM && mIsPresenter) {
                    getLivePing().startLivePing(mPhId);
                }

                if (mLiveManagerListener != null) {
                    mLiveManagerListener.onReady();
                }

                if (mDelayLeaveRunnable != null) {
                    getHandler().removeCallbacks(mDelayLeaveRunnable);
                }
            }
        });
    }

    @Override
    public void onOffline(final int uid, int reason) {
        // Reports the remote user's departure to the server whatever this side's role, directly on
        // the callback thread.
        getLiveRoomCall().channelNotify("leave",uid, mPhId, null);
    }

    @Override
    public void onJoined(final int uid, int elapsed) {
        // Only the audience side reports joins, so the presenter does not send a duplicate notify.
        if (!mIsPresenter ) {
            getLiveRoomCall().channelNotify("join",uid,mPhId,null);
        }

    }

    @Override
    public void onMuted(final int uid, final boolean muted) {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                if (mLiveManagerListener != null) {
                    mLiveManagerListener.onMuted(uid, muted);
                }
            }
        });
    }

    @Override
    public void onError(final int err) {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                if (mLiveManagerListener != null) {
                    mLiveManagerListener.onError(err);
                }
            }
        });
    }

    @Override
    public void onConnectionLost() {
        if (mDelayLeaveRunnable == null) {
            mDelayLeaveRunnable = new Runnable() {
                @Override
                public void run() {
                    leaveChannel();
                }
            };
        }

        // Stopping the ping and posting the leave happen on the main thread, so the lazily created
        // Handler gets the main looper.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                if (mIsCanLM && mIsPresenter) {
                    getLivePing().stopLivePing();
                }

                // 3 × 60 × 1000 = 180000 ms, so the channel is left three minutes after the loss.
                // A second loss posts the runnable again, and removeCallbacks clears every pending
                // copy.
                getHandler().postDelayed(mDelayLeaveRunnable, 3 * 60 * 1000);
            }
        });
    }

    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**
     * Removes the runnable only if a connection loss ever created it; getHandler may create a
     * Handler just to do this removal.
     */
    private void stopRunnable() {
        if (mDelayLeaveRunnable != null) {
            getHandler().removeCallbacks(mDelayLeaveRunnable);
        }
    }
    // endregion

}
