/*
 * Microphone-backed local audio track that drives the shared RtcEngine for capture format, mode
 * and volume, and delegates playback volume, ear monitoring and recording to native calls. setup
 * must run first: it stores the engine and applies the config, and until then setVolume,
 * setMicrophoneEventListener and applyConfig skip the engine. setVolume both applies the volume
 * and reports it as a platform event, throttled so that small changes are not reported. destroy
 * releases the engine before the inherited teardown.
 */
package com.qiniu.droid.rtc.track;

import rtc.internal.base.core.audio.device.RtcEngine;
import rtc.internal.base.core.util.JsonUtils;
import rtc.internal.base.core.util.RtcLog;

import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNMicrophoneEventListener;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;

import org.json.JSONObject;

public class MicrophoneAudioTrackImpl extends LocalAudioTrackImpl implements QNMicrophoneAudioTrack {
    /**
     * Volume last reported as a platform event; -1 marks that none has been reported yet, which
     * lies outside the accepted 0..10 range.
     */
    public double lastVolume = -1;

    public MicrophoneAudioTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    public void setup(RtcEngine manager, QNMicrophoneAudioTrackConfig config) {
        super.setAudioManager(manager);

        applyConfig(config);
    }

    @Override
    public void setVolume(double volume) {
        // Volumes outside 0..10 are logged and ignored: nothing is applied or reported.
        if (volume < 0 || volume > 10) {
            RtcLog.d("MicrophoneAudioTrackImpl", "Not support parameter");
            return;
        }

        if (null != audioManager) {
            audioManager.setVolume(volume);
        }

        // The engine always gets the new volume and only reporting is throttled. E.g. with
        // lastVolume 1.0, setting 1.2 (diff 0.2) is applied but not reported and lastVolume stays
        // 1.0; a later 1.3 (diff 0.3) is reported and becomes lastVolume.
        if (-1 == lastVolume) {
            lastVolume = volume;
        } else {
            final double diff = Math.abs(volume - lastVolume);
            // report only when the volume changed by at least 0.25
            if (diff < 0.25) {
                return;
            }

            lastVolume = volume;
        }

        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "local_id", getLocalId());
        JsonUtils.put(jsonObject, "volume", volume);
        PlatformEvent.EventAPIFired eventAPIFired = new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetVolume, jsonObject.toString());
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, eventAPIFired);
    }

    @Override
    public void destroy() {
        // Engine release runs ahead of the frame-listener release, filter removal and native track
        // destruction done by the parent classes.
        if (null != audioManager) {
            audioManager.release();
        }
        super.destroy();
    }

    @Override
    public float getPlayingVolume() {
        // These native-backed getters and setters return 0, false or nothing on a destroyed track,
        // without logging.
        if (!isAlive()) {
            return 0f;
        }

        return nativeGetPlayingVolume(getNativeTrack());
    }

    @Override
    public void setPlayingVolume(float volume) {
        if (!isAlive()) {
            return;
        }

        nativeSetPlayingVolume(getNativeTrack(), volume);
    }

    @Override
    public boolean isEarMonitorEnabled() {
        if (!isAlive()) {
            return false;
        }

        return nativeIsEarMonitorEnabled(getNativeTrack());
    }

    @Override
    public void setEarMonitorEnabled(boolean earMonitorEnabled) {
        if (!isAlive()) {
            return;
        }

        nativeSetEarMonitorEnabled(getNativeTrack(), earMonitorEnabled);
    }

    @Override
    public void setMicrophoneEventListener(QNMicrophoneEventListener microphoneEventListener) {
        // The event is reported even when no engine is set yet, in which case the listener is not
        // stored anywhere.
        if (null != audioManager) {
            audioManager.setMicrophoneEventListener(microphoneEventListener);
        }
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "valid_listener", null != microphoneEventListener);
        PlatformEvent.EventAPIFired eventAPIFired = new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetMicrophoneEventListener, jsonObject.toString());
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, eventAPIFired);
    }

    @Override
    public boolean startRecording() {
        if (!isAlive()) {
            return false;
        }

        return nativeStartRecording(getNativeTrack());
    }

    @Override
    public boolean stopRecording() {
        if (!isAlive()) {
            return false;
        }

        return nativeStopRecording(getNativeTrack());
    }

    /**
     * Disables the engine, then applies the sample rate and channel count from the config's audio
     * quality and the communication mode; config must be non-null whenever an engine is set.
     */
    public final void applyConfig(QNMicrophoneAudioTrackConfig config) {
        if (null != audioManager) {
            audioManager.setEnabled(false);
            audioManager.setAudioFormat(config.getAudioQuality().getSampleRate(), config.getAudioQuality().getChannelCount());
            audioManager.setCommunicationMode(config.isCommunicationModeOn());
        }
    }

    public static native float nativeGetPlayingVolume(long nativeTrack);

    public static native void nativeSetPlayingVolume(long nativeTrack, float playingVolume);

    public static native boolean nativeIsEarMonitorEnabled(long nativeTrack);

    public static native void nativeSetEarMonitorEnabled(long nativeTrack, boolean earMonitorEnabled);

    public static native boolean nativeStartRecording(long nativeTrack);

    public static native boolean nativeStopRecording(long nativeTrack);
}
