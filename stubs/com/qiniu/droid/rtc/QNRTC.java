/*
 * Stand-in for the Qiniu RTC SDK's engine entry QNRTC. The engine is native and can't run here,
 * so this is a room with no media: init and the settings are accepted; the microphone track is a
 * track that records nothing; the music mixer plays nothing (its states are reported, and its
 * position, which stays 0, as it starts mixing; it never completes). createClient gives a client that
 * joins (CONNECTING, then CONNECTED), publishes the tracks it is given, starts, updates and stops
 * live streams and changes roles, reporting each through the listeners and callbacks it is given;
 * a leave ends DISCONNECTED with the LEAVE reason. Nobody else is in the room. A media relay
 * (to another room) fails. Reports are posted to the main looper, as the SDK delivers its events,
 * never from inside the call.
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QNRTC {
    /** Error code of the failures the stand-in reports (a media relay). */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = -1;
    static final String ENGINE_NOT_AVAILABLE = "Qiniu RTC engine is not available";
    /** The one local user of the room. */
    static final String LOCAL_USER = "local";
    /** Error code of a publish or a live stream asked for before the room is joined. */
    static final int ERROR_NOT_CONNECTED = -2;
    private static int sTrackCount;
    /** Any non-zero value: QNRTCClient's constructor takes no zero handle. */
    private static final long PLACEHOLDER_HANDLE = -1;

    private QNRTC() {
    }

    /**
     * init does nothing here, so the context, setting and listener are dropped and no engine
     * exists; in the Qiniu SDK it sets up the native RTC engine that later clients and tracks rely
     * on.
     */
    public static void init(Context context, QNRTCSetting setting, QNRTCEventListener listener) {
    }

    /**
     * deinit is empty here; in the SDK it releases the engine that init set up.
     */
    public static void deinit() {
    }

    public static void setLogConfig(QNLogConfig config) {
    }

    public static QNRTCClient createClient(QNClientEventListener listener) {
        return new NoMediaClient(listener);
    }

    public static QNMicrophoneAudioTrack createMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig config) {
        // Only the config's tag is read; no other setting of the config is used, and nothing opens
        // the device microphone, unlike the SDK's track, which captures audio from it.
        return new SilentMicrophoneTrack(config == null ? null : config.getTag());
    }

    public static QNAudioMusicMixer createAudioMusicMixer(String musicPath, QNAudioMusicMixerListener listener) {
        // The music path is ignored: no file is opened or checked here, whereas the SDK's mixer
        // plays the file at that path into the mixed audio.
        return new SilentMusicMixer(listener);
    }

    /**
     * The route is ignored here; the SDK switches audio output between the speakerphone and the
     * earpiece.
     */
    public static void setAudioRouteToSpeakerphone(boolean toSpeakerphone) {
    }

        /**
     * A client with no native client behind it. QNRTCClient refuses a zero handle, so the handle
     * is cleared right after construction: every call not overridden here takes QNRTCClient's own
     * "invalid native handle" path (logged, no effect, empty answers). The room's calls are
     * answered here: the connection state, the published tracks and the live streams.
     */
    static final class NoMediaClient extends QNRTCClient {
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private final QNClientEventListener mEventListener;
        private QNLiveStreamingListener mStreamingListener;
        private volatile QNConnectionState mState = QNConnectionState.DISCONNECTED;
        private final List<QNTrack> mPublished = new ArrayList<>();
        private final Set<String> mStreams = new HashSet<>();

        NoMediaClient(QNClientEventListener listener) {
            super(PLACEHOLDER_HANDLE);
            nativeClient = 0;
            mEventListener = listener;
        }

        @Override
        public void join(String roomToken, String userData) {
            if (mState != QNConnectionState.DISCONNECTED) {
                return;
            }
            // Both states are set at once, without contacting any server and whatever the token;
            // the SDK joins asynchronously, and a bad token or network error can end in a failure
            // instead of CONNECTED.
            changeState(QNConnectionState.CONNECTING, null);
            changeState(QNConnectionState.CONNECTED, null);
        }

        @Override
        public void leave() {
            if (mState == QNConnectionState.DISCONNECTED) {
                return;
            }
            synchronized (mPublished) {
                mPublished.clear();
            }
            mStreams.clear();
            changeState(QNConnectionState.DISCONNECTED,
                    new QNConnectionDisconnectedInfo(QNConnectionDisconnectedInfo.Reason.LEAVE, 0, ""));
        }

        private void changeState(QNConnectionState state, QNConnectionDisconnectedInfo info) {
            mState = state;
            if (mEventListener != null) {
                mMainHandler.post(() -> mEventListener.onConnectionStateChanged(state, info));
            }
        }

        @Override
        public QNConnectionState getConnectionState() {
            return mState;
        }

        @Override
        public void publish(QNPublishResultCallback callback, List<QNLocalTrack> tracks) {
            if (mState != QNConnectionState.CONNECTED) {
                if (callback != null) {
                    mMainHandler.post(() -> callback.onError(ERROR_NOT_CONNECTED, "publish before the room is joined"));
                }
                return;
            }
            synchronized (mPublished) {
                if (tracks != null) {
                    for (QNLocalTrack track : tracks) {
                        if (track != null && !mPublished.contains(track)) {
                            mPublished.add(track);
                        }
                    }
                }
            }
            if (callback != null) {
                mMainHandler.post(callback::onPublished);
            }
        }

        @Override
        public void unpublish(List<QNLocalTrack> tracks) {
            synchronized (mPublished) {
                if (tracks != null) {
                    mPublished.removeAll(tracks);
                }
            }
        }

        @Override
        public List<QNTrack> getPublishedTracks() {
            synchronized (mPublished) {
                return new ArrayList<>(mPublished);
            }
        }

        @Override
        public void setLiveStreamingListener(QNLiveStreamingListener listener) {
            super.setLiveStreamingListener(listener);
            mStreamingListener = listener;
        }

        @Override
        public void startLiveStreaming(QNDirectLiveStreamingConfig config) {
            super.startLiveStreaming(config);
            if (config != null && (config.getAudioTrack() != null || config.getVideoTrack() != null)) {
                startStream(config.getStreamID());
            }
        }

        @Override
        public void startLiveStreaming(QNTranscodingLiveStreamingConfig config) {
            super.startLiveStreaming(config);
            if (config != null) {
                startStream(config.getStreamID());
            }
        }

        private void startStream(String streamID) {
            if (mState != QNConnectionState.CONNECTED) {
                reportStreamError(streamID, QNLiveStreamingErrorInfo.Type.START, "start live streaming before the room is joined");
                return;
            }
            mStreams.add(String.valueOf(streamID));
            QNLiveStreamingListener listener = mStreamingListener;
            if (listener != null) {
                mMainHandler.post(() -> listener.onStarted(streamID));
            }
        }

        @Override
        public void stopLiveStreaming(QNDirectLiveStreamingConfig config) {
            super.stopLiveStreaming(config);
            if (config != null) {
                stopStream(config.getStreamID());
            }
        }

        @Override
        public void stopLiveStreaming(QNTranscodingLiveStreamingConfig config) {
            super.stopLiveStreaming(config);
            if (config != null) {
                stopStream(config.getStreamID());
            }
        }

        private void stopStream(String streamID) {
            QNLiveStreamingListener listener = mStreamingListener;
            if (mStreams.remove(String.valueOf(streamID)) && listener != null) {
                mMainHandler.post(() -> listener.onStopped(streamID));
            }
        }

        @Override
        public void setTranscodingLiveStreamingTracks(String streamID, List<QNTranscodingLiveStreamingTrack> transcodingTracks) {
            super.setTranscodingLiveStreamingTracks(streamID, transcodingTracks);
            reportTracksUpdated(streamID, transcodingTracks);
        }

        @Override
        public void removeTranscodingLiveStreamingTracks(String streamID, List<QNTranscodingLiveStreamingTrack> transcodingTracks) {
            super.removeTranscodingLiveStreamingTracks(streamID, transcodingTracks);
            reportTracksUpdated(streamID, transcodingTracks);
        }

        private void reportTracksUpdated(String streamID, List<QNTranscodingLiveStreamingTrack> transcodingTracks) {
            QNLiveStreamingListener listener = mStreamingListener;
            if (transcodingTracks != null && !transcodingTracks.isEmpty() && listener != null
                    && mStreams.contains(String.valueOf(streamID))) {
                mMainHandler.post(() -> listener.onTranscodingTracksUpdated(streamID));
            }
        }

        private void reportStreamError(String streamID, QNLiveStreamingErrorInfo.Type type, String message) {
            QNLiveStreamingListener listener = mStreamingListener;
            if (listener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(type, ERROR_NOT_CONNECTED, message);
                mMainHandler.post(() -> listener.onError(streamID, errorInfo));
            }
        }

        @Override
        public void setClientRole(QNClientRole role, QNClientRoleResultCallback callback) {
            super.setClientRole(role, callback);
            if (callback != null) {
                mMainHandler.post(() -> callback.onResult(role));
            }
        }

        @Override
        public void startMediaRelay(QNMediaRelayConfiguration configuration, QNMediaRelayResultCallback callback) {
            super.startMediaRelay(configuration, callback);
            reportRelayFailed(callback);
        }

        @Override
        public void stopMediaRelay(QNMediaRelayResultCallback callback) {
            super.stopMediaRelay(callback);
            reportRelayFailed(callback);
        }

        @Override
        public void updateMediaRelay(QNMediaRelayConfiguration configuration, QNMediaRelayResultCallback callback) {
            super.updateMediaRelay(configuration, callback);
            reportRelayFailed(callback);
        }

        private void reportRelayFailed(QNMediaRelayResultCallback callback) {
            if (callback != null) {
                mMainHandler.post(() -> callback.onError(ERROR_ENGINE_NOT_AVAILABLE, ENGINE_NOT_AVAILABLE));
            }
        }
    }

    /** A microphone track that records nothing; volume, mute and recording are plain state. */
    static final class SilentMicrophoneTrack implements QNMicrophoneAudioTrack {
        private final String mTrackID;
        private final String mTag;
        private volatile double mVolume = 1.0;
        private volatile float mPlayingVolume = 1.0f;
        private volatile boolean mMuted;
        private volatile boolean mEarMonitor;

        SilentMicrophoneTrack(String tag) {
            synchronized (QNRTC.class) {
                mTrackID = "track-" + (++sTrackCount);
            }
            mTag = tag;
        }

        @Override public String getTrackID() { return mTrackID; }
        @Override public String getUserID() { return LOCAL_USER; }
        @Override public String getTag() { return mTag; }
        @Override public boolean isAudio() { return true; }
        @Override public boolean isVideo() { return false; }
        @Override public boolean isMuted() { return mMuted; }
        @Override public void setMuted(boolean muted) { mMuted = muted; }
        @Override public void setVolume(double volume) { mVolume = volume; }
        @Override public void setAudioFrameListener(QNAudioFrameListener listener) { }
        @Override public void setAudioEncryptListener(QNAudioEncryptListener listener) { }
        /**
         * The filter is neither stored nor applied; the answer is only a null check, unlike the
         * SDK, which attaches the filter to the track's audio.
         */
        @Override public boolean addAudioFilter(QNAudioFilter filter) { return filter != null; }
        @Override public boolean removeAudioFilter(QNAudioFilter filter) { return filter != null; }
        /** Nothing is recorded, so the level is silence. */
        @Override public float getVolumeLevel() { return 0f; }
        @Override public float getPlayingVolume() { return mPlayingVolume; }
        @Override public void setPlayingVolume(float volume) { mPlayingVolume = volume; }
        @Override public boolean isEarMonitorEnabled() { return mEarMonitor; }
        @Override public void setEarMonitorEnabled(boolean enabled) { mEarMonitor = enabled; }
        @Override public void setMicrophoneEventListener(QNMicrophoneEventListener listener) { }
        @Override public boolean startRecording() { return true; }
        @Override public boolean stopRecording() { return true; }
    }

    /** A music mixer with no media: start, pause, resume and stop report their states, nothing more. */
    static final class SilentMusicMixer implements QNAudioMusicMixer {
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private final QNAudioMusicMixerListener mListener;
        private QNAudioMusicMixerState mState = QNAudioMusicMixerState.IDLE;
        private float mMusicVolume = 1f;
        private float mMixingVolume = 1f;
        private long mStartPosition;
        private boolean mEnabled = true;
        private boolean mPublishEnabled = true;

        SilentMusicMixer(QNAudioMusicMixerListener listener) {
            mListener = listener;
        }

        private synchronized boolean change(QNAudioMusicMixerState from, QNAudioMusicMixerState to) {
            if (from != null && mState != from) {
                return false;
            }
            mState = to;
            if (mListener != null) {
                mMainHandler.post(() -> mListener.onStateChanged(to));
                if (to == QNAudioMusicMixerState.MIXING) {
                    mMainHandler.post(() -> mListener.onMixing(getCurrentPosition()));
                }
            }
            return true;
        }

        @Override public boolean start() { return start(1); }
        @Override public synchronized boolean start(int loopCount) {
            return mState != QNAudioMusicMixerState.MIXING && change(null, QNAudioMusicMixerState.MIXING);
        }
        @Override public synchronized boolean stop() {
            return mState != QNAudioMusicMixerState.STOPPED && change(null, QNAudioMusicMixerState.STOPPED);
        }
        @Override public boolean pause() { return change(QNAudioMusicMixerState.MIXING, QNAudioMusicMixerState.PAUSED); }
        @Override public boolean resume() { return change(QNAudioMusicMixerState.PAUSED, QNAudioMusicMixerState.MIXING); }
        @Override public void setMusicVolume(float volume) { mMusicVolume = volume; }
        @Override public float getMusicVolume() { return mMusicVolume; }
        @Override public void setMixingVolume(float volume) { mMixingVolume = volume; }
        @Override public float getMixingVolume() { return mMixingVolume; }
        @Override public void setStartPosition(long startPosInMs) { mStartPosition = startPosInMs; }
        @Override public long getStartPosition() { return mStartPosition; }
        @Override public long getCurrentPosition() { return 0; }
        /**
         * Seeking is always refused here; the SDK's mixer moves playback to the given millisecond
         * position.
         */
        @Override public boolean seekTo(long seekPosInMs) { return false; }
        @Override public void setPublishEnabled(boolean enabled) { mPublishEnabled = enabled; }
        @Override public boolean isPublishEnabled() { return mPublishEnabled; }
        @Override public boolean adaptAudioFrame(QNAudioFrame srcFrame, QNAudioFrame dstFrame) { return false; }
        @Override public String getName() { return "music"; }
        @Override public boolean isEnabled() { return mEnabled; }
        @Override public void setEnabled(boolean enabled) { mEnabled = enabled; }
    }
}
