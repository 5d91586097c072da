/*
 * Sends audio supplied by the application: pushAudioFrame copies each QNAudioFrame's bytes into a
 * new array and hands them, with bit depth, sample rate and channel count, to the native track. It
 * counts pushed frames and the wall-clock span between first and last, and destroy reports that
 * usage as one APIFired event, resets the counters and then runs the parent destroy. setVolume
 * forwards to the native track only while it is alive.
 */
package com.qiniu.droid.rtc.track;

import rtcsdk.internal.engine.common.media.audio.AudioProcessor;
import rtcsdk.internal.engine.common.util.JsonUtils;

import com.qiniu.droid.rtc.QNAudioFrame;
import com.qiniu.droid.rtc.QNCustomAudioTrack;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;

import java.nio.Buffer;

import org.json.JSONObject;

public class CustomAudioTrackImpl extends LocalAudioTrackImpl implements QNCustomAudioTrack {
    /**
     * Released in destroy when non-null.
     */
    public AudioProcessor audioProcessor;

    /**
     * Wall-clock milliseconds of the first and latest counted frame; frameCount of 0 means nothing
     * has been counted since the last reset.
     */
    public long firstFrameTime;
    public long lastFrameTime;
    public int frameCount;

    public CustomAudioTrackImpl(long id) {
        super(id);
    }

    public static native void nativePushAudioFrame(long id, byte[] bytes, int size, int bitsPerSample, int sampleRate, int channels);

    public static native void nativeSetVolume(long id, double volume);

    @Override
    public void pushAudioFrame(QNAudioFrame frame) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        // Setting position to 0 and limit to getSize makes get copy exactly getSize bytes from the
        // start whatever the buffer's earlier read position; afterwards the frame's buffer
        // position sits at that limit.
        byte[] data = new byte[frame.getSize()];
        ((Buffer) frame.getData()).position(0);
        ((Buffer) frame.getData()).limit(frame.getSize());
        frame.getData().get(data);

        nativePushAudioFrame(getNativeTrack(), data, frame.getSize(), frame.getBitsPerSample(),
                frame.getSampleRate(), frame.getNumberOfChannels());

        long now = System.currentTimeMillis();
        // Only the first counted frame sets the start; frames at 1000, 1020 and 1040 ms give count
        // 3 and duration_ms 40.
        if (frameCount == 0) {
            firstFrameTime = now;
        }
        lastFrameTime = now;
        frameCount++;
    }

    @Override
    public void setVolume(double volume) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }
        nativeSetVolume(getNativeTrack(), volume);
    }

    @Override
    public void destroy() {
        // When a processor is set, it is released before the usage report and super.destroy.
        AudioProcessor processor = audioProcessor;
        if (processor != null) {
            processor.release();
        }
        // Nothing is reported if no frame was pushed since the last reset.
        if (frameCount > 0) {
            JSONObject json = new JSONObject();
            JsonUtils.put(json, "count", frameCount);
            JsonUtils.put(json, "duration_ms", lastFrameTime - firstFrameTime);
            QNRTCNative.b(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushAudioFrame, json.toString()));
            firstFrameTime = 0;
            lastFrameTime = 0;
            frameCount = 0;
        }
        super.destroy();
    }
}
