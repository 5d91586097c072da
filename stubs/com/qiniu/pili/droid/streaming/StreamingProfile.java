/*
 * Stand-in for the Qiniu (PLDroid) streaming SDK's stream profile: a holder of the settings the
 * callers give (stream, audio quality, rate control, status interval, sending buffer).
 */
package com.qiniu.pili.droid.streaming;

import org.json.JSONObject;

public class StreamingProfile {
    private Stream mStream;
    private int mAudioQuality;
    private EncoderRCModes mEncoderRCMode;
    private StreamStatusConfig mStreamStatusConfig;
    private SendingBufferProfile mSendingBufferProfile;

    public StreamingProfile setStream(Stream stream) {
        mStream = stream;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        mAudioQuality = quality;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        mEncoderRCMode = mode;
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        mStreamStatusConfig = config;
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        mSendingBufferProfile = profile;
        return this;
    }

    /** The publish stream, described by the JSON the server gives. */
    public static class Stream {
        private final JSONObject mJson;

        public Stream(JSONObject json) {
            mJson = json;
        }
    }

    public enum EncoderRCModes {
        QUALITY_PRIORITY
    }

    /** How often, in seconds, the stream status is reported. */
    public static class StreamStatusConfig {
        public final int intervalSec;

        public StreamStatusConfig(int intervalSec) {
            this.intervalSec = intervalSec;
        }
    }

    /** Low and high thresholds, duration limit (s) and the low-threshold timeout (ms) of the sending buffer. */
    public static class SendingBufferProfile {
        public final float lowThreshold;
        public final float highThreshold;
        public final float durationLimit;
        public final long lowThresholdTimeout;

        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
            this.lowThreshold = lowThreshold;
            this.highThreshold = highThreshold;
            this.durationLimit = durationLimit;
            this.lowThresholdTimeout = lowThresholdTimeout;
        }
    }

    /** What the periodic status callback is given. */
    public static class StreamStatus {
        public int audioBitrate;
    }
}
