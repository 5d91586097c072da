/*
 * Base for remote tracks: reports subscription state and relays track info changes from native
 * code to the app. The native side is given a wrapper that reposts each mute-state or
 * video-profile callback onto the main thread through a Handler, so the app's listener runs there
 * whichever thread native code calls from. The handle returned by registration is kept so the
 * wrapper can be unregistered when it is replaced or when the track is destroyed.
 */
package com.qiniu.droid.rtc.track;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNTrackInfoChangedListener;
import com.qiniu.droid.rtc.QNTrackProfile;

public class RemoteTrackImpl extends TrackImpl implements QNRemoteTrack {
    public long infoChangedListenerHandle;

    public RemoteTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    @Override
    public boolean isSubscribed() {
        if (!isAlive()) {
            logNoNativeTrack();
            return false;
        }

        return nativeIsSubscribed(getNativeTrack());
    }

    public static native boolean nativeIsSubscribed(long nativeTrack);

    @Override
    public void setTrackInfoChangedListener(QNTrackInfoChangedListener listener) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        if (0 != infoChangedListenerHandle) {
            nativeUnSetInfoChangedListener(getNativeTrack(), infoChangedListenerHandle);
            infoChangedListenerHandle = 0;
        }

        if (null != listener) {
            // A new main-looper Handler and wrapper are created for each registration.
            infoChangedListenerHandle = nativeSetInfoChangedListener(getNativeTrack(),
                    new WrapperInfoChangedListener(listener, new Handler(Looper.getMainLooper())));
        }
    }

    /**
     * Adapter holding the user's listener and the Handler; each callback captures its argument and
     * posts a runnable, so delivery is asynchronous and follows posting order.
     */
    private static class WrapperInfoChangedListener implements QNTrackInfoChangedListener {

        public final Handler handler;
        public final QNTrackInfoChangedListener listener;

        public WrapperInfoChangedListener(QNTrackInfoChangedListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void onMuteStateChanged(boolean isMuted) {
            handler.post(() -> {
                dispatchMuteState(isMuted);
            });
        }

        @Override
        public void onVideoProfileChanged(QNTrackProfile profile) {
            handler.post(() -> {
                dispatchVideoProfile(profile);
            });
        }

        private void dispatchMuteState(boolean isMuted) {
            listener.onMuteStateChanged(isMuted);
        }

        private void dispatchVideoProfile(QNTrackProfile profile) {
            listener.onVideoProfileChanged(profile);
        }
    }

    public static native long nativeSetInfoChangedListener(long nativeTrack, QNTrackInfoChangedListener listener);

    public static native void nativeUnSetInfoChangedListener(long nativeTrack, long listenerHandle);

    @Override
    public void destroy() {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        // Unregistered before super.destroy, while the native track handle is still in use.
        if (0 != infoChangedListenerHandle) {
            nativeUnSetInfoChangedListener(getNativeTrack(), infoChangedListenerHandle);
            infoChangedListenerHandle = 0;
        }

        super.destroy();
    }

    @Override
    public String toString() {
        // E.g. [userId: u1, trackId:t1, video:true, mute:false]; the labels after userId have no
        // space after the colon.
        return "[userId: " + getUserID() + ", " +
                "trackId:" + getTrackID() + ", " +
                "video:" + isVideo() + ", " +
                "mute:" + isMuted() +
                "]";
    }
}
