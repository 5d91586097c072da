package com.qiniu.droid.rtc;

/**
 * Result of publishing local tracks.
 */
public interface QNPublishResultCallback {
    void onPublished();

    void onError(int errorCode, String errorMessage);
}
