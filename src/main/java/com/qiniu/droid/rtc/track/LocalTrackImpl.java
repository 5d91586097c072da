/*
 * Adds the local-track lifecycle to TrackImpl: destroy tears down the Java side, unregisters the
 * track from RtcManager and then frees the native track, while setMuted forwards to native code
 * only while the track is alive.
 */
package com.qiniu.droid.rtc.track;

import rtc.internal.base.core.manager.RtcManager;

import android.text.TextUtils;

import com.qiniu.droid.rtc.QNLocalTrack;

public class LocalTrackImpl extends TrackImpl implements QNLocalTrack {
    public LocalTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    @Override
    public void destroy() {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        // The handle is read before super.destroy so it is still available for nativeDestroyTrack
        // after the Java side has let go of the track.
        long destroyTrackHandle = getNativeTrack();
        super.destroy();
        RtcManager.unregisterTrack(this);
        nativeDestroyTrack(destroyTrackHandle);
    }

    @Override
    public void setMuted(boolean muted) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        nativeSetMuted(getNativeTrack(), muted);
    }

    public static native void nativeDestroyTrack(long nativeTrack);

    public static native void nativeSetMuted(long nativeTrack, boolean muted);

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("{");
        builder.append("trackId: ").append(getTrackID()).append(", ")
                .append("video: ").append(isVideo());
        // The tag appears only when non-empty, e.g. {trackId: a, video: false, muted: true} for a
        // track without one.
        if (!TextUtils.isEmpty(getTag())) {
            builder.append(", ").append("tag: ").append(getTag());
        }
        builder.append(", ").append("muted: ").append(isMuted());
        builder.append("}");
        return builder.toString();
    }
}
