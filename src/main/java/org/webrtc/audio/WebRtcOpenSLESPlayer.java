/*
 * Bridges a native OpenSL ES playout object to Java listeners. Lifecycle events (init done, init
 * failure, release) go to the event listener or error callback, and each playout buffer goes to
 * the data callback with a timestamp. Speaker mute and communication mode requests go the other
 * way, through static native methods that take the stored handle. The handle must be set with
 * setNativeOpenSLESPlayer before those requests, since while it is 0 they only log a warning. Any
 * listener or callback left null simply drops its events.
 */
package org.webrtc.audio;

import java.nio.ByteBuffer;

import org.webrtc.Logging;
import org.webrtc.ThreadUtils;
import org.webrtc.audio.JavaAudioDeviceModule.AudioDataCallback;
import org.webrtc.audio.JavaAudioDeviceModule.AudioTrackErrorCallback;
import org.webrtc.audio.JavaAudioDeviceModule.AudioTrackEventListener;

public class WebRtcOpenSLESPlayer {

    public static final String TAG = "WebRtcOpenSLESPlayer";
    /**
     * Native handle for the player; 0 means it has not been set, which checkNativeHandle treats as
     * invalid.
     */
    public long nativeOpenSLESPlayer;

    public final ThreadUtils.ThreadChecker threadChecker;
    public final AudioTrackErrorCallback errorCallback;
    
    public AudioDataCallback trackPlayDataCallback;
    public AudioTrackEventListener trackEventListener;

    public WebRtcOpenSLESPlayer(AudioTrackErrorCallback errorCallback) {
        this.threadChecker = new ThreadUtils.ThreadChecker();
        this.errorCallback = errorCallback;
    }

    // the callback by native
    private boolean initPlayout() {
        Logging.d(TAG, "initPlayout");
        if (this.trackEventListener != null) {
            this.trackEventListener.onWebRtcAudioTrackInitDone();
        }
        // Returns true whether or not a listener is registered, so a missing listener never fails
        // initialization.
        return true;
    }

    // the callback by native
    private void initPlayoutFailed(String errorMessage) {
        Logging.e(TAG, "initPlayoutFailed : " + errorMessage);
        if (this.errorCallback != null) {
            this.errorCallback.onWebRtcAudioTrackInitError(errorMessage);
        }
    }

    // the callback by native
    private void OnPlayoutDataGot(ByteBuffer byteBuffer, int bitsPerSample, int sampleRate, int channels, int bufferSizeInBytes) {
        if (this.trackPlayDataCallback != null) {
            // The timestamp is read with System.nanoTime() when this method runs, and the buffer
            // and format values are passed on unchanged.
            this.trackPlayDataCallback.onAudioDataAvailable(byteBuffer, bitsPerSample, sampleRate, channels, bufferSizeInBytes, System.nanoTime());
        }
    }

    // the callback by native
    private boolean stopPlayout() {
        Logging.d(TAG, "stopPlayout");
        if (this.trackEventListener != null) {
            this.trackEventListener.onWebRtcAudioTrackReleased();
        }
        // Like initPlayout, this always reports success.
        return true;
    }

    public void setAudioTrackEventListener(AudioTrackEventListener listener) {
        Logging.d(TAG, "Set audio track event listener: " + listener);
        this.trackEventListener = listener;
    }

    public void setNativeOpenSLESPlayer(long mNativeOpenSLESPlayer) {
        Logging.d(TAG, "setNativeOpenSLESPlayer : " + mNativeOpenSLESPlayer);
        this.nativeOpenSLESPlayer = mNativeOpenSLESPlayer;
    }

    public void setPlayDataCallback(AudioDataCallback dataCallback) {
        Logging.d(TAG, "Set play data callback: " + dataCallback);
        this.trackPlayDataCallback = dataCallback;
    }

    public void setSpeakerMute(boolean z) {
        Logging.i(TAG, "setSpeakerMute(" + z + ")");
        if (this.checkNativeHandle()) {
            WebRtcOpenSLESPlayer.nativeSetSpeakerMute(this.nativeOpenSLESPlayer, z);
        }
    }

    public void setUseCommunicationMode(boolean z) {
        Logging.i(TAG, "setUseCommunicationMode : " + z);
        if (this.checkNativeHandle()) {
            WebRtcOpenSLESPlayer.nativeSetUseCommunicationMode(this.nativeOpenSLESPlayer, z);
        }
    }

    /**
     * Guards every native call so that a zero handle is never passed down; callers skip the native
     * call when this returns false.
     */
    private boolean checkNativeHandle() {
        if (this.nativeOpenSLESPlayer == 0) {
            Logging.w(TAG, "Invalid native handle " + this + "; check !!!");
            return false;
        }
        return true;
    }

    /**
     * Static, so the handle is passed in explicitly instead of being read from the instance field.
     */
    public static native void nativeSetUseCommunicationMode(long nativePlayer, boolean useCommunicationMode);

    public static native void nativeSetSpeakerMute(long nativePlayer, boolean mute);
}
