/*
 * Static bridge between Java and the native RTC engine. init stores the handle returned by
 * nativeInit, and deInit releases it and resets it to 0. The thin wrappers below forward client,
 * track, player, recorder, log and mixer calls to matching native methods. Platform events take
 * two paths: three event types go through a background Handler thread, and all others go straight
 * to native. While the handle is 0, the handler buffers its events in pendingEvents, and the
 * message init sends flushes them once the handle is set.
 */
package com.qiniu.droid.rtc.core;

import rtcsdk.internal.shared.base.util.BitmapBuffers;
import rtcsdk.internal.shared.base.util.RtcLog;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.qiniu.droid.rtc.QNAudioEffectMixerListener;
import com.qiniu.droid.rtc.QNAudioMusicMixerListener;
import com.qiniu.droid.rtc.QNAudioSourceMixerListener;
import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.QNClientEventListener;
import com.qiniu.droid.rtc.QNCustomAudioTrackConfig;
import com.qiniu.droid.rtc.QNCustomVideoTrackConfig;
import com.qiniu.droid.rtc.QNLogConfig;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNRTCClientConfig;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNScreenVideoTrackConfig;
import com.qiniu.droid.rtc.QNUploadLogResultCallback;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.track.CameraVideoTrackImpl;
import com.qiniu.droid.rtc.track.CustomAudioTrackImpl;
import com.qiniu.droid.rtc.track.CustomVideoTrackImpl;
import com.qiniu.droid.rtc.track.MicrophoneAudioTrackImpl;
import com.qiniu.droid.rtc.track.ScreenVideoTrackImpl;
import com.qiniu.droid.rtc.utils.PeerConnectionFactoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the handle, handler and pending list are shared process-wide.
 */
public class QNRTCNative {
    /**
     * Also used as the name of the event HandlerThread.
     */
    private static final String TAG = "QNRTC";
    // native 层句柄，deInit 之后置为 0
    public static volatile long nativeHandle;

    /**
     * The event handler reads this to choose between buffering and recording, so a value of 0
     * (before init or after deInit) means buffer.
     */
    public static long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * With hardware codecs enabled, the type comes from BitmapBuffers.getHWCodecType(); otherwise
     * 2 is passed. The handle is assigned before message 1 is sent, so the flush, and any event
     * handled later, sees a nonzero handle. If no handler exists yet, no event was ever buffered,
     * so skipping the flush loses nothing.
     */
    public static void init(QNRTCSetting setting, String pipelineId, boolean isDefault, PeerConnectionFactoryUtils.Builder peerConnectionFactoryBuilder) {
        nativeHandle = nativeInit(setting, setting.isHWCodecEnabled() ? BitmapBuffers.getHWCodecType() : 2, pipelineId, isDefault, peerConnectionFactoryBuilder);
        if (eventHandler != null) {
            eventHandler.sendEmptyMessage(1); //1 means init done, send all pending events.
        }
    }

    /**
     * The handle is zeroed after the native release. Quitting the looper drops any messages still
     * queued, and nulling the handler makes the next dispatch start a fresh thread.
     */
    public static void deInit() {
        nativeDeInit(nativeHandle);
        nativeHandle = 0;
        if (eventHandler != null) {
            eventHandler.getLooper().quit();
            eventHandler = null;
        }
    }

    /**
     * Returns the long produced by native code, unchanged; the other create wrappers follow the
     * same pattern.
     */
    public static long createClient(QNRTCClientConfig config, QNClientEventListener listener) {
        return nativeCreateClient(config, listener);
    }

    public static String getSdkVersion() {
        return nativeGetSdkVersion();
    }

    public static MicrophoneAudioTrackImpl createMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig config) {
        return nativeCreateMicrophoneAudioTrack(config);
    }

    public static CustomAudioTrackImpl createCustomAudioTrack(QNCustomAudioTrackConfig config) {
        return nativeCreateCustomAudioTrack(config);
    }

    public static CameraVideoTrackImpl createCameraVideoTrack(QNCameraVideoTrackConfig config) {
        return nativeCreateCameraVideoTrack(config);
    }

    public static ScreenVideoTrackImpl createScreenVideoTrack(QNScreenVideoTrackConfig config) {
        return nativeCreateScreenVideoTrack(config);
    }

    public static CustomVideoTrackImpl createCustomVideoTrack(QNCustomVideoTrackConfig config) {
        return nativeCreateCustomVideoTrack(config);
    }

    public static long createCDNStreamingClient() {
        return nativeCreateCDNStreamingClient();
    }

    public static long createMediaPlayer() {
        return nativeCreateMediaPlayer();
    }

    public static long createMediaRecorder() {
        return nativeCreateMediaRecorder();
    }

    public static void setLogConfig(QNLogConfig config) {
        nativeSetLogConfig(config);
    }

    public static void uploadLog(String desc, QNUploadLogResultCallback callback) {
        nativeUploadLog(desc, callback);
    }

    /**
     * Samples and size are passed through unchecked; size is not compared with samples.length
     * here.
     */
    public static void updateVolumeLevel(byte[] samples, long size) {
        nativeUpdateVolumeLevel(samples, size);
    }

    public static void platformErrorHappened(PlatformEvent.EventSDKError error) {
        nativePlatformErrorHappened(error);
    }

    //用于前置缓存所有的上报事件
    public static volatile PlatformEventHandler eventHandler;


    /**
     * Only APIFired, DeviceChanged and AudioModeChanged are queued on the handler thread; every
     * other type is recorded at once, whatever the handle.
     */
    public static void dispatchPlatformEvent(PlatformEvent.PlatformEventType eventType, Object eventData) {
        // 以下三类事件经由 eventHandler 派发，初始化前会被缓存
        if (eventType != PlatformEvent.PlatformEventType.APIFired && eventType != PlatformEvent.PlatformEventType.DeviceChanged
                && eventType != PlatformEvent.PlatformEventType.AudioModeChanged) {
            nativeRecordPlatformEvent(eventType, eventData);
        } else {
            // The handler and its thread are created lazily on the first queued event, not at
            // init.
            if (eventHandler == null) {
                HandlerThread eventThread = new HandlerThread(TAG);
                eventThread.start();
                eventHandler = new PlatformEventHandler(eventThread.getLooper());
            }
            // Message 0 wraps the event in a PendingEvent so the type and payload travel together
            // to handleMessage.
            eventHandler.sendMessage(eventHandler.obtainMessage(0, new PlatformEventHandler.PendingEvent(eventType, eventData)));
        }
    }

    /**
     * Direct native call with no handle check; the handler calls it only once the handle is
     * nonzero.
     */
    public static void recordPlatformEvent(PlatformEvent.PlatformEventType eventType, Object eventData) {
        nativeRecordPlatformEvent(eventType, eventData);
    }

    /**
     * Its messages run one at a time on a single looper thread, so buffering and flushing run in
     * the order the messages were sent.
     */
    private static class PlatformEventHandler extends Handler {

        public PlatformEventHandler(Looper looper) {
            super(looper);
        }

        /**
         * Holds one event's type and payload until it can be recorded.
         */
        static class PendingEvent {

            public PendingEvent(PlatformEvent.PlatformEventType eventType, Object eventData) {
                this.eventType = eventType;
                this.eventData = eventData;
            }

            public PlatformEvent.PlatformEventType eventType;
            public Object eventData;
        }

        @Override
        public void handleMessage(Message msg) {
            // what 0 records or buffers a single event; what 1 flushes the buffer; other codes are
            // ignored.
            switch (msg.what) {
                case 0:
                    PendingEvent pendingEvent = (PendingEvent) msg.obj;
                    // A handle of 0 means native is not ready, so the event is appended rather
                    // than recorded.
                    if (getNativeHandle() == 0) {
                        if (getPendingEvents() == null) {
                            // The list is created only when the first event must be buffered.
                            setPendingEvents(new ArrayList());
                        }
                        getPendingEvents().add(pendingEvent);
                        RtcLog.d(TAG, "pending report event before init");
                        break;
                    }
                    recordPlatformEvent(pendingEvent.eventType, pendingEvent.eventData);
                    break;
                case 1:
                    //send all pending events.
                    if (getPendingEvents() != null) {
                        // Buffered events are replayed in the order they arrived.
                        for (PendingEvent pendingEvent1 :
                                (List<PendingEvent>) getPendingEvents()) {
                            recordPlatformEvent(pendingEvent1.eventType, pendingEvent1.eventData);
                        }
                        // Clearing after the replay keeps a later message 1 from sending the same
                        // events again; the list object itself is kept.
                        getPendingEvents().clear();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null until an event is first buffered; after a flush it is empty rather than null.
     */
    public static List<PlatformEventHandler.PendingEvent> pendingEvents;

    public static List getPendingEvents() {
        return pendingEvents;
    }

    /**
     * Returns the list it just stored, so a caller can assign and use it in one step.
     */
    public static List setPendingEvents(List events) {
        return pendingEvents = events;
    }

    /**
     * The second argument receives either the hardware codec type or 2, as chosen in init.
     */
    public static native long nativeInit(QNRTCSetting setting, int bitmapBuffers, String pipelineId, boolean isDefault, PeerConnectionFactoryUtils.Builder builder);

    public static native long nativeCreateClient(QNRTCClientConfig config, QNClientEventListener listener);

    public static native String nativeGetSdkVersion();

    public static native MicrophoneAudioTrackImpl nativeCreateMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig config);

    public static native CustomAudioTrackImpl nativeCreateCustomAudioTrack(QNCustomAudioTrackConfig config);

    public static native CameraVideoTrackImpl nativeCreateCameraVideoTrack(QNCameraVideoTrackConfig config);

    public static native ScreenVideoTrackImpl nativeCreateScreenVideoTrack(QNScreenVideoTrackConfig config);

    public static native CustomVideoTrackImpl nativeCreateCustomVideoTrack(QNCustomVideoTrackConfig config);

    public static native long nativeCreateCDNStreamingClient();

    public static native long nativeCreateMediaPlayer();

    public static native long nativeCreateMediaRecorder();

    public static native void nativeSetLogConfig(QNLogConfig config);

    public static native void nativeUploadLog(String desc, QNUploadLogResultCallback callback);

    public static native void nativeDeInit(long handle);

    public static native void nativePlatformErrorHappened(PlatformEvent.EventSDKError sdkError);

    public static native void nativeUpdateVolumeLevel(byte[] samples, long size);

    public static native void nativeRecordPlatformEvent(PlatformEvent.PlatformEventType eventType, Object eventData);

    public static native long nativeCreateAudioMusicMixer(String filePath, QNAudioMusicMixerListener listener);

    public static native long nativeCreateAudioEffectMixer(QNAudioEffectMixerListener listener);

    public static native long nativeCreateAudioSourceMixer(QNAudioSourceMixerListener listener);

    public static native void nativeDestroyAudioMusicMixer(long handle);

    public static native void nativeDestroyAudioEffectMixer(long handle);

    public static native void nativeDestroyAudioSourceMixer(long handle);

    /**
     * Takes the handle returned by createAudioMusicMixer; each mixer kind has its own create and
     * destroy pair.
     */
    public static void destroyAudioMusicMixer(long handle) {
        nativeDestroyAudioMusicMixer(handle);
    }

    /**
     * The returned handle must be passed back to destroyAudioMusicMixer to release the mixer.
     */
    public static long createAudioMusicMixer(String path, QNAudioMusicMixerListener listener) {
        return nativeCreateAudioMusicMixer(path, listener);
    }

    /**
     * Pair the returned handle with destroyAudioEffectMixer.
     */
    public static long createAudioEffectMixer(QNAudioEffectMixerListener listener) {
        return nativeCreateAudioEffectMixer(listener);
    }

    public static void destroyAudioEffectMixer(long handle) {
        nativeDestroyAudioEffectMixer(handle);
    }

    /**
     * Pair the returned handle with destroyAudioSourceMixer.
     */
    public static long createAudioSourceMixer(QNAudioSourceMixerListener listener) {
        return nativeCreateAudioSourceMixer(listener);
    }

    public static void destroyAudioSourceMixer(long handle) {
        nativeDestroyAudioSourceMixer(handle);
    }
}
