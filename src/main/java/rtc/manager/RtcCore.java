/*
 * Keeps one process-wide set of static objects (manager, room client, CDN client, media recorder,
 * media player and render views) and fronts them with static calls. init builds the manager from
 * the application context, sets up logging, native state and crash reporting, then sets
 * initialized; deinit releases everything in a fixed order and clears the flag so init can run
 * again. Most factory and setter methods log and return null or return early when no manager
 * exists. Room-client events are passed through ClientListenerProxy, which reposts them to the
 * main thread and drops any whose session is no longer valid when they run.
 */
package rtc.manager;

import rtc.sdk.engine.core.mixer.audio.AudioMixer;
import rtc.sdk.engine.core.mixer.audio.MixSession;
import rtc.sdk.engine.core.util.FeatureProbe;
import rtc.sdk.engine.core.util.BitmapBuffers;
import rtc.sdk.engine.core.util.RtcLog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.qcrash.Config;
import com.qiniu.droid.qcrash.QCrash;
import com.qiniu.droid.rtc.QNAudioEffectMixer;
import com.qiniu.droid.rtc.QNAudioEffectMixerListener;
import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNAudioMusicMixer;
import com.qiniu.droid.rtc.QNAudioMusicMixerListener;
import com.qiniu.droid.rtc.QNAudioScene;
import com.qiniu.droid.rtc.QNAudioSourceMixer;
import com.qiniu.droid.rtc.QNAudioSourceMixerListener;
import com.qiniu.droid.rtc.QNAudioVolumeInfo;
import com.qiniu.droid.rtc.QNCDNStreamingClient;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.QNClientEventListener;
import com.qiniu.droid.rtc.QNConnectionDisconnectedInfo;
import com.qiniu.droid.rtc.QNConnectionState;
import com.qiniu.droid.rtc.QNCustomAudioTrack;
import com.qiniu.droid.rtc.QNCustomAudioTrackConfig;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNCustomVideoTrack;
import com.qiniu.droid.rtc.QNCustomVideoTrackConfig;
import com.qiniu.droid.rtc.QNFileLogHelper;
import com.qiniu.droid.rtc.QNInnerClassUtil;
import com.qiniu.droid.rtc.QNLocalTrack;
import com.qiniu.droid.rtc.QNLogConfig;
import com.qiniu.droid.rtc.QNMediaPlayer;
import com.qiniu.droid.rtc.QNMediaRecorder;
import com.qiniu.droid.rtc.QNMediaRelayState;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNRTCClient;
import com.qiniu.droid.rtc.QNRTCClientConfig;
import com.qiniu.droid.rtc.QNRTCEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRemoteAudioTrack;
import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.QNRenderView;
import com.qiniu.droid.rtc.QNScreenVideoTrack;
import com.qiniu.droid.rtc.QNScreenVideoTrackConfig;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTextureView;
import com.qiniu.droid.rtc.QNUploadLogResultCallback;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.utils.PeerConnectionFactoryUtils;
import com.qiniu.droid.rtc.utils.RTCSdkConfig;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.PeerConnectionFactory;

public class RtcCore {
    /**
     * Log tag used by every RtcLog call in this class.
     */
    private static final String TG = "QNRTCCore";

    /**
     * Set by init and cleared by deinit. getAudioMixer, getEglContext, getContext and setSdkConfig
     * use it without a null check, so calling them before init or after deinit throws
     * NullPointerException.
     */
    public static RtcManager manager;
    /**
     * Holds at most one client: createClient returns null while this is set, and only deinit
     * clears it.
     */
    public static QNRTCClient client;
    /**
     * Lets init and deinit each run once per cycle; a repeated call of either is logged and
     * ignored.
     */
    public static boolean initialized;
    /**
     * Holds at most one CDN client, on the same rule as client: only deinit clears it.
     */
    public static QNCDNStreamingClient cdnClient;
    /**
     * Unlike the clients, recorder and player are replaced on each create call; the previous
     * instance is destroyed first.
     */
    public static QNMediaRecorder recorder;
    public static QNMediaPlayer player;
    /**
     * Filled by addRenderView; deinit releases the surface and texture views and then empties the
     * list.
     */
    public static List<QNRenderView> renderViews = new ArrayList<>();

    public static RtcManager getManager(){
        return manager;
    }

    /**
     * Does nothing when there is no manager, whereas setSdkConfig throws in that case.
     */
    public static void updateSdkConfig(RTCSdkConfig config){
        if (manager != null){
            manager.updateConfig(config);
        }
    }

    /**
     * Not synchronized and does not check for a manager. Any player returned by an earlier call is
     * destroyed here, so callers must drop their old reference.
     */
    public static QNMediaPlayer createMediaPlayer() {
        if (player != null) {
            QNInnerClassUtil.innerDestroyMediaPlayer(player);
        }
        long nativeMediaPlayer = QNRTCNative.d();
        // The long returned by QNRTCNative.d() is wrapped as the new player.
        player = QNInnerClassUtil.innerCreateMediaPlayer(nativeMediaPlayer);
        return player;
    }

    /**
     * Follows the same replace-and-destroy rule as createMediaPlayer, using the handle from
     * QNRTCNative.e().
     */
    public static QNMediaRecorder createMediaRecorder() {
        if (recorder != null) {
            QNInnerClassUtil.innerDestroyMediaRecorder(recorder);
        }
        long nativeMediaRecorder = QNRTCNative.e();
        recorder = QNInnerClassUtil.innerCreateMediaRecorder(nativeMediaRecorder);
        return recorder;
    }

    /**
     * No null check: before init this throws NullPointerException instead of returning null.
     */
    public static AudioMixer getAudioMixer(){
        return manager.getEngine();
    }

    /**
     * getter of mixer instance.
     */
    public static MixSession getMixer() {
        // Returns null before init or after deinit, instead of throwing.
        if (manager == null) {
            RtcLog.d(TG, "Get mixed instance with null manager.");
            return null;
        }
        return manager.getSession();
    }

    /**
     * getter of egl base context.
     */
    public static EglBase.Context getEglContext() {
        return manager.getEglBaseContext();
    }

    /**
     * Tears down dependents before the manager: recorder, player, room client, CDN client, render
     * views, manager, then the native call. Each field is nulled after release so the matching
     * create method can make a new one after the next init.
     */
    public synchronized static void deinit() {
        RtcLog.i(TG, "QNRTCCore deinit");
        if (!initialized) {
            RtcLog.d(TG, "deinit without init QNRTC!");
            return;
        }

        if (recorder != null) {
            QNInnerClassUtil.innerDestroyMediaRecorder(recorder);
            recorder = null;
        }

        if (player != null) {
            QNInnerClassUtil.innerDestroyMediaPlayer(player);
            player = null;
        }

        if (client != null) {
            // leave() is called on the client before its wrapper is destroyed.
            client.leave();
            QNInnerClassUtil.innerDestroyClient(client);
            client = null;
        }

        if (cdnClient != null) {
            QNInnerClassUtil.innerDestroyCDNClient(cdnClient);
            cdnClient = null;
        }

        // Only surface and texture views are released; any other render view type is dropped from
        // the list without release.
        for (QNRenderView view : renderViews) {
            if (view instanceof QNSurfaceView) {
                ((QNSurfaceView) view).release();
            } else if (view instanceof QNTextureView) {
                ((QNTextureView) view).release();
            }
        }
        renderViews.clear();

        // Once the manager is null, events already posted by ClientListenerProxy fail canDispatch
        // and are dropped.
        if (manager != null) {
            manager.destroy();
            manager = null;
        }

        QNRTCNative.f();
        // Cleared last, so a later init runs its full setup again.
        initialized = false;
    }

    /**
     * getter of current context.
     */
    public static Context getContext() {
        return manager.getContext();
    }

    /**
     * A second call while initialized is ignored, even with different settings or listener. A null
     * rtcSetting is replaced by default settings, and context must not be null.
     */
    public synchronized static void init(Context context, QNRTCSetting rtcSetting, QNRTCEventListener eventListener) {
        if (initialized) {
            RtcLog.d(TG, "Already init QNRTC!");
            return;
        }
        // The manager and native setup receive the application context, not the context passed in.
        Context appContext = context.getApplicationContext();
        if (rtcSetting == null) {
            rtcSetting = new QNRTCSetting();
        }

        // 基础信息初始化
        manager = new RtcManager(appContext, rtcSetting);
        manager.setEventListener(eventListener);

        // 初始化和配置 log 系统
        QNLogConfig logConfig = new QNLogConfig(appContext);
        // WebRTC debug output is chosen by matching ordinals: a log level with ordinal 2 selects
        // the third Logging.Severity constant. An IllegalStateException here is printed and init
        // continues.
        try {
            PeerConnectionFactory.enableLogToDebugOutput(Logging.Severity.values()[logConfig.getLogLevel().ordinal()]);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // native 层与 Java 互通
        QNRTCNative.a(rtcSetting, appContext.getFilesDir().getPath(), BitmapBuffers.forContext(appContext),
                new PeerConnectionFactoryUtils.Builder()
                        .setContext(appContext)
                        .setSetting(rtcSetting));
        // Two platform event objects are sent through QNRTCNative.b after the native setup call
        // above and before the log config is passed on.
        QNRTCNative.b(PlatformEvent.PlatformEventType.BaseInfo, new PlatformEvent.EventBaseInfo());
        QNRTCNative.b(PlatformEvent.PlatformEventType.PlatInfo, new PlatformEvent.EventPlatformInfoForConfig());
        QNRTCNative.a(logConfig);
        // The feature probe's library directory changes only when the settings name a custom one.
        if (rtcSetting.getCustomSharedLibraryDir() != null) {
            FeatureProbe.getInstance().setLibraryDir(rtcSetting.getCustomSharedLibraryDir());
        }

        // print WebRTC branch and commit.
        RtcLog.i(TG, "QNRTCCore init, version: WebRTC-c7aebe635e96;QNDroidRTC-a3cb407;" + QNRTCNative.g());

        // getContext works here only because manager was assigned earlier in this method.
        QCrash.init(getContext());
        // These three native library names are attached only to the first crash config. The second
        // config covers the org.webrtc package and has no library names.
        List<String> soNames = new ArrayList<>();
        soNames.add("libqndroid_amix.so");
        soNames.add("libqndroid_beauty.so");
        soNames.add("libqndroid_rtc.so");

        Config webRtcConfig =
                new Config()
                        .setPackageName("com.qiniu.droid")
                        .setVersion("6.4.0")
                        .setReportUrl("https://crash-report.example/logstores/crash/track")
                        .addSoNames(soNames);
        Config javaWebrtcConfig =
                new Config()
                        .setPackageName("org.webrtc")
                        .setVersion("6.4.0")
                        .setReportUrl("https://crash-report.example/logstores/crash/track");
        QCrash.addConfig(webRtcConfig);
        QCrash.addConfig(javaWebrtcConfig);

        // Set only after every step above has run. If an earlier step throws, the flag stays false
        // and the next init starts over with a new manager.
        initialized = true;
    }

    /**
     * Returns null before init or while a CDN client exists. A second CDN client needs a deinit
     * and init cycle first.
     */
    public synchronized static QNCDNStreamingClient createCdnClient() {
        if (cdnClient != null || manager == null) {
            RtcLog.d(TG, "Create cdn streaming client with manager " + manager + ", client " + cdnClient);
            return null;
        }

        long nativeCdnClient = QNRTCNative.c();
        cdnClient = QNInnerClassUtil.innerCreateCDNClient(nativeCdnClient);
        return cdnClient;
    }

    /**
     * set audio mute.
     * @param enable enable|disable audio mute
     */
    public synchronized static void setMute(boolean enable) {
        if (manager == null) {
            RtcLog.d(TG, "Set mute with null manager.");
            return;
        }
        // The flag is inverted: setMute(true) calls setAudioEnabled(false).
        manager.setAudioEnabled(!enable);
    }

    /**
     * setter of log file switch status.
     * @param enable enable|disable the log file in the local sandbox.
     */
    public static void setLogFileEnabled(boolean enable) {
        // Same as setLogFilePath(enable, null).
        QNFileLogHelper.getInstance().setLogFileEnabled(enable, null);
    }

    /**
     * 初始化内部配置参数
     */
    public static void setSdkConfig(RTCSdkConfig config) {
        // No null check: throws NullPointerException before init, unlike updateSdkConfig.
        manager.init(config);
    }

    /**
     * Returns null before init or while a client exists. Events from the new client reach
     * eventListener only through the proxy built below.
     */
    public synchronized static QNRTCClient createClient(QNRTCClientConfig config, QNClientEventListener eventListener) {
        if (client != null || manager == null) {
            RtcLog.d(TG, "Create client with manager " + manager + ", client " + client);
            return null;
        }

        // The proxy captures the manager's session id at creation, so its events are dropped once
        // the manager no longer reports that id as valid.
        long nativeClient = QNRTCNative.a(config, new ClientListenerProxy(eventListener, new Handler(Looper.getMainLooper()), manager.getSessionId()));
        client = QNInnerClassUtil.innerCreateRTCClient(nativeClient);
        return client;
    }

    /**
     * Wraps the caller's listener. Each callback is posted to the handler and checked only when
     * the posted task runs, so events queued before deinit or a session change are dropped rather
     * than delivered late.
     */
    private static class ClientListenerProxy implements QNClientEventListener {
        public final QNClientEventListener listener;
        public final Handler handler;
        public final long clientId;

        /**
         * Delivery needs three things: a listener (null means every event is dropped), a live
         * manager, and a manager that still accepts this proxy's session id.
         */
        public boolean canDispatch() {
            return listener != null && RtcCore.getManager() != null && RtcCore.getManager().isSessionValid(clientId);
        }

        public ClientListenerProxy(QNClientEventListener listener, Handler handler, long clientId) {
            this.listener = listener;
            this.handler = handler;
            this.clientId = clientId;
        }

        @Override
        public void onUserJoined(String userId, String userData) {
            // Posting runs every callback on the main looper thread, in the order the events
            // arrived.
            handler.post(() -> {
                if (canDispatch()) {
                    listener.onUserJoined(userId, userData);
                }
            });
        }

        @Override
        public void onUserReconnecting(String userId) {
            handler.post(() -> {
                if (canDispatch()) {
                    listener.onUserReconnecting(userId);
                }
            });
        }

        @Override
        public void onUserReconnected(String userId) {
            handler.post(() -> {
                if (canDispatch()) {
                    listener.onUserReconnected(userId);
                }
            });
        }

        @Override
        public void onUserLeft(String userId) {
            handler.post(() -> {
                if (canDispatch()) {
                    listener.onUserLeft(userId);
                }
            });
        }

        @Override
        public void onUserPublished(String userId, List<QNRemoteTrack> tracks) {
            handler.post(() -> {
                if (canDispatch()) {
                    listener.onUserPublished(userId, tracks);
                }
            });
        }

        @Override
        public void onUserUnpublished(String userId, List<QNRemoteTrack> tracks) {
            handler.post(() -> {
                if (canDispatch()) {
                    listener.onUserUnpublished(userId, tracks);
                }
            });
        }

        @Override
        public void onSubscribed(String userId, List<QNRemoteAudioTrack> audioTracks, List<QNRemoteVideoTrack> videoTracks) {
            handler.post(() -> {
                if (canDispatch()) {
                    listener.onSubscribed(userId, audioTracks, videoTracks);
                }
            });
        }

        @Override
        public void onConnectionStateChanged(QNConnectionState connectionState, QNConnectionDisconnectedInfo info) {
            handler.post(() -> {
                if (canDispatch()) {
                    listener.onConnectionStateChanged(connectionState, info);
                }
            });
        }

        @Override
        public void onMessageReceived(QNCustomMessage customMessage) {
            handler.post(() -> {
                if (canDispatch()) {
                    listener.onMessageReceived(customMessage);
                }
            });
        }

        @Override
        public void onMediaRelayStateChanged(String roomName, QNMediaRelayState state) {
            handler.post(() -> {
                if (canDispatch()) {
                    listener.onMediaRelayStateChanged(roomName, state);
                }
            });
        }

        @Override
        public void onUserVolumeIndication(List<QNAudioVolumeInfo> volumeList) {
            handler.post(() -> {
                if (canDispatch()) {
                    listener.onUserVolumeIndication(volumeList);
                }
            });
        }
    }

    /**
     * addRenderView
     * @param view render view
     */
    public static void addRenderView(QNRenderView view) {
        // Not synchronized and not checked for duplicates or null. Views stay in the list until
        // deinit.
        renderViews.add(view);
    }

    /**
     * The five track factories below return null before init or after deinit; otherwise the
     * manager builds the track.
     */
    public synchronized static QNMicrophoneAudioTrack createMicrophoneTrack(QNMicrophoneAudioTrackConfig config) {
        if (manager == null) {
            RtcLog.d(TG, "Create track with null manager.");
            return null;
        }

        return manager.createMicrophoneAudioTrack(config);
    }

    public synchronized static QNCustomAudioTrack createCustomAudioTrack(QNCustomAudioTrackConfig config) {
        if (manager == null) {
            RtcLog.d(TG, "Create track with null manager.");
            return null;
        }
        return manager.createCustomAudioTrack(config);
    }

    public synchronized static QNCameraVideoTrack createCameraTrack(QNCameraVideoTrackConfig config) {
        if (manager == null) {
            RtcLog.d(TG, "Create track with null manager.");
            return null;
        }

        return manager.createCameraVideoTrack(config);
    }

    public synchronized static QNScreenVideoTrack createScreenTrack(QNScreenVideoTrackConfig config) {
        if (manager == null) {
            RtcLog.d(TG, "Create track with null manager.");
            return null;
        }
        return manager.createScreenVideoTrack(config);
    }

    public synchronized static QNCustomVideoTrack createCustomVideoTrack(QNCustomVideoTrackConfig config) {
        if (manager == null) {
            RtcLog.d(TG, "Create track with null manager.");
            return null;
        }
        return manager.createCustomVideoTrack(config);
    }

    public synchronized static void publishLocalTrack(QNLocalTrack track) {
        if (manager != null) {
            manager.removeTrack(track);
        }
    }

    /**
     * The three mixer factories below return null and log when there is no manager.
     */
    public synchronized static QNAudioMusicMixer createMusicMixer(String id, QNAudioMusicMixerListener listener) {
        if (manager == null) {
            RtcLog.d(TG, "Create QNAudioMusicMixer with null manager.");
            return null;
        }
        return manager.createMusicMixer(id, listener);
    }

    public synchronized static QNAudioEffectMixer createEffectMixer(QNAudioEffectMixerListener listener) {
        if (manager == null) {
            RtcLog.d(TG, "Create QNAudioEffectMixer with null manager.");
            return null;
        }
        return manager.createEffectMixer(listener);
    }

    public synchronized static QNAudioSourceMixer createSourceMixer(QNAudioSourceMixerListener listener) {
        if (manager == null) {
            RtcLog.d(TG, "Create QNAudioSourceMixer with null manager.");
            return null;
        }
        return manager.createSourceMixer(listener);
    }

    /**
     * Ignored without any log when there is no manager, unlike the other setters.
     */
    public static void setAudioScene(QNAudioScene audioScene) {
        if (manager != null) {
            manager.setAudioScene(audioScene);
        }
    }

    public synchronized static void setAudioRoute(boolean enableSpeaker) {
        if (manager == null) {
            RtcLog.d(TG, "Set audio route with null manager.");
            return;
        }
        manager.setVideoEnabled(enableSpeaker);
    }

    /**
     * A null log level maps to LS_NONE, which turns WebRTC debug output off. Unlike init, an
     * IllegalStateException from enableLogToDebugOutput is not caught here. The config is then
     * passed to the native layer.
     */
    public static void setLogConfig(QNLogConfig config) {
        PeerConnectionFactory.enableLogToDebugOutput(config.getLogLevel() != null
                ? Logging.Severity.values()[config.getLogLevel().ordinal()] : Logging.Severity.LS_NONE);
        QNRTCNative.a(config);
    }

    /**
     * Needs no manager; the path and callback go straight to the native call.
     */
    public static void uploadLog(String logFilePath, QNUploadLogResultCallback callback) {
        QNRTCNative.a(logFilePath, callback);
    }

    /**
     * 设置混音后的可订阅的音频监听
     */
    public static void setMixedAudioListener(QNAudioFrameListener listener) {
        // Logs and does nothing before init.
        if (manager == null) {
            RtcLog.d(TG, "Set mixed listener with null manager.");
            return;
        }
        manager.setAudioFrameListener(listener);
    }

    /**
     * 设置当前日志文件路径
     *
     * @param enable   enable|disable the log file in the local sandbox.
     * @param filePath customizing file path.
     */
    public static void setLogFilePath(boolean enable, String filePath) {
        // The file helper stores enable together with filePath; setLogFileEnabled passes null as
        // the path.
        QNFileLogHelper.getInstance().setLogFileEnabled(enable, filePath);
    }

    /**
     * 自定义保存最多日志文件数量
     *
     * @param maxCount maximum number of log files, must be greater than 0
     */
    public static void setLogFileMaxCount(int maxCount) {
        // Zero or a negative count is logged as an error and not forwarded, so the current maximum
        // stays in force.
        if (maxCount <= 0) {
            RtcLog.e(TG, "Log file count can not less than or equal to 0");
        } else {
            QNFileLogHelper.getInstance().setLogFileMaxCount(maxCount);
        }
    }
}
