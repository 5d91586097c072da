/*
 * Manages a native audio-source mixer through a handle set after construction. It creates source
 * wrappers by ID, sets volume and publishing per source or for all sources, and pushes raw audio
 * frames into a source. Each synchronized control method checks the handle, and when it is zero
 * returns 0, false or null, or does nothing. Created wrappers are kept in a list so that release
 * can destroy each native source with the mixer handle. Native error callbacks are reposted to the
 * main thread and passed to the listener unless release has cleared it.
 */
package com.qiniu.droid.rtc.renderer.audio;

import rtc.sdk.internal.core.util.RtcLog;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNAudioFrame;
import com.qiniu.droid.rtc.QNAudioSource;
import com.qiniu.droid.rtc.QNAudioSourceMixer;
import com.qiniu.droid.rtc.QNAudioSourceMixerListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class RTCAudioSourceMixer implements QNAudioSourceMixer, QNAudioSourceMixerListener {
    /**
     * Holds each wrapper from createAudioSource, in creation order, under the instance lock.
     * release reads it.
     */
    public final List<RTCAudioSource> sources;
    /**
     * Uses the main looper, so onError reaches the listener on the main thread.
     */
    public final Handler handler;

    public QNAudioSourceMixerListener listener;
    public long nativeHandle;

    public RTCAudioSourceMixer(QNAudioSourceMixerListener listener) {
        handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        sources = new ArrayList<>();
    }

    /**
     * The value is not checked. Zero leaves the mixer refusing every call.
     */
    public void setNativeHandle(long handle) {
        nativeHandle = handle;
        RtcLog.info("QRTCDroid", "native handle " + nativeHandle);
    }

    /**
     * After the loop the mixer handle is zeroed. The listener is dropped even when the handle was
     * already zero.
     */
    public synchronized void release() {
        if (isHandleValid()) {
            for (RTCAudioSource source : sources) {
                // destroy before release, which clears the source handle
                nativeDestroyAudioSource(nativeHandle, source.getNativeHandle());
                source.release();
            }
            nativeHandle = 0;
        }
        listener = null;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public synchronized QNAudioSource createAudioSource(int sourceID) {
        if (isHandleValid()) {
            long handle = nativeCreateAudioSource(nativeHandle, sourceID, false);
            RTCAudioSource source = new RTCAudioSource(handle);
            sources.add(source);
            return source;
        }
        return null;
    }

    @Override
    public synchronized QNAudioSource createAudioSource(int sourceID, boolean useExternalSource) {
        if (isHandleValid()) {
            long handle = nativeCreateAudioSource(nativeHandle, sourceID, useExternalSource);
            RTCAudioSource source = new RTCAudioSource(handle);
            sources.add(source);
            return source;
        }
        return null;
    }

    @Override
    public synchronized void setVolume(int sourceID, float volume) {
        if (isHandleValid()) {
            nativeSetVolume(nativeHandle, sourceID, volume);
        }
    }

    @Override
    public synchronized float getVolume(int sourceID) {
        if (isHandleValid()) {
            return nativeGetVolume(nativeHandle, sourceID);
        }
        return 0;
    }

    @Override
    public synchronized void setAllSourcesVolume(float volume) {
        if (isHandleValid()) {
            nativeSetAllSourcesVolume(nativeHandle, volume);
        }
    }

    @Override
    public synchronized void setPublishEnabled(int sourceID, boolean enabled) {
        if (isHandleValid()) {
            nativeSetPublishEnabled(nativeHandle, sourceID, enabled);
        }
    }

    @Override
    public synchronized boolean isPublishEnabled(int sourceID) {
        if (isHandleValid()) {
            return nativeIsPublishEnabled(nativeHandle, sourceID);
        }
        return false;
    }

    /**
     * Unpacks the frame into its buffer, byte size, bits per sample, sample rate and channel count
     * for native code. The frame's getters are called directly, so frame must be non-null. With a
     * zero handle this returns 0.
     */
    @Override
    public synchronized int pushAudioFrame(int sourceID, QNAudioFrame frame) {
        if (isHandleValid()) {
            return nativePushAudioFrame(nativeHandle, sourceID, frame.getData(), frame.getSize(),
                    frame.getBitsPerSample(), frame.getSampleRate(), frame.getNumberOfChannels());
        }
        return 0;
    }

    /**
     * Runs on the native caller's thread. The error is handled later on the main thread.
     */
    @Override
    public void onError(int errorCode, String detail) {
        handler.post(() -> notifyError(errorCode, detail));
    }

    private void notifyError(int errorCode, String detail) {
        // Reads the field once, so release cannot null it between the check and the call.
        QNAudioSourceMixerListener listener = this.listener;
        if (listener != null) {
            listener.onError(errorCode, detail);
        }
    }


    public boolean isHandleValid() {
        boolean isValid = nativeHandle != 0;
        if (!isValid) {
            RtcLog.warn("QRTCDroid", "Invalid native handle " + this + "; check !!!");
        }
        return isValid;
    }

    public static native long nativeCreateAudioSource(long handle, int sourceID, boolean useExternalSource);

    public static native void nativeDestroyAudioSource(long handle, long sourceHandle);

    public static native void nativeSetVolume(long handle, int sourceID, float volume);

    public static native float nativeGetVolume(long handle, int sourceID);

    public static native void nativeSetAllSourcesVolume(long handle, float volume);

    public static native void nativeSetPublishEnabled(long handle, int sourceID, boolean publishEnabled);

    public static native boolean nativeIsPublishEnabled(long handle, int sourceID);

    public static native int nativePushAudioFrame(long handle, int sourceID, ByteBuffer data, int size, int bitsPerSample,
                                                  int sampleRate, int channelCount);

    /**
     * These filter-interface methods give fixed results: no adaptation, a null name, and never
     * enabled. setEnabled does nothing.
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
