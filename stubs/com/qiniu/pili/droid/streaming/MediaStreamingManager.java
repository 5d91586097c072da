/*
 * Stand-in for the Qiniu (PLDroid) streaming SDK's streaming engine. The engine is native and
 * can't run here: every call is accepted and does nothing; prepare, startStreaming and resume
 * answer false, and a start is reported to the state listener as StreamingState.UNKNOWN with the
 * extra "streaming engine not available", posted to the main looper.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MediaStreamingManager {
    public static final String ENGINE_NOT_AVAILABLE = "streaming engine not available";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private StreamingStateChangedListener mStateListener;

    public MediaStreamingManager(Context context, AVCodecType codecType) {
    }

    public boolean prepare(StreamingProfile profile) {
        return false;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        mStateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    public boolean startStreaming() {
        final StreamingStateChangedListener listener = mStateListener;
        if (listener != null) {
            mMainHandler.post(() -> listener.onStateChanged(StreamingState.UNKNOWN, ENGINE_NOT_AVAILABLE));
        }
        return false;
    }

    public boolean stopStreaming() {
        return false;
    }

    public void pause() {
    }

    public boolean resume() {
        return false;
    }

    public void mute(boolean mute) {
    }

    public void updateEncodingType(AVCodecType codecType) {
    }

    public void setNativeLoggingEnabled(boolean enabled) {
    }

    public void destroy() {
    }
}
