/*
 * Wraps a native track handle and caches its ID, user, tag, kind and mute state. The constructor
 * reads every value once. Each getter rereads its value from native while the handle is non-zero
 * and otherwise returns the cached copy, so a destroyed track still answers with its last known
 * values. destroy zeroes the handle under the object lock, which isAlive and getNativeTrack share.
 */
package com.qiniu.droid.rtc.track;

import rtc.sdk.internal.core.util.RtcLog;

import com.qiniu.droid.rtc.QNTrack;

public class TrackImpl implements QNTrack {
    /**
     * Zero means the native track is gone. The field is volatile so getters on other threads see
     * the write made by destroy.
     */
    public volatile long nativeHandle;

    public boolean muted;
    public String tag;
    public String trackId;
    public String userId;
    public boolean video;

    public TrackImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;

        this.trackId = nativeGetTrackID(this.nativeHandle);
        this.userId = nativeGetUserID(this.nativeHandle);
        this.tag = nativeGetTag(this.nativeHandle);
        this.video = nativeIsVideo(nativeHandle);
        this.muted = nativeIsMuted(nativeHandle);
    }

    public static native String nativeGetLocalID(long nativePtr);

    public static native String nativeGetTag(long nativePtr);

    public static native String nativeGetTrackID(long nativePtr);

    public static native String nativeGetUserID(long nativePtr);

    public static native boolean nativeIsMuted(long nativePtr);

    public static native boolean nativeIsVideo(long nativePtr);

    public synchronized boolean isAlive() {
        return nativeHandle != 0;
    }

    public String getLocalId() {
        if (nativeHandle != 0) {
            return nativeGetLocalID(nativeHandle);
        }
        // Unlike the other getters, the local ID is not cached, so after destroy this returns an
        // empty string.
        return "";
    }

    public void logNoNativeTrack() {
        RtcLog.warn("QRTCDroid", "No native track for " + this + " !");
    }

    public void destroy() {
        synchronized (this) {
            nativeHandle = 0;
        }
    }

    public synchronized long getNativeTrack() {
        return nativeHandle;
    }

    @Override
    public String getTag() {
        if (nativeHandle != 0) {
            tag = nativeGetTag(nativeHandle);
        }
        return tag;
    }

    @Override
    public String getTrackID() {
        if (nativeHandle != 0) {
            trackId = nativeGetTrackID(nativeHandle);
        }
        return trackId;
    }

    @Override
    public String getUserID() {
        if (nativeHandle != 0) {
            userId = nativeGetUserID(nativeHandle);
        }
        return userId;
    }

    @Override
    public boolean isAudio() {
        if (nativeHandle != 0) {
            video = nativeIsVideo(nativeHandle);
        }
        // The audio flag is the negation of the cached video flag, so it shares that cache.
        return !video;
    }

    @Override
    public boolean isMuted() {
        if (nativeHandle != 0) {
            muted = nativeIsMuted(nativeHandle);
        }
        return muted;
    }

    @Override
    public boolean isVideo() {
        if (nativeHandle != 0) {
            video = nativeIsVideo(nativeHandle);
        }
        return video;
    }
}
