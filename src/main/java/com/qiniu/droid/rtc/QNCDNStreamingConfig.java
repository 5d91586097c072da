/*
 * Holds the settings that QNCDNStreamingClient.start passes to native code, with setters that
 * return this so calls chain. Defaults are 3 reconnect attempts, a buffering time of 5000, QUIC
 * off, and no publish URL or tracks until set.
 */
package com.qiniu.droid.rtc;

public class QNCDNStreamingConfig {
    public String mPublishUrl;
    /**
     * Defaults to 3; setReconnectCount takes any int with no range check.
     */
    public int mReconnectCount = 3;
    /**
     * 5 * 1000 gives 5000; setBufferingTime accepts any int, including zero or negatives.
     */
    public int mBufferingTime = 5 * 1000;

    /**
     * Either track may stay null; nothing here checks that at least one is set.
     */
    public QNLocalAudioTrack mLocalAudioTrack;
    public QNLocalVideoTrack mLocalVideoTrack;
    public boolean mEnableQuic;

    public QNCDNStreamingConfig() {
    }

    public String getPublishUrl() {
        return mPublishUrl;
    }

    public QNCDNStreamingConfig setPublishUrl(String publishUrl) {
        this.mPublishUrl = publishUrl;
        return this;
    }

    public int getReconnectCount() {
        return mReconnectCount;
    }

    public QNCDNStreamingConfig setReconnectCount(int reconnectCount) {
        this.mReconnectCount = reconnectCount;
        return this;
    }

    public int getBufferingTime() {
        return mBufferingTime;
    }

    public QNCDNStreamingConfig setBufferingTime(int bufferingTime) {
        this.mBufferingTime = bufferingTime;
        return this;
    }

    public QNLocalAudioTrack getAudioTrack() {
        return mLocalAudioTrack;
    }

    public QNCDNStreamingConfig setAudioTrack(QNLocalAudioTrack audioTrack) {
        this.mLocalAudioTrack = audioTrack;
        return this;
    }

    public QNLocalVideoTrack getVideoTrack() {
        return mLocalVideoTrack;
    }

    public QNCDNStreamingConfig setVideoTrack(QNLocalVideoTrack videoTrack) {
        this.mLocalVideoTrack = videoTrack;
        return this;
    }

    public boolean isEnableQuic() {
        return mEnableQuic;
    }

    public QNCDNStreamingConfig setEnableQuic(boolean enableQuic) {
        mEnableQuic = enableQuic;
        return this;
    }
}
