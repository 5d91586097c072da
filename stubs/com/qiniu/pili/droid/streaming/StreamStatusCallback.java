/*
 * Stand-in for the Qiniu (PLDroid) streaming SDK's periodic stream status callback.
 */
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
