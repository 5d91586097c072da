/*
 * Manages the audio processing attached to a local audio track: one field each for a music, effect
 * and source mixer, plus a list of wrapped generic filters. Each of these is registered with the
 * native track through a static native call keyed by the track handle. addAudioFilter and
 * removeAudioFilter are synchronized on the instance and update the Java fields only when the
 * native call returns true, so Java state follows what native registration reports. Frame
 * listeners go through the RtcEngine given to setAudioManager, while the encrypt listener lives
 * natively and is tracked by the handle it returns. destroy unwinds listeners, mixers and filters,
 * then hands off to LocalTrackImpl.destroy, which frees the native track.
 */
package com.qiniu.droid.rtc.track;

import rtc.internal.base.core.audio.device.RtcEngine;
import rtc.internal.base.core.util.JsonUtils;
import rtc.internal.base.core.util.RtcLog;

import com.qiniu.droid.rtc.QNAudioEncryptListener;
import com.qiniu.droid.rtc.QNAudioFilter;
import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNLocalAudioTrack;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.renderer.audio.RTCAudioEffectMixer;
import com.qiniu.droid.rtc.renderer.audio.RTCAudioFilter;
import com.qiniu.droid.rtc.renderer.audio.RTCAudioMusicMixer;
import com.qiniu.droid.rtc.renderer.audio.RTCAudioSourceMixer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LocalAudioTrackImpl extends LocalTrackImpl implements QNLocalAudioTrack {
    /**
     * Engine that frame listeners are added to and released from; null until setAudioManager is
     * called, in which case destroy skips the listener release.
     */
    public RtcEngine audioManager;
    public RTCAudioMusicMixer musicMixer;
    public RTCAudioEffectMixer effectMixer;
    public RTCAudioSourceMixer sourceMixer;
    /**
     * Wrappers for filters that are none of the three mixer types, kept so removeAudioFilter can
     * find a wrapper by the filter it wraps and destroy can unregister every one.
     */
    public final List<RTCAudioFilter> audioFilters = new ArrayList<>();
    /**
     * Identifier returned by nativeSetAudioEncryptListener; zero means no encrypt listener is
     * registered natively.
     */
    public long audioEncryptListenerHandle;
    /**
     * Listener currently added to audioManager, remembered so it can be removed when it is
     * replaced or when the track is destroyed.
     */
    public QNAudioFrameListener audioFrameListener;

    public LocalAudioTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    public void setAudioManager(RtcEngine audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public synchronized boolean addAudioFilter(QNAudioFilter audioFilter) {
        if (!isAlive()) {
            return false;
        }

        // Mixers are recognised by concrete class. A mixer is stored in the field for its kind
        // only if it is valid and native registration succeeds, so a failed add leaves the
        // previous field value in place.
        if (audioFilter instanceof RTCAudioMusicMixer) {
            RTCAudioMusicMixer musicFilter = (RTCAudioMusicMixer) audioFilter;
            if (musicFilter.isValid() && nativeAddAudioMusicMixer(getNativeTrack(), musicFilter.getNativeHandle())) {
                musicMixer = musicFilter;
                return true;
            }
        } else if (audioFilter instanceof RTCAudioEffectMixer) {
            RTCAudioEffectMixer effectFilter = (RTCAudioEffectMixer) audioFilter;
            if (effectFilter.isValid() && nativeAddAudioEffectMixer(getNativeTrack(), effectFilter.getNativeHandle())) {
                effectMixer = effectFilter;
                return true;
            }
        } else if (audioFilter instanceof RTCAudioSourceMixer) {
            RTCAudioSourceMixer sourceFilter = (RTCAudioSourceMixer) audioFilter;
            if (sourceFilter.isValid() && nativeAddAudioSourceMixer(getNativeTrack(), sourceFilter.getNativeHandle())) {
                sourceMixer = sourceFilter;
                return true;
            }
        } else {
            // Any other filter is wrapped so native code can call back into it; the wrapper is
            // kept only if native registration succeeds, otherwise it is dropped and false is
            // returned.
            RTCAudioFilter rtcAudioFilter = new RTCAudioFilter(audioFilter);
            boolean isRegister = nativeAddAudioFilter(getNativeTrack(), rtcAudioFilter);
            if (isRegister) {
                audioFilters.add(rtcAudioFilter);
                return true;
            }
        }

        return false;
    }

    @Override
    public void destroy() {
        // Listener teardown runs first, outside the lock, while the native track handle is still
        // in use.
        if (null != audioManager) {
            if (null != audioFrameListener) {
                audioManager.releaseAudioFrameListener(audioFrameListener);
                audioFrameListener = null;
            }
        }

        if (0 != audioEncryptListenerHandle) {
            nativeUnSetAudioEncryptListener(getNativeTrack(), audioEncryptListenerHandle);
            audioEncryptListenerHandle = 0;
        }

        // Takes the same lock as addAudioFilter and removeAudioFilter, so no filter is added or
        // removed during teardown; a mixer whose isValid is false skips the native removal call.
        synchronized (this) {
            if (musicMixer != null && musicMixer.isValid()) {
                nativeRemoveAudioMusicMixer(getNativeTrack(), musicMixer.getNativeHandle());
                musicMixer = null;
            }

            if (effectMixer != null && effectMixer.isValid()) {
                nativeRemoveAudioEffectMixer(getNativeTrack(), effectMixer.getNativeHandle());
                effectMixer = null;
            }

            if (sourceMixer != null && sourceMixer.isValid()) {
                nativeRemoveAudioSourceMixer(getNativeTrack(), sourceMixer.getNativeHandle());
                sourceMixer = null;
            }

            // Native removal results are ignored here, and the list is cleared whatever they
            // return.
            for (RTCAudioFilter filter : audioFilters) {
                nativeRemoveAudioFilter(getNativeTrack(), filter.getNativeHandle());
            }
            audioFilters.clear();
        }
        // Ends with the parent destroy, which destroys the native track, so every removal above
        // runs while the handle is still in use.
        super.destroy();
    }

    @Override
    public void setAudioFrameListener(QNAudioFrameListener listener) {
        // The API call is reported as a platform event carrying only whether a listener was given,
        // before the listener itself is applied.
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "valid_listener", null != listener);
        PlatformEvent.EventAPIFired eventAPIFired = new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetAudioFrameListener, jsonObject.toString());
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, eventAPIFired);
        // Null clears the previous listener from audioManager. A non-null listener replaces the
        // previous one, which is removed first, so this track keeps at most one listener in the
        // engine.
        if (null == listener) {
            audioManager.removeAudioFrameListener(audioFrameListener);
            audioFrameListener = null;
        } else {
            if (null != audioFrameListener) {
                audioManager.removeAudioFrameListener(audioFrameListener);
            }
            audioFrameListener = listener;
            audioManager.addAudioFrameListener(listener);
        }
    }

    @Override
    public synchronized boolean removeAudioFilter(QNAudioFilter audioFilter) {
        if (!isAlive()) {
            return false;
        }

        // Mixers are matched by identity against the stored fields; a field is cleared only when
        // native removal succeeds, so a failed removal leaves the mixer tracked.
        if (audioFilter == musicMixer) {
            if (musicMixer.isValid() && nativeRemoveAudioMusicMixer(getNativeTrack(), musicMixer.getNativeHandle())) {
                musicMixer = null;
                return true;
            }
        } else if (audioFilter == effectMixer) {
            if (effectMixer.isValid() && nativeRemoveAudioEffectMixer(getNativeTrack(), effectMixer.getNativeHandle())) {
                effectMixer = null;
                return true;
            }
        } else if (audioFilter == sourceMixer) {
            if (sourceMixer.isValid() && nativeRemoveAudioSourceMixer(getNativeTrack(), sourceMixer.getNativeHandle())) {
                sourceMixer = null;
                return true;
            }
        } else {
            // Generic filters are found by comparing each wrapper's inner filter by identity, so
            // the first wrapper holding that filter is the one removed.
            RTCAudioFilter targetFilter = null;
            for (RTCAudioFilter filter : audioFilters) {
                if (filter.getAudioFilter() == audioFilter) {
                    targetFilter = filter;
                    break;
                }
            }
            if (targetFilter != null) {
                boolean unregister = nativeRemoveAudioFilter(getNativeTrack(), targetFilter.getNativeHandle());
                if (unregister) {
                    audioFilters.remove(targetFilter);
                    return true;
                }
            } else {
                RtcLog.d("LocalAudioTrackImpl", "No target QNAudioFilter found!");
                return false;
            }
        }

        return false;
    }

    @Override
    public void setAudioEncryptListener(QNAudioEncryptListener audioEncryptListener) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        // Any existing registration is released first, so passing null clears the listener and
        // passing a listener replaces it with the handle the native call returns.
        if (0 != audioEncryptListenerHandle) {
            nativeUnSetAudioEncryptListener(getNativeTrack(), audioEncryptListenerHandle);
            audioEncryptListenerHandle = 0;
        }

        if (null != audioEncryptListener) {
            audioEncryptListenerHandle = nativeSetAudioEncryptListener(getNativeTrack(), audioEncryptListener);
        }
    }

    @Override
    public void setVolume(double volume) {

    }

    @Override
    public float getVolumeLevel() {
        // A destroyed track yields 0 without calling native code.
        if (!isAlive()) {
            logNoNativeTrack();
            return 0f;
        }

        return nativeGetVolume(getNativeTrack());
    }

    /**
     * Takes the wrapper object itself, whereas the matching remove call takes the wrapper's native
     * handle.
     */
    public static native boolean nativeAddAudioFilter(long nativeTrack, RTCAudioFilter audioFilter);

    public static native boolean nativeRemoveAudioFilter(long nativeTrack, long audioFilter);

    public static native boolean nativeAddAudioMusicMixer(long nativeTrack, long audioFilter);

    public static native boolean nativeRemoveAudioMusicMixer(long nativeTrack, long audioFilter);

    public static native boolean nativeAddAudioEffectMixer(long nativeTrack, long audioFilter);

    public static native boolean nativeRemoveAudioEffectMixer(long nativeTrack, long audioFilter);

    public static native boolean nativeAddAudioSourceMixer(long nativeTrack, long audioFilter);

    public static native boolean nativeRemoveAudioSourceMixer(long nativeTrack, long audioFilter);

    /**
     * Returns the handle that is stored and later passed to nativeUnSetAudioEncryptListener.
     */
    public static native long nativeSetAudioEncryptListener(long nativeTrack, QNAudioEncryptListener audioEncryptListener);

    public static native void nativeUnSetAudioEncryptListener(long nativeTrack, long audioEncryptListenerHandle);

    public static native float nativeGetVolume(long nativeTrack);
}
