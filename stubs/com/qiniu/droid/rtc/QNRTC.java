/*
 * Stand-in for the Qiniu RTC SDK's engine entry QNRTC. The engine is native and can't run here:
 * init and the settings are accepted; there is no microphone track and no music mixer (null, as
 * the SDK gives before a working init, and as QiniuLiveApi checks for). createClient gives a
 * client that accepts every call and reports through the listeners and callbacks it is given that
 * the engine is not available: a join ends DISCONNECTED with an ERROR reason, a publish, a live
 * stream start, a role change or a media relay fails. Reports are posted to the main looper, as
 * the SDK delivers its events, never from inside the call.
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class QNRTC {
    /** Error code of every failure the stand-in reports. */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = -1;
    static final String ENGINE_NOT_AVAILABLE = "Qiniu RTC engine is not available";
    /** Any non-zero value: QNRTCClient's constructor takes no zero handle. */
    private static final long PLACEHOLDER_HANDLE = -1;

    private QNRTC() {
    }

    public static void init(Context context, QNRTCSetting setting, QNRTCEventListener listener) {
    }

    public static void deinit() {
    }

    public static void setLogConfig(QNLogConfig config) {
    }

    public static QNRTCClient createClient(QNClientEventListener listener) {
        return new UnavailableClient(listener);
    }

    public static QNMicrophoneAudioTrack createMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig config) {
        return null;
    }

    public static QNAudioMusicMixer createAudioMusicMixer(String musicPath, QNAudioMusicMixerListener listener) {
        return null;
    }

    public static void setAudioRouteToSpeakerphone(boolean toSpeakerphone) {
    }

    /**
     * A client with no native client behind it. QNRTCClient refuses a zero handle, so the handle
     * is cleared right after construction: every inherited call then takes QNRTCClient's own
     * "invalid native handle" path (logged, no effect, empty answers, DISCONNECTED state). The
     * calls that take a listener or callback report the failure to it.
     */
    static final class UnavailableClient extends QNRTCClient {
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private final QNClientEventListener mEventListener;
        private QNLiveStreamingListener mStreamingListener;

        UnavailableClient(QNClientEventListener listener) {
            super(PLACEHOLDER_HANDLE);
            nativeClient = 0;
            mEventListener = listener;
        }

        @Override
        public void join(String roomToken, String userData) {
            super.join(roomToken, userData);
            if (mEventListener != null) {
                QNConnectionDisconnectedInfo info = new QNConnectionDisconnectedInfo(
                        QNConnectionDisconnectedInfo.Reason.ERROR, ERROR_ENGINE_NOT_AVAILABLE, ENGINE_NOT_AVAILABLE);
                mMainHandler.post(() -> mEventListener.onConnectionStateChanged(QNConnectionState.DISCONNECTED, info));
            }
        }

        @Override
        public void publish(QNPublishResultCallback callback, List<QNLocalTrack> tracks) {
            super.publish(callback, tracks);
            if (callback != null) {
                mMainHandler.post(() -> callback.onError(ERROR_ENGINE_NOT_AVAILABLE, ENGINE_NOT_AVAILABLE));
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
            if (config != null) {
                reportStartFailed(config.getStreamID());
            }
        }

        @Override
        public void startLiveStreaming(QNTranscodingLiveStreamingConfig config) {
            super.startLiveStreaming(config);
            if (config != null) {
                reportStartFailed(config.getStreamID());
            }
        }

        private void reportStartFailed(String streamID) {
            if (mStreamingListener != null) {
                QNLiveStreamingListener listener = mStreamingListener;
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(
                        QNLiveStreamingErrorInfo.Type.START, ERROR_ENGINE_NOT_AVAILABLE, ENGINE_NOT_AVAILABLE);
                mMainHandler.post(() -> listener.onError(streamID, errorInfo));
            }
        }

        @Override
        public void setClientRole(QNClientRole role, QNClientRoleResultCallback callback) {
            super.setClientRole(role, callback);
            if (callback != null) {
                mMainHandler.post(() -> callback.onError(ERROR_ENGINE_NOT_AVAILABLE, ENGINE_NOT_AVAILABLE));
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
}
