/*
 * Holds the core SDK objects for one manager lifetime: the engine, a session created on first use,
 * every local track it creates, at most one mixer of each of three kinds, a shared EGL base, and
 * observers for network type and audio route. The constructor loads the native library, and init
 * must run next because engine is only assigned there; until then, methods that call engine throw
 * NullPointerException. destroy tears everything down under the instance lock and resets
 * sessionId, which isSessionValid compares against. Network type changes go to QNRTCNative.b only
 * when the type differs, and audio route changes are re-posted to the main looper before reaching
 * the event listener.
 */
package rtc.manager;

import rtc.sdk.internal.core.log.RtcLog;

import rtc.sdk.internal.core.media.engine.AudioRouteListener;
import rtc.sdk.internal.core.media.engine.RtcEngine;
import rtc.sdk.internal.core.media.engine.RtcSession;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNAudioEffectMixer;
import com.qiniu.droid.rtc.QNAudioEffectMixerListener;
import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNAudioMusicMixer;
import com.qiniu.droid.rtc.QNAudioMusicMixerListener;
import com.qiniu.droid.rtc.QNAudioScene;
import com.qiniu.droid.rtc.QNAudioSourceMixer;
import com.qiniu.droid.rtc.QNAudioSourceMixerListener;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.QNCustomAudioTrack;
import com.qiniu.droid.rtc.QNCustomAudioTrackConfig;
import com.qiniu.droid.rtc.QNCustomVideoTrack;
import com.qiniu.droid.rtc.QNCustomVideoTrackConfig;
import com.qiniu.droid.rtc.QNLocalTrack;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNRTCEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNScreenVideoTrack;
import com.qiniu.droid.rtc.QNScreenVideoTrackConfig;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.renderer.audio.RTCAudioEffectMixer;
import com.qiniu.droid.rtc.renderer.audio.RTCAudioMusicMixer;
import com.qiniu.droid.rtc.renderer.audio.RTCAudioSourceMixer;
import com.qiniu.droid.rtc.track.CameraVideoTrackImpl;
import com.qiniu.droid.rtc.track.CustomAudioTrackImpl;
import com.qiniu.droid.rtc.track.CustomVideoTrackImpl;
import com.qiniu.droid.rtc.track.MicrophoneAudioTrackImpl;
import com.qiniu.droid.rtc.track.ScreenVideoTrackImpl;
import com.qiniu.droid.rtc.utils.RTCSdkConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.webrtc.EglBase;
import org.webrtc.NativeLibrary;
import org.webrtc.NetworkMonitor;
import org.webrtc.NetworkMonitorAutoDetect;

/**
 * 总管理类，管理SDK核心模块的实例。
 * <ul>
 *     <li>RtcEngine</li>
 *     <li>RtcSession</li>
 * </ul>
 */
public class RtcManager {
    /**
     * Tag passed to every RtcLog call in this class.
     */
    private static final String TAG = "RTCManager";

    private final Handler mainHandler;
    private QNRTCEventListener eventListener;
    private final List<QNLocalTrack> tracks;
    private Context context;
    private RTCAudioMusicMixer musicMixer;
    private RTCAudioEffectMixer effectMixer;
    private RTCAudioSourceMixer sourceMixer;
    private RtcEngine engine;
    private final QNRTCSetting settings;
    private QNAudioFrameListener audioFrameListener;
    private NetworkMonitorAutoDetect.ConnectionType networkType;
    private ConnectionObserver networkObserver;
    /**
     * Volatile because removeTrack reads it without the lock that destroy holds while setting it.
     */
    private volatile boolean destroyed;
    private long sessionId;
    /**
     * Created once in the constructor and released in destroy; getEglBaseContext hands out its
     * context to callers.
     */
    private final EglBase eglBase;
    private RtcSession session;

    public RtcManager(Context context, QNRTCSetting settings) {
        this.destroyed = false;
        this.eglBase = EglBase.create();
        this.tracks = new ArrayList<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context.getApplicationContext();
        this.settings = settings;
        // A random id tags this manager's lifetime; destroy resets it to 0 so that callers
        // holding the old id fail isSessionValid afterwards.
        this.sessionId = new Random().nextLong();
        // With a custom directory such as /data/libs this gives /data/libs/libqndroid_rtc.so, a
        // full file path; with none it is the bare name qndroid_rtc.
        String sharedLibraryPath = settings.getCustomSharedLibraryDir() == null ? "qndroid_rtc" : settings.getCustomSharedLibraryDir() + File.separator + "libqndroid_rtc.so";
        NativeLibrary.initialize(new NativeLibrary.DefaultLoader(), sharedLibraryPath);
    }

    /**
     * Synchronized with getSessionId and isSessionValid, so a validity check sees either the old
     * id or 0, never a partly torn-down state.
     */
    public synchronized void destroy() {
        // Set first so that removeTrack ignores calls from here on; the loop below iterates
        // tracks, and a removal during that iteration would throw ConcurrentModificationException.
        destroyed = true;

        if (session != null) {
            // The session is stopped before it is released, then dropped so this manager no longer
            // holds it.
            session.stop();
            session.release();
            session = null;
        }

        NetworkMonitor.getInstance().stopMonitoring();
        NetworkMonitor.getInstance().removeObserver(networkObserver);
        // Despite the name, this also releases the engine; the engine field itself is left set.
        this.detachEngineListener();
        for (QNLocalTrack track : tracks) {
            track.destroy();
        }
        this.tracks.clear();
        this.releaseEffectMixer();
        this.releaseMusicMixer();
        // The three mixers are released in the order effect, music, source; each release is a
        // no-op if that mixer was never created.
        this.releaseSourceMixer();
        this.eglBase.release();
        this.sessionId = 0L;
        RtcLog.info(TAG, "destroy()");
    }

    public Context getContext() {
        return this.context;
    }

    public RtcEngine getEngine() {
        return engine;
    }

    /**
     * 获取RTC会话实例，首次调用时创建。
     * @return RTC 会话实例。
     */
    public RtcSession getSession() {
        // Not synchronized, and it needs init to have set engine; it reuses the engine's signaling
        // object for the new session.
        if (session == null) {
            session = new RtcSession(engine.getSignaling(), engine);
        }
        return session;
    }

    public synchronized long getSessionId() {
        return sessionId;
    }

    public EglBase.Context getEglBaseContext() {
        return this.eglBase.getEglBaseContext();
    }

    private void detachEngineListener() {
        if (this.engine != null) {
            // The route listener is cleared before the engine is released.
            this.engine.setAudioRouteListener((AudioRouteListener) null);
            this.engine.release();
        }
    }

    public void setVideoEnabled(boolean enabled) {
        engine.setVideoEnabled(enabled);
    }

    public void setAudioEnabled(boolean enabled) {
        engine.setAudioEnabled(enabled);
    }

    public void updateConfig(RTCSdkConfig config) {
        engine.updateConfig(config);
    }

    /**
     * Must be called once before any method that uses engine.
     */
    public void init(RTCSdkConfig sdkConfig) {
        this.createEngine(sdkConfig);
        this.networkObserver = new ConnectionObserver();
        // The observer is registered before monitoring starts, so it is already in place when the
        // first connection type is reported.
        NetworkMonitor.getInstance().addObserver(this.networkObserver);
        NetworkMonitor.getInstance().startMonitoring(this.context);
    }

    private void createEngine(RTCSdkConfig sdkConfig) {
        this.engine = RtcEngine.create(context, this.settings, sdkConfig);
        // The route listener is attached before initialize runs.
        this.engine.setAudioRouteListener(new AudioRouteObserver());
        this.engine.initialize();
    }

    private void releaseSourceMixer() {
        if (this.sourceMixer != null) {
            // The value from c() is read before b() is called, then passed to QNRTCNative.c;
            // nulling the field makes a second release a no-op.
            long audioNativeHandle = this.sourceMixer.c();
            this.sourceMixer.b();
            QNRTCNative.c(audioNativeHandle);
            this.sourceMixer = null;
        }
    }

    private void releaseMusicMixer() {
        if (this.musicMixer != null) {
            // Same release steps as the source mixer, but the value goes to QNRTCNative.b instead
            // of c.
            long audioNativeHandle = this.musicMixer.c();
            this.musicMixer.b();
            QNRTCNative.b(audioNativeHandle);
            this.musicMixer = null;
        }
    }

    /**
     * A non-null track gets a(engine, config) and joins tracks so destroy cleans it up; a null
     * result is logged and returned to the caller unchanged.
     */
    public QNMicrophoneAudioTrack createMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig config) {
        MicrophoneAudioTrackImpl track = QNRTCNative.a(config);
        if (track != null) {
            track.a(engine, config);
            this.tracks.add(track);
        } else {
            RtcLog.warn(TAG, "create MicrophoneAudioTrack fail!");
        }
        return track;
    }

    public QNCustomAudioTrack createCustomAudioTrack(QNCustomAudioTrackConfig config) {
        CustomAudioTrackImpl track = QNRTCNative.a(config);
        if (track != null) {
            // Unlike the microphone track, only the engine is passed here; the three video track
            // factories below pass neither.
            track.a(engine);
            this.tracks.add(track);
        } else {
            RtcLog.warn(TAG, "create CustomAudioTrack fail!");
        }
        return track;
    }

    /**
     * Video tracks are only recorded in tracks; nothing else is attached to them here.
     */
    public QNCameraVideoTrack createCameraVideoTrack(QNCameraVideoTrackConfig config) {
        CameraVideoTrackImpl track = QNRTCNative.a(config);
        if (track != null) {
            this.tracks.add(track);
        } else {
            RtcLog.warn(TAG, "create CameraVideoTrack fail!");
        }
        return track;
    }

    public QNScreenVideoTrack createScreenVideoTrack(QNScreenVideoTrackConfig config) {
        ScreenVideoTrackImpl track = QNRTCNative.a(config);
        if (track != null) {
            this.tracks.add(track);
        } else {
            RtcLog.warn(TAG, "create ScreenVideoTrack fail!");
        }
        return track;
    }

    public QNCustomVideoTrack createCustomVideoTrack(QNCustomVideoTrackConfig config) {
        CustomVideoTrackImpl track = QNRTCNative.a(config);
        if (track != null) {
            this.tracks.add(track);
        } else {
            RtcLog.warn(TAG, "create CustomVideoTrack fail!");
        }
        return track;
    }

    public QNAudioMusicMixer createMusicMixer(String musicPath, QNAudioMusicMixerListener listener) {
        // Any previous music mixer is released first, so at most one exists; the listener is bound
        // at construction, then the value from QNRTCNative.a(musicPath, mixer) is handed back to
        // the mixer through a().
        this.releaseMusicMixer();
        this.musicMixer = new RTCAudioMusicMixer(listener);
        this.musicMixer.a(QNRTCNative.a(musicPath, this.musicMixer));
        return this.musicMixer;
    }

    public QNAudioEffectMixer createEffectMixer(QNAudioEffectMixerListener listener) {
        // Same replace-then-create steps as the music mixer, without a file path.
        this.releaseEffectMixer();
        this.effectMixer = new RTCAudioEffectMixer(listener);
        this.effectMixer.a(QNRTCNative.a(this.effectMixer));
        return this.effectMixer;
    }

    public QNAudioSourceMixer createSourceMixer(QNAudioSourceMixerListener listener) {
        // Same replace-then-create steps; the earlier source mixer is released before the new one
        // is built.
        this.releaseSourceMixer();
        this.sourceMixer = new RTCAudioSourceMixer(listener);
        this.sourceMixer.a(QNRTCNative.a(this.sourceMixer));
        return this.sourceMixer;
    }

    private void releaseEffectMixer() {
        if (this.effectMixer != null) {
            // Same release steps as the other mixers, with the value going to QNRTCNative.a.
            long audioNativeHandle = this.effectMixer.c();
            this.effectMixer.b();
            QNRTCNative.a(audioNativeHandle);
            this.effectMixer = null;
        }
    }

    public void removeTrack(QNLocalTrack track) {
        // After destroy, removals are ignored because destroy itself clears the list.
        if (tracks != null && !destroyed) {
            tracks.remove(track);
        }
    }

    public void setEventListener(QNRTCEventListener listener) {
        // Read each time a route change is dispatched, so a listener set later takes effect for
        // later events.
        this.eventListener = listener;
    }

    public void setAudioScene(QNAudioScene qnAudioScene) {
        engine.setAudioScene(qnAudioScene);
    }

    public synchronized boolean isSessionValid(long sessionId) {
        // Returns true only while the given id matches the current one; after destroy the current
        // id is 0.
        return sessionId == this.sessionId;
    }

    public void setAudioFrameListener(QNAudioFrameListener listener) {
        // Passing null unregisters the listener that was stored earlier. A new non-null listener
        // replaces the previous one, which is removed from the engine first.
        if (listener == null) {
            // With no listener stored yet, this passes null to removeAudioFrameListener.
            engine.removeAudioFrameListener(audioFrameListener);
            audioFrameListener = null;
            return;
        }
        if (audioFrameListener != null) {
            engine.removeAudioFrameListener(audioFrameListener);
        }
        this.audioFrameListener = listener;
        engine.addAudioFrameListener(listener);
    }

    /**
     * Invoked by NetworkMonitor with each reported connection type.
     */
    private class ConnectionObserver implements NetworkMonitor.NetworkObserver {
        @Override
        public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType) {
            // report only when the network type actually changes
            if ((networkType == null || !networkType.equals(connectionType))) {
                // The first report always passes the check because networkType starts null; a
                // later report of the same type, for example WIFI then WIFI again, is not
                // forwarded.
                PlatformEvent.EventNetworkType eventNetworkType = new PlatformEvent.EventNetworkType(connectionType);
                QNRTCNative.b(PlatformEvent.PlatformEventType.NetworkType, eventNetworkType);
            }
            // Updated on every call, even when nothing was reported.
            networkType = connectionType;
        }
    }

    private class AudioRouteObserver implements AudioRouteListener {

        @Override
        public void onAudioRouteChanged(final QNAudioDevice curRoute) {
            // The route change may arrive on another thread; it is re-posted to the main looper so
            // the event listener always runs there.
            mainHandler.post(() -> dispatchAudioRouteChanged(curRoute));
        }

        private void dispatchAudioRouteChanged(QNAudioDevice curRoute) {
            // A null listener means the route change is silently dropped.
            if (eventListener != null) {
                eventListener.onAudioRouteChanged(curRoute);
            }
        }
    }
}
