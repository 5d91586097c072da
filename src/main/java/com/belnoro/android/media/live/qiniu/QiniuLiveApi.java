/*
 * Wraps the QNRTC SDK as an audio-only live room behind the ILiveApi interface, with a local
 * microphone track, background music mixing and optional relay of the room to a stream URL. join
 * creates or reuses the microphone track and client and starts a 30-second connect timeout on the
 * LiveHandler. State changes from QNRTCEngineEventHandler drive publishing, statistics and
 * LiveCallback events. A timeout or a disconnect error reaches doOnError with code 1, which leads
 * to a throttled rejoin. All of these paths share one LiveContext, whose error fields and master
 * flag steer the flow.
 */
package com.belnoro.android.media.live.qiniu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.belnoro.android.media.live.AudioMixingListener;
import com.belnoro.android.media.live.ILiveApi;
import com.belnoro.android.media.live.LiveCallback;
import com.belnoro.android.media.live.LiveContext;
import com.qiniu.droid.rtc.QNAudioMusicMixer;
import com.qiniu.droid.rtc.QNAudioMusicMixerListener;
import com.qiniu.droid.rtc.QNAudioMusicMixerState;
import com.qiniu.droid.rtc.QNAudioQualityPreset;
import com.qiniu.droid.rtc.QNAudioVolumeInfo;
import com.qiniu.droid.rtc.QNClientEventListener;
import com.qiniu.droid.rtc.QNConnectionDisconnectedInfo;
import com.qiniu.droid.rtc.QNConnectionState;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNLiveStreamingErrorInfo;
import com.qiniu.droid.rtc.QNLiveStreamingListener;
import com.qiniu.droid.rtc.QNLogConfig;
import com.qiniu.droid.rtc.QNLogLevel;
import com.qiniu.droid.rtc.QNMediaRelayState;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNNetworkQualityListener;
import com.qiniu.droid.rtc.QNPublishResultCallback;
import com.qiniu.droid.rtc.QNRTC;
import com.qiniu.droid.rtc.QNRTCClient;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRemoteAudioTrack;
import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.QNTrack;
import com.qiniu.droid.rtc.QNTranscodingLiveStreamingConfig;
import com.qiniu.droid.rtc.QNTranscodingLiveStreamingTrack;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.qiniu.droid.rtc.renderer.audio.RTCAudioMusicMixer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class QiniuLiveApi implements ILiveApi {

  /**
   * Passed as the message text to doOnConnecting, doOnConnected and doOnStatistic, so the callback
   * sees which connection phase produced the event.
   */
  private static final String CONNECTED = "CONNECTED";
  private static final String CONNECTING = "CONNECTING";
  private static final String RECONNECTING = "RECONNECTING";
  private static final String RECONNECTED = "RECONNECTED";
  private static final String IDLE = "IDLE";

  private static final String TAG_LOCAL_MICROPHONE = "TAG_LOCAL_MICROPHONE";

  /**
   * Null until the first startAudioMixing; later calls replace it. Volume, pause and resume calls
   * act only on the latest instance.
   */
  private QNAudioMusicMixer qnAudioMusicMixer;

  private final Context mContext;
  private LiveCallback mLiveCallback;
  private LiveContext mLiveContext;

  /**
   * These three mixing fields are set in startAudioMixing and read by QNAudioMixingHandler, which
   * reports them to the listener.
   */
  private long mAudioMixingDuration;
  private long mAudioMixingCurrentTime;
  private String mAudioMixingFilePath;
  /**
   * Held weakly, so this object does not keep the listener alive; every use checks get() for null.
   */
  private WeakReference<AudioMixingListener> mAudioMixingListenerRef;

  /**
   * Starts at 0, so the first doRejoin always passes the interval check, because the current time
   * is far beyond 10 seconds.
   */
  private long lastRejoinTime = 0;

  /**
   * Filled asynchronously by the QNRTC.init callback and null until that callback runs;
   * setAudioRouteToSpeakerphone treats null as neither Bluetooth nor earpiece.
   */
  private QNAudioDevice device;

  /**
   * Null until doStartLiveStream runs for a master. It is kept so that the same config can be
   * passed to stopLiveStreaming later.
   */
  private QNTranscodingLiveStreamingConfig transcodingLiveStreamingConfig;

  /**
   * Field initializers run before this body, so mHandler and the track collections already exist;
   * only the final qnrtcSetting must be assigned here.
   */
  public QiniuLiveApi(Context context) {
    this.mContext = context;
    this.mLiveContext = new LiveContext("");

    // 设置默认配置
    this.qnrtcSetting = new QNRTCSetting();
    QNRTC.init(context, qnrtcSetting, device -> QiniuLiveApi.this.device = device);

    QNRTC.setLogConfig(new QNLogConfig(context, QNLogLevel.VERBOSE));
  }

  /**
   * Both track collections are cleared so that the transcoding layout is rebuilt for this session.
   * The microphone track and client survive repeated joins and are created only when null;
   * freeClient nulls the client, so the next join makes a new one. The closing timer fires
   * CONNECT_TIMEOUT after 30 seconds unless doOnConnected stops it first.
   */
  @Override
  public void join(LiveContext context) {
    mTrackOptionList.clear();
    mTrackOptionMap.clear();

    this.mLiveContext = context;

    QNMicrophoneAudioTrackConfig config = new QNMicrophoneAudioTrackConfig(TAG_LOCAL_MICROPHONE)
      .setAudioQuality(QNAudioQualityPreset.STANDARD);

    if (this.qnMicrophoneAudioTrack == null) {
      // 创建本地麦克风音频 Track
      this.qnMicrophoneAudioTrack = QNRTC.createMicrophoneAudioTrack(config);

    }

    if (this.qnrtcClient == null) {
      // 创建 RTC 房间
      this.qnrtcClient = QNRTC.createClient(new QNRTCEngineEventHandler());
      // 设置旁路推流监听器
      this.qnrtcClient.setLiveStreamingListener(mLiveStreamingListener);
      this.qnrtcClient.setNetworkQualityListener(mNetworkQualityListener);
    }


    // 加入房间
    if (this.qnrtcClient != null) {
      this.qnrtcClient.join(context.token);
    }

    mHandler.startConnectTimeoutTimer();
  }

  @Override
  public void leave() {
    // Removing every pending message stops a queued timeout or speaker-route message from acting
    // after leaving; without it, a timeout could call doOnError(1) and rejoin.
    mHandler.removeCallbacksAndMessages(null);

    if (this.qnrtcClient != null) {
      this.qnrtcClient.leave();
    } else {
      doOnError(2, "leave:请先初始化！！！");
    }

  }

  @Override
  public boolean isIdle() {
    // A null client counts as idle, so this is true before the first join and after freeClient.
    return qnrtcClient == null || qnrtcClient.getConnectionState() == QNConnectionState.DISCONNECTED;
  }

  @Override
  public void mute(boolean mute) {
    // The flag is stored even when the track or client is missing, so isMute reflects the request
    // although no volume changes.
    mLiveContext.isMute = mute;
    if (this.qnrtcClient != null && qnMicrophoneAudioTrack != null) {
      this.qnMicrophoneAudioTrack.setVolume(mute ? 0.0 : 1.0);
    } else {
      doOnError(2, "mute:请先初始化！！！");
    }
  }

  @Override
  public boolean isMute() {
    return mLiveContext.isMute;
  }

  @Override
  public boolean isSupportPublish() {
    return true;
  }


  @Override
  public LiveContext liveContext() {
    return mLiveContext;
  }

  @Override
  public void setLiveCallback(LiveCallback callback) {
    mLiveCallback = callback;
  }

  @Override
  public LiveCallback getLiveCallback() {
    return mLiveCallback;
  }

  /**
   * The previous mixer is stopped before a new one is built. The duration is read once from the
   * file so the listener can get progress and decide on completion. The mixer is attached as a
   * filter on the microphone track before start, so music is mixed into the published audio.
   */
  @Override
  public void startAudioMixing(String pathOrUrl) {
    if (qnMicrophoneAudioTrack == null) {
      return;
    }
    stopAudioMixing();
    QNAudioMixingHandler audioMixingHandler = new QNAudioMixingHandler();
    qnAudioMusicMixer = QNRTC.createAudioMusicMixer(pathOrUrl, audioMixingHandler);
    mAudioMixingFilePath = pathOrUrl;
    mAudioMixingCurrentTime = 0;
    mAudioMixingDuration = RTCAudioMusicMixer.getDuration(pathOrUrl);
    qnAudioMusicMixer.setMusicVolume(1);
    qnMicrophoneAudioTrack.addAudioFilter(qnAudioMusicMixer);
    qnAudioMusicMixer.start();
  }

  @Override
  public void stopAudioMixing() {
    if (this.qnAudioMusicMixer == null) {
      return;
    }
    // musicMixerState comes from the mixer listener; stop is skipped only once the mixer has
    // reported STOPPED or COMPLETED, and a null state still calls stop.
    if (musicMixerState != QNAudioMusicMixerState.STOPPED && musicMixerState != QNAudioMusicMixerState.COMPLETED) {
      this.qnAudioMusicMixer.stop();
    }
  }

  @Override
  public void resumeAudioMixing() {
    if (this.qnAudioMusicMixer != null) {
      qnAudioMusicMixer.resume();
    } else {
      doOnError(2, "resumeAudioMixing:请先初始化！！！");
    }
  }

  @Override
  public void pauseAudioMixing() {
    if (this.qnAudioMusicMixer != null) {
      qnAudioMusicMixer.pause();
    } else {
      doOnError(2, "pauseAudioMixing:请先初始化！！！");
    }
  }

  @Override
  public void setAudioMixingListener(AudioMixingListener listener) {
    mAudioMixingListenerRef = new WeakReference<>(listener);

  }

  @Override
  public void setMicrophoneVolume(float volume) {
    if (qnMicrophoneAudioTrack != null) {
      qnMicrophoneAudioTrack.setVolume((double) volume);
    }
  }

  @Override
  public float getMicrophoneVolume() {
    if (qnMicrophoneAudioTrack != null) {
      return qnMicrophoneAudioTrack.getVolumeLevel();
    }
    return 0;
  }

  @Override
  public void setMixVolume(float volume) {
    if (this.qnAudioMusicMixer != null) {
      qnAudioMusicMixer.setMusicVolume(volume);
    }
  }

  @Override
  public float getMixVolume() {


    if (this.qnAudioMusicMixer != null) {
      return qnAudioMusicMixer.getMusicVolume();
    }
    return 0;
  }

  /**
   * Teardown order matters. Pending timers go first, so nothing rejoins during teardown. Then the
   * mixer stops, the master removes its transcoding tracks, the relay stops and the room is left.
   * Nulling the client makes isIdle true and forces join to create a new client.
   */
  private void freeClient() {

    mHandler.removeCallbacksAndMessages(null);

    if (qnAudioMusicMixer != null) {
      qnAudioMusicMixer.stop();
    }
    if (qnrtcClient != null) {
      if (mLiveContext.isMaster) {
        qnrtcClient.removeTranscodingLiveStreamingTracks("", mTrackOptionList);
      }
      qnrtcClient.stopLiveStreaming(transcodingLiveStreamingConfig);
      qnrtcClient.leave();
      qnrtcClient = null;
    }
  }

  @Override
  public void free() {
    freeClient();
    // 反初始化
    QNRTC.deinit();
  }

  @Override
  public void setLogFileEnabled(boolean enabled) {
    this.qnrtcSetting.setLogLevel(enabled ? QNLogLevel.INFO : QNLogLevel.NONE);
  }

  /**
   * Only the master relays. Any earlier relay config is stopped first, so at most one stream runs
   * from this object. The new config is audio-only and takes its stream ID and URL from the
   * current LiveContext. Tracks are attached later, in mLiveStreamingListener.onStarted.
   */
  private void doStartLiveStream() {
    if (mLiveContext.isMaster) {
      if (null != transcodingLiveStreamingConfig && null != qnrtcClient) {
        qnrtcClient.stopLiveStreaming(transcodingLiveStreamingConfig);
      }
      transcodingLiveStreamingConfig = new QNTranscodingLiveStreamingConfig();
      transcodingLiveStreamingConfig.setAudioOnly(true);
      transcodingLiveStreamingConfig.setStreamID(mLiveContext.streamId);
      transcodingLiveStreamingConfig.setUrl(mLiveContext.url);
      if (null != qnrtcClient) {
        qnrtcClient.startLiveStreaming(transcodingLiveStreamingConfig);
      }
    }
  }

  /**
   * For a master, the map keyed by track ID keeps the list free of duplicates; a track published
   * twice is added once. The flag is true for remote publishes, which push the list at once. Local
   * publishes pass false because onStarted pushes the list when the relay begins. The push happens
   * whenever the flag is set and a client exists.
   */
  private void doOnPublished(List<QNTrack> tracks, boolean isSetTranscodingLiveStreamingTracks) {
    if (mLiveContext.isMaster) {
      List<QNTranscodingLiveStreamingTrack> array = convert(tracks);
      for (QNTranscodingLiveStreamingTrack trackOption : array) {
        if (!mTrackOptionMap.containsKey(trackOption.getTrackID())) {
          mTrackOptionList.add(trackOption);
          mTrackOptionMap.put(trackOption.getTrackID(), trackOption);
        }
      }
    }

    if (isSetTranscodingLiveStreamingTracks && null != qnrtcClient) {
      qnrtcClient.setTranscodingLiveStreamingTracks(mLiveContext.streamId, mTrackOptionList);
    }

    if (mLiveCallback != null) {
      mLiveCallback.onPublished(mLiveContext);
    }
  }

  /**
   * Removed IDs leave the map, then the list is rebuilt from the map values so both stay in step.
   * After this the list order follows HashMap iteration, not publish order.
   */
  private void doOnUnpublished(List<QNTrack> tracks) {
    if (mLiveContext.isMaster && null != mTrackOptionList && null != tracks) {
      List<QNTranscodingLiveStreamingTrack> array = convert(tracks);

      for (QNTranscodingLiveStreamingTrack trackOption : array) {
        mTrackOptionMap.remove(trackOption.getTrackID());
      }

      mTrackOptionList.clear();
      mTrackOptionList.addAll(mTrackOptionMap.values());

      if (null != qnrtcClient) {
        qnrtcClient.removeTranscodingLiveStreamingTracks("", array);
      }
    }
  }

  /**
   * Each output entry carries only the track ID; other fields of QNTranscodingLiveStreamingTrack
   * keep their defaults.
   */
  private List<QNTranscodingLiveStreamingTrack> convert(List<QNTrack> tracks) {

    List<QNTranscodingLiveStreamingTrack> array = new ArrayList<>();
    for (QNTrack track : tracks) {
      QNTranscodingLiveStreamingTrack trackOption = new QNTranscodingLiveStreamingTrack();
      trackOption.setTrackID(track.getTrackID());
      array.add(trackOption);
    }

    return array;
  }

  /**
   * The code and message are written into the shared LiveContext before onError, so the callback
   * reads them there. Only code 1 starts a rejoin; for example, code 100 from a disconnect error
   * or code 2 from a missing client only reports.
   */
  private void doOnError(int errorCode, String errorMessage) {
    doOnStatistic("doOnError:" + errorCode + " : " + errorMessage);
    mLiveContext.errorCode = errorCode;
    mLiveContext.errorMessage = errorMessage;
    if (mLiveCallback != null) {
      mLiveCallback.onError(mLiveContext);
    }
    if (mLiveContext.errorCode == 1) {
      rejoin();
    }
  }

  /**
   * Both CONNECTING and RECONNECTING restart the 30-second timer, so each new attempt gets a full
   * window.
   */
  private void doOnConnecting(String message) {
    doOnStatistic(message);
    mHandler.startConnectTimeoutTimer();
    if (mLiveCallback != null) {
      mLiveCallback.onConnecting(mLiveContext);
    }
  }

  /**
   * The join callbacks fire before the microphone is published. When publishing succeeds, the
   * local track is recorded without pushing the layout, then the relay is started. Stopping the
   * timeout comes after the publish request, so a CONNECTED or RECONNECTED state always cancels
   * the pending timeout.
   */
  private void doOnConnected(String message) {

    doOnStatistic(message);

    if (mLiveCallback != null) {
      mLiveCallback.onJoined(mLiveContext);
    }

    if (qnrtcClient != null && qnMicrophoneAudioTrack != null) {
      qnrtcClient.publish(new QNPublishResultCallback() {


        @Override
        public void onPublished() {
          List<QNTrack> mTrackList = new ArrayList<>();
          mTrackList.add(qnMicrophoneAudioTrack);
          QiniuLiveApi.this.doOnPublished(mTrackList, false);
          QiniuLiveApi.this.doStartLiveStream();
        }

        @Override
        public void onError(int code, String description) {

        }
      }, Collections.singletonList(qnMicrophoneAudioTrack));
    }
    mHandler.stopConnectTimeoutTimer();
    if (mLiveCallback != null) {
      mLiveCallback.onConnected(mLiveContext);
    }
  }

  private void doOnStatistic(String message) {
    if (mLiveCallback != null) {
      mLiveCallback.onStatistic(mLiveContext, message);
    }
  }

  /**
   * With a network, a master rejoins the room itself, while a non-master is only told through
   * onReJoined. Without a network, the 30-second timer restarts, so the check repeats on each
   * timeout until a network appears.
   */
  private void rejoin() {
    if (isNetConnected()) {
      if (mLiveContext.isMaster) {
        doRejoin();
      } else if (mLiveCallback != null) {
        mLiveCallback.onReJoined(mLiveContext);
      }
    } else {
      doOnStatistic("网络未连接，继续等待重连");
      mHandler.startConnectTimeoutTimer();
    }
  }

  /**
   * Returns false if the context, the connectivity service or an active network is missing;
   * otherwise both isConnected and a CONNECTED state are required.
   */
  private boolean isNetConnected() {
    boolean state = false;
    if (mContext != null) {
      ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
        .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (mConnectivityManager != null) {
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
          state = mNetworkInfo.isConnected() && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
      }
    }
    return state;
  }

  /**
   * Clearing messages first leaves at most one timeout pending. Example: the last rejoin was at
   * time T and a timeout hits at T+4000 ms; 4000 is not above 10000, so message 1
   * (CONNECT_TIMEOUT) is queued for 10 seconds later. When it fires it goes through doOnError(1)
   * and rejoin again. lastRejoinTime is updated only when join actually runs.
   */
  private void doRejoin() {
    mHandler.removeCallbacksAndMessages(null);

    long currentTime = System.currentTimeMillis();

    if (currentTime - lastRejoinTime > LiveHandler.MIN_REJOIN_INTERVAL) {
      doOnStatistic("超时重连");
      join(liveContext());
      lastRejoinTime = currentTime;
    } else {
      doOnStatistic("与上一次重连时间的间隔太短，10秒后再试");
      mHandler.sendEmptyMessageDelayed(1, LiveHandler.MIN_REJOIN_INTERVAL);
    }
  }

  @Override
  public void doReconnected() {
    doOnConnected(RECONNECTED);
  }

  @Override
  public void setAudioRouteToSpeakerphone() {
    // If Bluetooth or the earpiece was reported as the device, the route is left alone; any other
    // value, including null, switches to the speakerphone.
    if (device != QNAudioDevice.BLUETOOTH && device != QNAudioDevice.EARPIECE) {
      QNRTC.setAudioRouteToSpeakerphone(true);
    }
  }

  /**
   * Publishing starts recording, publishes the microphone and queues DELAY_VOICE, so the speaker
   * route is reapplied 2 seconds later even if the client is missing. Unpublishing stops the
   * track, then recording, then the relay.
   */
  @Override
  public void toggleTrackPublish(boolean isPublish) {
    if (isPublish) {
      if (qnrtcClient != null && qnMicrophoneAudioTrack != null) {
        qnMicrophoneAudioTrack.startRecording();
        qnrtcClient.publish(new QNPublishResultCallback() {
          @Override
          public void onPublished() {
            List<QNTrack> mTrackList = new ArrayList<>();
            mTrackList.add(qnMicrophoneAudioTrack);
            QiniuLiveApi.this.doOnPublished(mTrackList, false);
            QiniuLiveApi.this.doStartLiveStream();
          }

          @Override
          public void onError(int code, String description) {

          }
        }, Collections.singletonList(qnMicrophoneAudioTrack));
      }
      mHandler.sendEmptyMessageDelayed(2, 2000);
    } else {
      if (qnrtcClient != null && qnMicrophoneAudioTrack != null) {
        qnrtcClient.unpublish(Collections.singletonList(qnMicrophoneAudioTrack));
        qnMicrophoneAudioTrack.stopRecording();
        qnrtcClient.stopLiveStreaming(transcodingLiveStreamingConfig);
      }
    }
  }

  /**
   * Holds its owner through a WeakReference, so queued messages do not keep QiniuLiveApi alive; a
   * message that arrives after collection does nothing.
   */
  private static class LiveHandler extends Handler {

    private final WeakReference<QiniuLiveApi> ref;

    private static final int MIN_REJOIN_INTERVAL = 10 * 1000; // 10s

    private static final int TIMEOUT = 30 * 1000; // 30s

    private static final int CONNECT_TIMEOUT = 1;

    private static final int DELAY_VOICE = 2;

    private LiveHandler(QiniuLiveApi api) {
      this.ref = new WeakReference<>(api);
    }

    /**
     * Removing any pending CONNECT_TIMEOUT first means repeated calls push the deadline back
     * instead of stacking timeouts.
     */
    public void startConnectTimeoutTimer() {
      removeMessages(CONNECT_TIMEOUT);
      sendEmptyMessageDelayed(1, TIMEOUT);
    }

    public void stopConnectTimeoutTimer() {
      removeMessages(CONNECT_TIMEOUT);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      // CONNECT_TIMEOUT becomes error code 1, which rejoin handles; DELAY_VOICE reapplies the
      // speaker route after toggleTrackPublish.
      if (msg.what == CONNECT_TIMEOUT) {
        if (ref.get() != null) {
          // 错误码 1 会触发重连
          ref.get().doOnError(1, "TIMEOUT:" + msg.what);
        }
      } else if (msg.what == DELAY_VOICE) {
        if (ref.get() != null) {
          ref.get().setAudioRouteToSpeakerphone();
        }
      }
    }
  }


  private class QNRTCEngineEventHandler implements QNClientEventListener {

    /**
     * The error fields are reset on every state change, so a later callback does not show a stale
     * error.
     */
    @Override
    public void onConnectionStateChanged(QNConnectionState state, QNConnectionDisconnectedInfo info) {
      mLiveContext.errorCode = 0;
      mLiveContext.errorMessage = "";
      switch (state) {
        case CONNECTING:
          doOnConnecting(CONNECTING);
          break;
        case CONNECTED:
          doOnConnected(CONNECTED);
          break;
        case RECONNECTING:
          doOnConnecting(RECONNECTING);
          break;
        case RECONNECTED:
          // On reconnect a master runs the full connected path again, which republishes the
          // microphone and restarts the relay; a non-master only gets onReConnected.
          if (mLiveContext.isMaster) {
            doOnConnected(RECONNECTED);
          } else {
            if (mLiveCallback != null) {
              mLiveCallback.onReConnected(mLiveContext);
            }
          }
          break;
        case DISCONNECTED:
          // LEAVE ends in onIdle. KICKED_OUT gives onLeaved without an error, so no rejoin
          // follows. ERROR gives onLeaved and then doOnError.
          if (info.getReason() == QNConnectionDisconnectedInfo.Reason.LEAVE) {
            doOnStatistic(IDLE);
            if (mLiveCallback != null) {
              mLiveCallback.onIdle(mLiveContext);
            }
          } else if (info.getReason() == QNConnectionDisconnectedInfo.Reason.KICKED_OUT) {
            if (mLiveCallback != null) {
              mLiveCallback.onLeaved(mLiveContext);
            }
          } else if (info.getReason() == QNConnectionDisconnectedInfo.Reason.ERROR) {
            // Error codes 20110, 10001 and 10002 map to 100, which doOnError does not retry; any
            // other code maps to 1 and leads to rejoin. Example: code 10002 gives 100, and code 5
            // gives 1.
            int errorCode = info.getErrorCode();
            int liveErrorCode = errorCode == 20110 || errorCode == 10001
              || errorCode == 10002 ? 100 : 1;
            if (mLiveCallback != null) {
              mLiveCallback.onLeaved(mLiveContext);
            }
            doOnError(liveErrorCode, errorCode
              + " : " + info.getErrorMessage());
          }
          break;
      }
    }

    @Override
    public void onUserJoined(String userId, String userData) {
    }

    @Override
    public void onUserReconnecting(String userId) {

    }

    @Override
    public void onUserReconnected(String userId) {

    }

    @Override
    public void onUserLeft(String userId) {

    }

    /**
     * The list is copied because a List<QNRemoteTrack> cannot be passed where List<QNTrack> is
     * expected; passing true pushes the updated layout at once.
     */
    @Override
    public void onUserPublished(String userId, List<QNRemoteTrack> list) {
      doOnPublished(new ArrayList<>(list), true);
    }

    @Override
    public void onUserUnpublished(String userId, List<QNRemoteTrack> list) {
      doOnUnpublished(new ArrayList<>(list));
    }

    @Override
    public void onSubscribed(String userId, List<QNRemoteAudioTrack> audioTracks, List<QNRemoteVideoTrack> videoTracks) {

      doOnStatistic("onSubscribed userId: " + userId);
    }


    @Override
    public void onMediaRelayStateChanged(String roomName, QNMediaRelayState state) {

    }

    @Override
    public void onUserVolumeIndication(List<QNAudioVolumeInfo> audioVolumes) {
    }

    @Override
    public void onMessageReceived(final QNCustomMessage message) {
      doOnStatistic("onMessageReceived: " + message.getContent());
    }
  }

  private void getVolume() {
  }


  private class QNAudioMixingHandler implements QNAudioMusicMixerListener {

    /**
     * Keeps the last reported position as a fallback for the STOPPED case, where the mixer may
     * report no position.
     */
    @Override
    public void onMixing(long current) {
      mAudioMixingCurrentTime = current;
      if (mAudioMixingListenerRef != null && mAudioMixingListenerRef.get() != null) {
        mAudioMixingListenerRef.get().onPlaying(mAudioMixingFilePath, current, mAudioMixingDuration);
      }
    }

    /**
     * The state is stored first so that stopAudioMixing sees it. IDLE maps to onPreparing, MIXING
     * to onResumed, and PAUSED to onPaused.
     */
    @Override
    public void onStateChanged(QNAudioMusicMixerState state) {
      musicMixerState = state;
      if (state == QNAudioMusicMixerState.IDLE) {
        if (mAudioMixingListenerRef != null && mAudioMixingListenerRef.get() != null) {
          mAudioMixingListenerRef.get().onPreparing(mAudioMixingFilePath);
        }
      } else if (state == QNAudioMusicMixerState.MIXING) {
        if (mAudioMixingListenerRef != null && mAudioMixingListenerRef.get() != null) {
          mAudioMixingListenerRef.get().onResumed(mAudioMixingFilePath);
        }
      } else if (state == QNAudioMusicMixerState.PAUSED) {
        if (mAudioMixingListenerRef != null && mAudioMixingListenerRef.get() != null) {
          mAudioMixingListenerRef.get().onPaused(mAudioMixingFilePath);
        }
      } else if (state == QNAudioMusicMixerState.STOPPED) {
        if (mAudioMixingListenerRef != null && mAudioMixingListenerRef.get() != null) {
          // Example: duration 180,000,000 and position 178,500,000 gives 180,500,000, which is at
          // least the duration, so onCompletion is reported. Position 100,000,000 gives onStopped.
          // If the position or the duration is not positive, the stop is reported as onStopped.
          long currentTime = qnAudioMusicMixer.getCurrentPosition();
          currentTime = currentTime > 0 ? currentTime : mAudioMixingCurrentTime;
          if (qnAudioMusicMixer != null && currentTime > 0 && mAudioMixingDuration > 0) {
            // 距结尾不足 2 秒的停止视为播放完成
            if (currentTime + 2000000 >= mAudioMixingDuration) {
              mAudioMixingListenerRef.get().onCompletion(mAudioMixingFilePath);
            } else {
              mAudioMixingListenerRef.get().onStopped(mAudioMixingFilePath);
            }
          } else {
            mAudioMixingListenerRef.get().onStopped(mAudioMixingFilePath);
          }
        }
      } else if (state == QNAudioMusicMixerState.COMPLETED) {
        if (mAudioMixingListenerRef != null && mAudioMixingListenerRef.get() != null) {
          mAudioMixingListenerRef.get().onCompletion(mAudioMixingFilePath);
        }
      }
    }


    @Override
    public void onError(int errorCode, String description) {
      if (mAudioMixingListenerRef != null && mAudioMixingListenerRef.get() != null) {
        mAudioMixingListenerRef.get().onError(mAudioMixingFilePath, errorCode);
      }
    }
  }


  /**
   * Registered on the client in join but ignores every quality update.
   */
  private final QNNetworkQualityListener mNetworkQualityListener = networkQuality -> {
  };


  private final QNLiveStreamingListener mLiveStreamingListener = new QNLiveStreamingListener() {
    @Override
    public void onStarted(String streamID) {
      // The relay starts without tracks; the master attaches its current track list here once the
      // stream reports started.
      if (mLiveContext.isMaster) {
        if (null != qnrtcClient) {
          qnrtcClient.setTranscodingLiveStreamingTracks(mLiveContext.streamId, mTrackOptionList);
        }
      }
    }

    @Override
    public void onTranscodingTracksUpdated(String streamID) {

    }

    @Override
    public void onStopped(String streamID) {

    }

    @Override
    public void onError(String streamID, QNLiveStreamingErrorInfo errorInfo) {

    }
  };

  private final QNRTCSetting qnrtcSetting;

  private final LiveHandler mHandler = new LiveHandler(this);

  // 内部成员变量
  private QNMicrophoneAudioTrack qnMicrophoneAudioTrack;
  // QNRTC 房间内核
  private QNRTCClient qnrtcClient;

  /**
   * The list is what the SDK receives as the transcoding layout; the map, keyed by track ID,
   * blocks duplicates and drives removals.
   */
  private final List<QNTranscodingLiveStreamingTrack> mTrackOptionList = new ArrayList<>();

  private final HashMap<String, QNTranscodingLiveStreamingTrack> mTrackOptionMap = new HashMap<>();

  /**
   * Null until the mixer reports its first state; it is written only by QNAudioMixingHandler.
   */
  private QNAudioMusicMixerState musicMixerState;

}
