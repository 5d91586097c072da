/*
 * Controls one native music mixer through a handle set after construction. It covers start with a
 * repeat count, stop, pause, resume, seek, volume, start position and publishing. Each
 * synchronized control method checks the handle; when it is zero, the method logs a warning and
 * returns false or 0, or does nothing. Native state, progress and error callbacks are reposted to
 * the main thread and passed to the stored listener unless release has cleared it. The static
 * getDuration needs no handle.
 */
package com.qiniu.droid.rtc.renderer.audio;

import rtc.sdk.internal.core.util.RtcLog;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNAudioFrame;
import com.qiniu.droid.rtc.QNAudioMusicMixer;
import com.qiniu.droid.rtc.QNAudioMusicMixerListener;
import com.qiniu.droid.rtc.QNAudioMusicMixerState;

public class RTCAudioMusicMixer implements QNAudioMusicMixer, QNAudioMusicMixerListener {
    /**
     * Uses the main looper, so listener callbacks always run on the main thread.
     */
    public final Handler handler;

    public QNAudioMusicMixerListener listener;
    public long nativeHandle;

    public RTCAudioMusicMixer(QNAudioMusicMixerListener listener) {
        handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    public static long getDuration(String path) {
        return nativeGetDuration(path);
    }

    /**
     * The value is not checked. Setting zero puts the mixer back into the state where every call
     * is refused.
     */
    public void setNativeHandle(long handle) {
        nativeHandle = handle;
        RtcLog.info("RTCAudioMusicMixer", "native handle " + nativeHandle);
    }

    /**
     * Only zeroes the handle and drops the listener. Callbacks that were already posted then find
     * no listener.
     */
    public synchronized void release() {
        if (isHandleValid()) {
            nativeHandle = 0;
        }
        listener = null;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * times goes to native code unchanged. start() below makes the same call with 1.
     */
    @Override
    public synchronized boolean start(int times) {
        if (isHandleValid()) {
            return nativeStart(nativeHandle, times);
        }
        return false;
    }

    @Override
    public synchronized boolean start() {
        if (isHandleValid()) {
            return nativeStart(nativeHandle, 1);
        }
        return false;
    }

    @Override
    public synchronized boolean stop() {
        if (isHandleValid()) {
            return nativeStop(nativeHandle);
        }
        return false;
    }

    @Override
    public synchronized boolean pause() {
        if (isHandleValid()) {
            return nativePause(nativeHandle);
        }
        return false;
    }

    @Override
    public synchronized boolean resume() {
        if (isHandleValid()) {
            return nativeResume(nativeHandle);
        }
        return false;
    }

    @Override
    public synchronized void setMusicVolume(float volume) {
        if (isHandleValid()) {
            nativeSetMusicVolume(nativeHandle, volume);
        }
    }

    @Override
    public synchronized float getMusicVolume() {
        if (isHandleValid()) {
            return nativeGetMusicVolume(nativeHandle);
        }
        return 0;
    }

    /**
     * Calls the same native setter as setMusicVolume, and getMixingVolume calls the same getter as
     * getMusicVolume. Both pairs of names therefore read and write one value.
     */
    @Override
    public synchronized void setMixingVolume(float volume) {
        if (isHandleValid()) {
            nativeSetMusicVolume(nativeHandle, volume);
        }
    }

    @Override
    public synchronized float getMixingVolume() {
        if (isHandleValid()) {
            return nativeGetMusicVolume(nativeHandle);
        }
        return 0;
    }

    @Override
    public synchronized void setStartPosition(long startPosInMs) {
        if (isHandleValid()) {
            nativeSetStartPosition(nativeHandle, startPosInMs);
        }
    }

    @Override
    public synchronized long getStartPosition() {
        if (isHandleValid()) {
            return nativeGetStartPosition(nativeHandle);
        }
        return 0;
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (isHandleValid()) {
            return nativeGetCurrentPosition(nativeHandle);
        }
        return 0;
    }

    /**
     * Returns the native result. A zero handle gives false without reaching native code.
     */
    @Override
    public synchronized boolean seekTo(long seekPosInMs) {
        if (isHandleValid()) {
            return nativeSeekTo(nativeHandle, seekPosInMs);
        }
        return false;
    }

    @Override
    public synchronized void setPublishEnabled(boolean enabled) {
        if (isHandleValid()) {
            nativeSetPublishEnabled(nativeHandle, enabled);
        }
    }

    @Override
    public synchronized boolean isPublishEnabled() {
        if (isHandleValid()) {
            return nativeIsPublishEnabled(nativeHandle);
        }
        return false;
    }

    /**
     * Runs on the native caller's thread. The lambda captures the state, and it is delivered later
     * on the main thread.
     */
    @Override
    public void onStateChanged(QNAudioMusicMixerState state) {
        handler.post(() -> notifyStateChanged(state));
    }

    /**
     * Each progress update becomes a separate main-thread task, and the tasks run in the order
     * they were posted.
     */
    @Override
    public void onMixing(long progressInMs) {
        handler.post(() -> notifyMixing(progressInMs));
    }

    @Override
    public void onError(int errorCode, String detail) {
        handler.post(() -> notifyError(errorCode, detail));
    }

    private void notifyStateChanged(QNAudioMusicMixerState state) {
        // Reads the field once, so a release running meanwhile cannot make the checked reference
        // and the called reference differ.
        QNAudioMusicMixerListener listener = this.listener;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    private void notifyMixing(long progressInMs) {
        QNAudioMusicMixerListener listener = this.listener;
        if (listener != null) {
            listener.onMixing(progressInMs);
        }
    }

    private void notifyError(int errorCode, String detail) {
        QNAudioMusicMixerListener listener = this.listener;
        if (listener != null) {
            listener.onError(errorCode, detail);
        }
    }

    /**
     * Each failed check logs a warning with this object's string form.
     */
    public boolean isHandleValid() {
        boolean isValid = nativeHandle != 0;
        if (!isValid) {
            RtcLog.warn("RTCAudioMusicMixer", "Invalid native handle " + this + "; check !!!");
        }
        return isValid;
    }

    public static native boolean nativeStart(long handle, int times);

    public static native boolean nativeStop(long handle);

    public static native boolean nativePause(long handle);

    public static native boolean nativeResume(long handle);

    public static native void nativeSetMusicVolume(long handle, float volume);

    public static native float nativeGetMusicVolume(long handle);

    public static native void nativeSetStartPosition(long handle, long startPosInMs);

    public static native long nativeGetStartPosition(long handle);

    public static native long nativeGetCurrentPosition(long handle);

    public static native boolean nativeSeekTo(long handle, long seekPosInMs);

    public static native void nativeSetPublishEnabled(long handle, boolean enabled);

    public static native boolean nativeIsPublishEnabled(long handle);

    /**
     * Static native, callable without a mixer handle.
     */
    public static native long nativeGetDuration(String path);

    /**
     * These filter-interface methods give fixed results: no adaptation, a null name, and never
     * enabled.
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
