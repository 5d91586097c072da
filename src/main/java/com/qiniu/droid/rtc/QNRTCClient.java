/*
 * Wraps a native RTC client handle and forwards room, publish/subscribe, messaging,
 * live-streaming, media-relay and statistics calls to static native methods keyed by that handle.
 * Nearly every instance method first calls checkNativeHandle; when the handle is 0 it logs a
 * warning and does nothing, or returns an empty list, empty map, null or DISCONNECTED. Registering
 * a listener yields a further native handle that is kept in a field, and destroy releases those
 * handles before the client handle itself. After destroy, nativeClient is 0 and every guarded call
 * becomes a no-op. Live-streaming events and locally detected argument errors both go through one
 * wrapper that posts them to the main looper.
 */
package com.qiniu.droid.rtc;

import rtcsdk.internal.engine.platform.audio.MixedAudioManager;
import rtcsdk.internal.engine.platform.client.RoomClient;
import rtc.sdk.internal.core.util.RtcLog;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QNRTCClient implements RoomClient {
    public static final String TAG = "QNRTCClient";
    /**
     * Created lazily by setLiveStreamingListener and cleared by destroy. While it is null, the
     * argument checks in the live-streaming methods only log and return, with no onError.
     */
    public QNLiveStreamingListenerWrapper mLiveStreamingListener;
    /**
     * Opaque native pointer. It is nonzero from construction until destroy sets it to 0, and
     * checkNativeHandle tests only this value.
     */
    public long nativeClient;
    /**
     * Native handle returned when the wrapper was registered. It is 0 when nothing is registered
     * and is released only in destroy.
     */
    public long nativeLiveStreamingListener;
    /**
     * Native handle for the current network quality listener, or 0. setNetworkQualityListener
     * releases it before replacing it.
     */
    public long nativeNetworkQualityListener;

    /**
     * Rejects a 0 handle right away, so a constructed instance starts valid. Only destroy can make
     * the guarded calls stop working.
     */
    public QNRTCClient(long nativeClient) {
        if (nativeClient == 0) {
            throw new RuntimeException("Failed to create nativeClient!");
        }
        this.nativeClient = nativeClient;
        RtcLog.info(TAG, "QNRTCClient " + nativeClient);
    }

    public void join(String roomToken) {
        // Passes null userData through to the native join.
        join(roomToken, null);
    }

    public void join(final String roomToken, final String userData) {
        if (checkNativeHandle()) {
            nativeJoin(nativeClient, roomToken, userData);
        }
    }

    public void leave() {
        if (checkNativeHandle()) {
            nativeLeave(nativeClient);
        }
    }

    public List<QNRemoteUser> getRemoteUsers() {
        if (checkNativeHandle()) {
            return nativeGetRemoteUsers(nativeClient);
        }
        // With no native handle this returns a fresh empty list rather than null. getRemoteUser
        // below is the exception and returns null.
        return new ArrayList<>();
    }

    public QNRemoteUser getRemoteUser(final String userID) {
        if (checkNativeHandle()) {
            return nativeGetRemoteUser(nativeClient, userID);
        }
        return null;
    }

    public List<QNTrack> getPublishedTracks() {
        if (checkNativeHandle()) {
            return nativeGetPublishedTracks(nativeClient);
        }
        return new ArrayList<>();
    }

    public QNConnectionState getConnectionState() {
        if (checkNativeHandle()) {
            return nativeGetConnectionState(nativeClient);
        }
        return QNConnectionState.DISCONNECTED;
    }

    public Map<String, QNLocalAudioTrackStats> getLocalAudioTrackStats() {
        if (checkNativeHandle()) {
            return nativeGetLocalAudioTrackStats(nativeClient);
        }
        return new HashMap<>();
    }

    public Map<String, QNRemoteAudioTrackStats> getRemoteAudioTrackStats() {
        if (checkNativeHandle()) {
            return nativeGetRemoteAudioTrackStats(nativeClient);
        }
        return new HashMap<>();
    }

    public Map<String, List<QNLocalVideoTrackStats>> getLocalVideoTrackStats() {
        if (checkNativeHandle()) {
            return nativeGetLocalVideoTrackStats(nativeClient);
        }
        return new HashMap<>();
    }

    public Map<String, QNRemoteVideoTrackStats> getRemoteVideoTrackStats() {
        if (checkNativeHandle()) {
            return nativeGetRemoteVideoTrackStats(nativeClient);
        }
        return new HashMap<>();
    }

    public static native void nativeJoin(long nativeClient, String roomToken, String userData);

    public static native void nativeLeave(long nativeClient);

    public static native List<QNRemoteUser> nativeGetRemoteUsers(long nativeClient);

    public static native QNRemoteUser nativeGetRemoteUser(long nativeClient, String userID);

    public static native List<QNTrack> nativeGetPublishedTracks(long nativeClient);

    public static native QNConnectionState nativeGetConnectionState(long nativeClient);

    /**
     * The four stats natives return a raw Map. The typed getters above rely on an unchecked
     * conversion, so the key and value types are trusted to the native side.
     */
    public static native Map nativeGetLocalAudioTrackStats(long nativeClient);

    public static native Map nativeGetRemoteAudioTrackStats(long nativeClient);

    public static native Map nativeGetLocalVideoTrackStats(long nativeClient);

    public static native Map nativeGetRemoteVideoTrackStats(long nativeClient);

    public void publish(QNLocalTrack... tracks) {
        // Arrays.asList gives a fixed-size view, so the tracks are copied into a
        // java.util.ArrayList before reaching the list overload. The same is done for unpublish,
        // subscribe and unsubscribe.
        publish(null, new ArrayList<>(Arrays.asList(tracks)));
    }

    public void publish(List<QNLocalTrack> tracks) {
        publish(null, tracks);
    }

    public void publish(final QNPublishResultCallback callback, QNLocalTrack... tracks) {
        publish(callback, new ArrayList<>(Arrays.asList(tracks)));
    }

    /**
     * Every publish overload ends here. The callback may be null, as the overloads without a
     * callback pass null.
     */
    public void publish(final QNPublishResultCallback callback, final List<QNLocalTrack> tracks) {
        if (checkNativeHandle()) {
            nativePublish(nativeClient, tracks, callback);
        }
    }

    public static native void nativePublish(long nativeClient, List<QNLocalTrack> tracks, QNPublishResultCallback callback);

    public void unpublish(QNLocalTrack... tracks) {
        unpublish(new ArrayList<>(Arrays.asList(tracks)));
    }

    public void unpublish(final List<QNLocalTrack> tracks) {
        if (checkNativeHandle()) {
            nativeUnPublish(nativeClient, tracks);
        }
    }

    public static native void nativeUnPublish(long nativeClient, List<QNLocalTrack> tracks);

    public void subscribe(QNRemoteTrack... tracks) {
        subscribe(new ArrayList<>(Arrays.asList(tracks)));
    }

    public void subscribe(final List<QNRemoteTrack> tracks) {
        if (checkNativeHandle()) {
            nativeSubscribe(nativeClient, tracks);
        }
    }

    public static native void nativeSubscribe(long nativeClient, List<QNRemoteTrack> tracks);

    public void unsubscribe(QNRemoteTrack... tracks) {
        unsubscribe(new ArrayList<>(Arrays.asList(tracks)));
    }

    public void unsubscribe(final List<QNRemoteTrack> tracks) {
        if (checkNativeHandle()) {
            nativeUnSubscribe(nativeClient, tracks);
        }
    }

    public static native void nativeUnSubscribe(long nativeClient, List<QNRemoteTrack> tracks);

    public void sendMessage(String content, String topic) {
        // Passes a null members list to the native send, alongside the content and topic.
        sendMessage(null, content, topic);
    }

    public void sendMessage(final List<String> members, final String content, final String topic) {
        if (checkNativeHandle()) {
            nativeSendMessage(nativeClient, members, content, topic);
        }
    }

    public static native void nativeSendMessage(long nativeClient, List<String> members, String content, String topic);

    /**
     * A direct stream needs a non-null config with at least an audio or a video track. Either
     * check failing reports through the listener wrapper, which posts to the main looper, so even
     * these synchronous checks reach the caller asynchronously.
     */
    public void startLiveStreaming(final QNDirectLiveStreamingConfig config) {
        if (config == null) {
            RtcLog.warn(TAG, "QNDirectLiveStreamingConfig can not be null");
            if (mLiveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.START, 10053, "Start live streaming failed because config is null.");
                // The config is null, so there is no stream ID to report and an empty one is
                // passed.
                mLiveStreamingListener.onError("", errorInfo);
            }
            return;
        }
        // Example: a config with a video track but a null audio track passes this check. A config
        // with both null is rejected with error 10053 under its own stream ID.
        if (config.getAudioTrack() == null && config.getVideoTrack() == null) {
            RtcLog.warn(TAG, "skip startLiveStreaming, QNDirectLiveStreamingConfig must contain one track at least");
            if (mLiveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.START, 10053, "Start live streaming failed because audio and video tracks are both null.");
                mLiveStreamingListener.onError(config.getStreamID(), errorInfo);
            }
            return;
        }

        if (checkNativeHandle()) {
            nativeStartDirectStreaming(nativeClient, config);
        }
    }

    /**
     * Unlike the direct variant, only null is checked here. Track contents are not validated on
     * the Java side.
     */
    public void startLiveStreaming(QNTranscodingLiveStreamingConfig config) {
        if (config == null) {
            RtcLog.warn(TAG, "QNTranscodingLiveStreamingConfig can not be null");
            if (mLiveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.START, 10053, "Start live streaming failed because config is null.");
                mLiveStreamingListener.onError("", errorInfo);
            }
            return;
        }

        if (checkNativeHandle()) {
            nativeStartTranscodingStreaming(nativeClient, config);
        }
    }

    public static native void nativeStartDirectStreaming(long nativeClient, QNDirectLiveStreamingConfig config);

    public static native void nativeStartTranscodingStreaming(long nativeClient, QNTranscodingLiveStreamingConfig config);

    /**
     * The stop paths mirror the start null checks but tag the error Type.STOP.
     */
    public void stopLiveStreaming(final QNDirectLiveStreamingConfig config) {
        if (config == null) {
            RtcLog.warn(TAG, "QNDirectLiveStreamingConfig can not be null");
            if (mLiveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.STOP, 10053, "Stop live streaming failed because config is null.");
                mLiveStreamingListener.onError("", errorInfo);
            }
            return;
        }

        if (checkNativeHandle()) {
            nativeStopDirectStreaming(nativeClient, config);
        }
    }

    public void stopLiveStreaming(QNTranscodingLiveStreamingConfig config) {
        if (config == null) {
            RtcLog.warn(TAG, "QNTranscodingLiveStreamingConfig can not be null");
            if (mLiveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.STOP, 10053, "Stop live streaming failed because config is null.");
                mLiveStreamingListener.onError("", errorInfo);
            }
            return;
        }

        if (checkNativeHandle()) {
            nativeStopTranscodingStreaming(nativeClient, config);
        }
    }

    /**
     * A null list and an empty list are treated alike and reported as Type.UPDATE errors for
     * streamID. This path does not log.
     */
    public void setTranscodingLiveStreamingTracks(String streamID, List<QNTranscodingLiveStreamingTrack> transcodingTracks) {
        if (transcodingTracks == null || transcodingTracks.isEmpty()) {
            if (mLiveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.UPDATE, 10053, "Update live streaming tracks failed because transcodingTracks is invalid.");
                mLiveStreamingListener.onError(streamID, errorInfo);
            }
            return;
        }

        if (checkNativeHandle()) {
            nativeSetTranscodingTracks(nativeClient, streamID, transcodingTracks);
        }
    }

    /**
     * Same validation as setTranscodingLiveStreamingTracks, with an added warning log before the
     * error is reported.
     */
    public void removeTranscodingLiveStreamingTracks(String streamID, List<QNTranscodingLiveStreamingTrack> transcodingTracks) {
        if (transcodingTracks == null || transcodingTracks.isEmpty()) {
            RtcLog.warn(TAG, "skip removeTranscodingLiveStreamingTracks, dummy parameters");
            if (mLiveStreamingListener != null) {
                QNLiveStreamingErrorInfo errorInfo = new QNLiveStreamingErrorInfo(QNLiveStreamingErrorInfo.Type.UPDATE, 10053, "Update live streaming tracks failed because transcodingTracks is invalid.");
                mLiveStreamingListener.onError(streamID, errorInfo);
            }
            return;
        }

        if (checkNativeHandle()) {
            nativeRemoveTranscodingTracks(nativeClient, streamID, transcodingTracks);
        }
    }

    /**
     * The wrapper is registered natively once per client. Later calls, including with null, only
     * swap the user listener inside it, so the native registration stays in place until destroy.
     */
    public void setLiveStreamingListener(QNLiveStreamingListener listener) {
        if (!checkNativeHandle()) {
            return;
        }
        if (mLiveStreamingListener == null) {
            mLiveStreamingListener = new QNLiveStreamingListenerWrapper(new Handler(Looper.getMainLooper()));
            nativeLiveStreamingListener = nativeSetLiveStreamingListener(nativeClient, mLiveStreamingListener);
        }
        // A null listener makes the wrapper drop events. It also drops the validation errors
        // raised by the live-streaming methods.
        mLiveStreamingListener.setListener(listener);
    }

    public static native void nativeStopDirectStreaming(long nativeClient, QNDirectLiveStreamingConfig config);

    public static native void nativeStopTranscodingStreaming(long nativeClient, QNTranscodingLiveStreamingConfig config);

    public static native void nativeSetTranscodingTracks(long nativeClient, String streamID, List<QNTranscodingLiveStreamingTrack> transcodingTracks);

    public static native void nativeRemoveTranscodingTracks(long nativeClient, String streamID, List<QNTranscodingLiveStreamingTrack> transcodingTracks);

    public static native long nativeSetLiveStreamingListener(long nativeClient, QNLiveStreamingListener listener);

    public static native void nativeUnSetLiveStreamingListener(long nativeClient, long nativeLiveStreamingListener);

    /**
     * Goes through a static MixedAudioManager call rather than this client's handle, so it skips
     * checkNativeHandle and still runs after destroy.
     */
    public void setRemoteTracksMixedAudioListener(QNAudioFrameListener listener) {
        MixedAudioManager.setFrameListener(listener);
    }

    /**
     * Unlike the live-streaming listener, each call releases any previous native registration
     * first. A null listener then leaves nothing registered and the field at 0.
     */
    public void setNetworkQualityListener(QNNetworkQualityListener listener) {
        if (!checkNativeHandle()) {
            return;
        }
        if (nativeNetworkQualityListener != 0) {
            nativeUnSetNetworkQualityListener(nativeClient, nativeNetworkQualityListener);
            nativeNetworkQualityListener = 0;
        }
        if (listener != null) {
            nativeNetworkQualityListener = nativeSetNetworkQualityListener(nativeClient, listener);
        }
    }

    public static native long nativeSetNetworkQualityListener(long nativeClient, QNNetworkQualityListener listener);

    public static native void nativeUnSetNetworkQualityListener(long nativeClient, long nativeNetworkQualityListener);

    public Map<String, QNNetworkQuality> getUserNetworkQuality() {
        if (checkNativeHandle()) {
            return nativeGetUserNetworkQuality(nativeClient);
        }
        return new HashMap<>();
    }

    public static native Map nativeGetUserNetworkQuality(long nativeClient);

    public void enableAudioVolumeIndication(int interval) {
        if (checkNativeHandle()) {
            nativeEnableAudioVolumeIndication(nativeClient, interval);
        }
    }

    public static native void nativeEnableAudioVolumeIndication(long nativeClient, int interval);

    /**
     * The role and callback are handed to native as given, with no Java-side check.
     */
    public void setClientRole(final QNClientRole role, QNClientRoleResultCallback callback) {
        if (checkNativeHandle()) {
            nativeSetClientRole(nativeClient, role, callback);
        }
    }

    public static native void nativeSetClientRole(long nativeClient, QNClientRole role, QNClientRoleResultCallback callback);

    /**
     * Listener handles are released while nativeClient is still valid, because the unset calls
     * take it as an argument. Only then is the client destroyed and zeroed. A second call skips
     * all of this and only logs.
     */
    public void destroy() {
        if (checkNativeHandle()) {
            if (nativeLiveStreamingListener != 0) {
                nativeUnSetLiveStreamingListener(nativeClient, nativeLiveStreamingListener);
                nativeLiveStreamingListener = 0;
            }
            // Dropping the wrapper means a later setLiveStreamingListener would create and
            // register a new one, but by then the handle check fails first.
            mLiveStreamingListener = null;
            if (nativeNetworkQualityListener != 0) {
                nativeUnSetNetworkQualityListener(nativeClient, nativeNetworkQualityListener);
                nativeNetworkQualityListener = 0;
            }
            nativeDestroy(nativeClient);
            nativeClient = 0;
        }
        RtcLog.info(TAG, "destroy");
    }

    public static native void nativeDestroy(long nativeClient);

    /**
     * The one gate for native access. Every guarded call is skipped with this warning once the
     * handle is 0.
     */
    private boolean checkNativeHandle() {
        if (nativeClient != 0) {
            return true;
        } else {
            RtcLog.warn(TAG, "Invalid native handle " + this + "; check !!!");
            return false;
        }
    }

    /**
     * Adapts native live-streaming callbacks onto the main thread. Each callback posts a task that
     * looks up mUserListener only when it runs, so replacing or clearing the listener also affects
     * events already queued.
     */
    private static class QNLiveStreamingListenerWrapper implements QNLiveStreamingListener {
        public final Handler mMainHandler;
        /**
         * Written by setListener on the caller's thread and read by the posted tasks on the main
         * thread, without synchronization.
         */
        public QNLiveStreamingListener mUserListener;

        public QNLiveStreamingListenerWrapper(Handler handler) {
            mMainHandler = handler;
        }

        public void setListener(QNLiveStreamingListener listener) {
            mUserListener = listener;
        }

        @Override
        public void onStarted(final String streamID) {
            // Posts instead of calling directly, so the user listener always runs on the main
            // looper whatever thread the native event arrives on.
            mMainHandler.post(() -> notifyStarted(streamID));
        }

        private void notifyStarted(String streamID) {
            if (mUserListener != null) {
                mUserListener.onStarted(streamID);
            }
        }

        @Override
        public void onStopped(final String streamID) {
            mMainHandler.post(() -> notifyStopped(streamID));
        }

        private void notifyStopped(String streamID) {
            if (mUserListener != null) {
                mUserListener.onStopped(streamID);
            }
        }

        @Override
        public void onTranscodingTracksUpdated(final String streamID) {
            mMainHandler.post(() -> notifyTranscodingTracksUpdated(streamID));
        }

        private void notifyTranscodingTracksUpdated(String streamID) {
            if (mUserListener != null) {
                mUserListener.onTranscodingTracksUpdated(streamID);
            }
        }

        @Override
        public void onError(final String streamID, final QNLiveStreamingErrorInfo errorInfo) {
            mMainHandler.post(() -> notifyError(streamID, errorInfo));
        }

        private void notifyError(String streamID, QNLiveStreamingErrorInfo errorInfo) {
            if (mUserListener != null) {
                mUserListener.onError(streamID, errorInfo);
            }
        }
    }

    /**
     * The three media-relay methods pass their configuration and callback straight to native,
     * guarded only by the handle check.
     */
    public void startMediaRelay(QNMediaRelayConfiguration configuration, QNMediaRelayResultCallback callback) {
        if (checkNativeHandle()) {
            nativeStartMediaRelay(nativeClient, configuration, callback);
        }
    }

    public void stopMediaRelay(QNMediaRelayResultCallback callback) {
        if (checkNativeHandle()) {
            nativeStopMediaRelay(nativeClient, callback);
        }
    }

    public void updateMediaRelay(QNMediaRelayConfiguration configuration, QNMediaRelayResultCallback callback) {
        if (checkNativeHandle()) {
            nativeUpdateMediaRelay(nativeClient, configuration, callback);
        }
    }

    public static native void nativeStartMediaRelay(long nativeClient, QNMediaRelayConfiguration configuration, QNMediaRelayResultCallback callback);

    public static native void nativeStopMediaRelay(long nativeClient, QNMediaRelayResultCallback callback);

    public static native void nativeUpdateMediaRelay(long nativeClient, QNMediaRelayConfiguration configuration, QNMediaRelayResultCallback callback);
}
