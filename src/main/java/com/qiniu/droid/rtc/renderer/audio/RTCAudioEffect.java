/*
 * Wraps one native audio effect held as a long handle, and passes its ID, file path, loop count
 * and start position through to native calls. Every synchronized method checks the handle first.
 * Once release has set the handle to zero, getters return 0 or null, setters do nothing, and a
 * warning is logged. The effect mixer destroys the native effect with its own handle before it
 * calls release here.
 */
package com.qiniu.droid.rtc.renderer.audio;

import rtc.sdk.internal.core.util.RtcLog;

import com.qiniu.droid.rtc.QNAudioEffect;

public class RTCAudioEffect implements QNAudioEffect {
    /**
     * Zero means no native object. Any other value is passed unchanged to the native methods.
     */
    public long nativeHandle;

    public RTCAudioEffect(long handle) {
        nativeHandle = handle;
    }

    /**
     * Static, so it needs no handle and still works after release. The path goes straight to
     * native code.
     */
    public static long getDuration(String path) {
        return nativeGetDuration(path);
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * Only zeroes the field. Destroying the native effect is done by the mixer that created it,
     * before this call.
     */
    public synchronized void release() {
        if (isHandleValid()) {
            nativeHandle = 0;
        }
    }

    @Override
    public synchronized int getID() {
        if (isHandleValid()) {
            return nativeGetID(nativeHandle);
        }
        return 0;
    }

    @Override
    public synchronized String getFilePath() {
        if (isHandleValid()) {
            return nativeGetFilePath(nativeHandle);
        }
        return null;
    }

    @Override
    public synchronized void setLoopCount(int count) {
        if (isHandleValid()) {
            nativeSetLoopCount(nativeHandle, count);
        }
    }

    @Override
    public synchronized int getLoopCount() {
        if (isHandleValid()) {
            return nativeGetLoopCount(nativeHandle);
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

    /**
     * Logs a warning with this object's string form on each failed check, so calls made after
     * release leave a trace in the log.
     */
    public final boolean isHandleValid() {
        boolean isValid = nativeHandle != 0;
        if (!isValid) {
            RtcLog.warn("RTCAudioEffect", "Invalid native handle " + this + "; check !!!");
        }
        return isValid;
    }

    public static native long nativeGetDuration(String path);

    public final native int nativeGetID(long handle);

    public final native String nativeGetFilePath(long handle);

    public final native void nativeSetLoopCount(long handle, int loopCount);

    public final native int nativeGetLoopCount(long handle);

    public final native void nativeSetStartPosition(long handle, long startPosInMs);

    public final native long nativeGetStartPosition(long handle);
}
