/*
 * Remote audio track that registers frame and decrypt listeners with native code and controls the
 * track's playback volume and volume level. Each listener is tracked by the handle its native set
 * call returns, with zero meaning none. Setting a listener unregisters any previous one first, so
 * null clears it, and destroy unregisters both before RemoteTrackImpl.destroy runs.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNAudioDecryptListener;
import com.qiniu.droid.rtc.QNAudioFrameListener;
import com.qiniu.droid.rtc.QNRemoteAudioTrack;

public class RemoteAudioTrackImpl extends RemoteTrackImpl implements QNRemoteAudioTrack {
    /**
     * Non-zero while a frame listener is registered natively; passed back to
     * nativeUnSetAudioFrameListener.
     */
    public long audioFrameListenerHandle;
    public long audioDecryptListenerHandle;

    public RemoteAudioTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    @Override
    public void setAudioFrameListener(QNAudioFrameListener audioFrameListener) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        if (0 != audioFrameListenerHandle) {
            nativeUnSetAudioFrameListener(getNativeTrack(), audioFrameListenerHandle);
            audioFrameListenerHandle = 0;
        }

        if (null != audioFrameListener) {
            audioFrameListenerHandle = nativeSetAudioFrameListener(getNativeTrack(), audioFrameListener);
        }
    }

    @Override
    public void setVolume(double volume) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        // The volume goes straight to native code with no range check in this class, unlike the
        // microphone track's 0..10 bound.
        nativeSetVolume(getNativeTrack(), volume);
    }

    @Override
    public float getVolumeLevel() {
        if (!isAlive()) {
            logNoNativeTrack();
            return 0.f;
        }

        return nativeGetVolumeLevel(getNativeTrack());
    }

    @Override
    public void setAudioDecryptListener(QNAudioDecryptListener audioDecryptListener) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        if (0 != audioDecryptListenerHandle) {
            nativeUnSetAudioDecryptListener(getNativeTrack(), audioDecryptListenerHandle);
            audioDecryptListenerHandle = 0;
        }

        if (null != audioDecryptListener) {
            audioDecryptListenerHandle = nativeSetAudioDecryptListener(getNativeTrack(), audioDecryptListener);
        }
    }

    @Override
    public void destroy() {
        // A destroyed track returns here, so the handles are left as they are and the parent
        // destroy is not reached.
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        if (0 != audioFrameListenerHandle) {
            nativeUnSetAudioFrameListener(getNativeTrack(), audioFrameListenerHandle);
            audioFrameListenerHandle = 0;
        }

        if (0 != audioDecryptListenerHandle) {
            nativeUnSetAudioDecryptListener(getNativeTrack(), audioDecryptListenerHandle);
            audioDecryptListenerHandle = 0;
        }

        super.destroy();
    }

    /**
     * Returns the identifier to store; the unset call takes that identifier rather than the
     * listener.
     */
    public static native long nativeSetAudioFrameListener(long nativeTrack, QNAudioFrameListener audioFrameListener);

    public static native void nativeUnSetAudioFrameListener(long nativeTrack, long identifier);

    public static native void nativeSetVolume(long nativeTrack, double volume);

    public static native float nativeGetVolumeLevel(long nativeTrack);

    public static native long nativeSetAudioDecryptListener(long nativeTrack, QNAudioDecryptListener audioDecryptListener);

    public static native void nativeUnSetAudioDecryptListener(long nativeTrack, long audioDecryptListenerHandle);
}
