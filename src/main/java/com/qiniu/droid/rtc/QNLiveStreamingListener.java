package com.qiniu.droid.rtc;

/**
 * Told how a CDN live stream of the room starts, updates, stops or fails.
 */
public interface QNLiveStreamingListener {
    void onStarted(String streamID);

    void onStopped(String streamID);

    void onTranscodingTracksUpdated(String streamID);

    void onError(String streamID, QNLiveStreamingErrorInfo errorInfo);
}
