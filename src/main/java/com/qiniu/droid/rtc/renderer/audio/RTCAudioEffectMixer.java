/*
 * Controls a native effect mixer through a handle that setNativeHandle supplies after
 * construction. It creates effect wrappers keyed by an integer ID, and starts, stops, pauses and
 * resumes them by ID. It also sets volume and publishing, per ID or for all effects at once. Until
 * the handle is set, and after release, each synchronized control method logs a warning and
 * returns false, 0 or null. Native callbacks are reposted to the main thread and passed to the
 * stored listener if it is still set.
 */
package com.qiniu.droid.rtc.renderer.audio;

import rtc.sdk.internal.core.util.RtcLog;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNAudioEffect;
import com.qiniu.droid.rtc.QNAudioEffectMixer;
import com.qiniu.droid.rtc.QNAudioEffectMixerListener;
import com.qiniu.droid.rtc.QNAudioFrame;

import java.util.ArrayList;
import java.util.List;

public class RTCAudioEffectMixer implements QNAudioEffectMixer, QNAudioEffectMixerListener {
    /**
     * Holds each wrapper made by createAudioEffect, guarded by the instance lock. It is read for
     * the duplicate-ID check and emptied by release.
     */
    public final List<RTCAudioEffect> effects;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread the
     * native code calls from.
     */
    public final Handler handler;

    /**
     * Cleared by release. Callbacks posted before that but run afterwards find null and are
     * dropped.
     */
    public QNAudioEffectMixerListener listener;
    public long nativeHandle;

    public RTCAudioEffectMixer(QNAudioEffectMixerListener listener) {
        handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        effects = new ArrayList<>();
    }

    /**
     * Not synchronized and does not check the value. A zero handle leaves the mixer refusing every
     * call.
     */
    public void setNativeHandle(long handle) {
        nativeHandle = handle;
        RtcLog.info("RTCAudioEffectMixer", "native handle " + nativeHandle);
    }

    /**
     * Each native effect is destroyed with the mixer handle before the wrapper is released,
     * because effect.release makes getNativeHandle return 0. The listener is cleared even when the
     * handle was already zero.
     */
    public synchronized void release() {
        if (isHandleValid()) {
            for (RTCAudioEffect effect : effects) {
                nativeDestroyAudioEffect(nativeHandle, effect.getNativeHandle());
                effect.release();
            }
            effects.clear();
            nativeHandle = 0;
        }
        listener = null;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public synchronized QNAudioEffect createAudioEffect(int effectID, String path) {
        if (isHandleValid()) {
            for (RTCAudioEffect effect : effects) {
                // getID reads the ID through the effect's own native handle.
                if (effect.getID() == effectID) {
                    RtcLog.error("RTCAudioEffectMixer", "Already exist effect which ID is " + effectID + ", create" +
                            " failed!");
                    return null;
                }
            }
            long handle = nativeCreateAudioEffect(nativeHandle, effectID, path);
            RTCAudioEffect effect = new RTCAudioEffect(handle);
            effects.add(effect);

            return effect;
        }
        return null;
    }

    /**
     * Effects are addressed by ID in native code, and the effects list is not consulted here.
     */
    @Override
    public synchronized boolean start(int effectID) {
        if (isHandleValid()) {
            return nativeStart(nativeHandle, effectID);
        }
        return false;
    }

    @Override
    public synchronized boolean stop(int effectID) {
        if (isHandleValid()) {
            return nativeStop(nativeHandle, effectID);
        }
        return false;
    }

    @Override
    public synchronized boolean stopAll() {
        if (isHandleValid()) {
            return nativeStopAll(nativeHandle);
        }
        return false;
    }

    @Override
    public synchronized boolean pause(int effectID) {
        if (isHandleValid()) {
            return nativePause(nativeHandle, effectID);
        }
        return false;
    }

    @Override
    public synchronized boolean pauseAll() {
        if (isHandleValid()) {
            return nativePauseAll(nativeHandle);
        }
        return false;
    }

    @Override
    public synchronized boolean resume(int effectID) {
        if (isHandleValid()) {
            return nativeResume(nativeHandle, effectID);
        }
        return false;
    }

    @Override
    public synchronized boolean resumeAll() {
        if (isHandleValid()) {
            return nativeResumeAll(nativeHandle);
        }
        return false;
    }

    @Override
    public synchronized void setVolume(int effectID, float volume) {
        if (isHandleValid()) {
            nativeSetVolume(nativeHandle, effectID, volume);
        }
    }

    @Override
    public synchronized float getVolume(int effectID) {
        if (isHandleValid()) {
            return nativeGetVolume(nativeHandle, effectID);
        }
        return 0;
    }

    @Override
    public synchronized void setAllEffectsVolume(float volume) {
        if (isHandleValid()) {
            nativeSetAllEffectVolume(nativeHandle, volume);
        }
    }

    @Override
    public synchronized long getCurrentPosition(int effectID) {
        if (isHandleValid()) {
            return nativeGetCurrentPosition(nativeHandle, effectID);
        }
        return 0;
    }

    @Override
    public synchronized void setPublishEnabled(int effectID, boolean enabled) {
        if (isHandleValid()) {
            nativeSetPublishEnabled(nativeHandle, effectID, enabled);
        }
    }

    @Override
    public synchronized boolean isPublishEnabled(int effectID) {
        if (isHandleValid()) {
            return nativeIsPublishEnabled(nativeHandle, effectID);
        }
        return false;
    }

    /**
     * Called from native code. Posting moves listener work onto the main thread and defers reading
     * the listener until the task runs.
     */
    @Override
    public void onEffectFinished(int effectID) {
        handler.post(() -> notifyEffectFinished(effectID));
    }

    @Override
    public void onEffectError(int effectID, int errorCode, String detail) {
        handler.post(() -> notifyEffectError(effectID, errorCode, detail));
    }

    @Override
    public void onError(int errorCode, String detail) {
        handler.post(() -> notifyError(errorCode, detail));
    }

    private void notifyEffectFinished(int effectID) {
        // Reads the field once, so the null check and the call use the same reference even if
        // release clears the field in between.
        QNAudioEffectMixerListener listener = this.listener;
        if (listener != null) {
            listener.onEffectFinished(effectID);
        }
    }

    private void notifyEffectError(int effectID, int errorCode, String detail) {
        QNAudioEffectMixerListener listener = this.listener;
        if (listener != null) {
            listener.onEffectError(effectID, errorCode, detail);
        }
    }

    private void notifyError(int errorCode, String detail) {
        QNAudioEffectMixerListener listener = this.listener;
        if (listener != null) {
            listener.onError(errorCode, detail);
        }
    }

    public boolean isHandleValid() {
        boolean isValid = nativeHandle != 0;
        if (!isValid) {
            RtcLog.warn("RTCAudioEffectMixer", "Invalid native handle " + this + "; check !!!");
        }
        return isValid;
    }

    public static native long nativeCreateAudioEffect(long handle, int effectID, String path);

    public static native void nativeDestroyAudioEffect(long handle, long effectHandle);

    public static native boolean nativeStart(long handle, int effectID);

    public static native boolean nativeStop(long handle, int effectID);

    public static native boolean nativeStopAll(long handle);

    public static native boolean nativePause(long handle, int effectID);

    public static native boolean nativePauseAll(long handle);

    public static native boolean nativeResume(long handle, int effectID);

    public static native boolean nativeResumeAll(long handle);

    public static native float nativeGetVolume(long handle, int effectID);

    public static native void nativeSetVolume(long handle, int effectID, float volume);

    public static native void nativeSetAllEffectVolume(long handle, float volume);

    public static native long nativeGetCurrentPosition(long handle, int effectID);

    public static native void nativeSetPublishEnabled(long handle, int effectID, boolean publishEnabled);

    public static native boolean nativeIsPublishEnabled(long handle, int effectID);

    /**
     * These filter-interface methods give fixed results: no frame adaptation, a null name, and
     * never enabled. setEnabled has no effect.
     */
    @Override
    public boolean adaptAudioFrame(QNAudioFrame srcFrame, QNAudioFrame dstFrame) {
        return false;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }
}
