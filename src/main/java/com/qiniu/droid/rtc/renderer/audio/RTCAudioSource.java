/*
 * Wraps one native audio source handle and reads its ID through native code. Once release has
 * zeroed the handle, getID logs a warning and returns 0.
 */
package com.qiniu.droid.rtc.renderer.audio;

import rtc.sdk.internal.core.util.RtcLog;

import com.qiniu.droid.rtc.QNAudioSource;

public class RTCAudioSource implements QNAudioSource {
    public long nativeHandle;

    public RTCAudioSource(long handle) {
        nativeHandle = handle;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * Only zeroes the Java field. The owning mixer destroys the native source before it calls
     * this.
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

    public final boolean isHandleValid() {
        boolean isValid = nativeHandle != 0;
        if (!isValid) {
            RtcLog.warn("RTCAudioSource", "Invalid native handle " + this + "; check !!!");
        }
        return isValid;
    }

    public final native int nativeGetID(long handle);
}
