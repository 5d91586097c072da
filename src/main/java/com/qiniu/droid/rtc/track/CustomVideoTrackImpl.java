/*
 * Sends video supplied by the application: pushVideoFrame accepts either an NV21 byte buffer or an
 * OES or RGB texture, converts textures to I420 through a YuvConverter, wraps the result in a
 * WebRTC VideoFrame and hands it to the native track. An optional QNVideoFrameListener receives an
 * NV21 copy of each frame before the native push. Pushed frames are counted and reported as an
 * APIFired event once a reporting window reaches 60 seconds, and destroy reports whatever remains.
 */
package com.qiniu.droid.rtc.track;

import rtcsdk.internal.engine.common.media.video.Nv21BufferConverter;
import rtcsdk.internal.engine.common.util.JsonUtils;
import rtcsdk.internal.engine.common.util.RtcLog;

import android.os.SystemClock;

import com.qiniu.droid.rtc.QNCustomVideoTrack;
import com.qiniu.droid.rtc.QNVideoFrame;
import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.QNVideoFrameType;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.model.QNTexture;
import com.qiniu.droid.rtc.qos.PlatformEvent;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.webrtc.NV21Buffer;
import org.webrtc.RendererCommon;
import org.webrtc.TextureBufferImpl;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;
import org.webrtc.YuvConverter;

public class CustomVideoTrackImpl extends LocalVideoTrackImpl implements QNCustomVideoTrack {
    public long firstFrameTime;
    public long lastFrameTime;
    public int frameCount;

    /**
     * Latches true once any frame arrives with a non-positive timestamp; from then on every frame,
     * even one with a valid timestamp, is stamped from SystemClock.elapsedRealtime.
     */
    public boolean timestampFromClock;
    /**
     * Makes sure the input format is logged only for the first accepted frame.
     */
    public boolean inputLogged;

    public Nv21BufferConverter bufferConverter;
    /**
     * volatile so a listener set from another thread is seen by the pushing thread.
     */
    public volatile QNVideoFrameListener videoFrameListener;

    public CustomVideoTrackImpl(long id) {
        super(id);
    }

    public static native void nativePushVideoFrame(
            long id,
            VideoFrame.Buffer buffer,
            int width,
            int height,
            int rotation,
            long timeStamp);

    @Override
    public void pushVideoFrame(QNVideoFrame frame) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        // A frame with neither buffer nor texture is rejected with a log and is not counted.
        if (frame == null || (frame.buffer == null && frame.texture == null)) {
            RtcLog.error("CustomVideoTrackImpl", "inputVideoFrame error : frame data can't be null!");
            return;
        }

        if (frame.timestampNs <= 0) {
            timestampFromClock = true;
        }

        VideoFrame.Buffer buffer;
        if (!inputLogged) {
            RtcLog.info("CustomVideoTrackImpl", "input " + frame.width + "x" + frame.height + " ts "
                    + frame.timestampNs + "; texture " + (frame.texture == null ? "null" : frame.texture.type));
            inputLogged = true;
        }
        // When both buffer and texture are set, the buffer is used; the NV21 wrapper gets a null
        // release callback.
        if (frame.buffer != null) {
            buffer = new NV21Buffer(frame.buffer, frame.width, frame.height, null);
        } else {
            // A new YuvConverter per frame; after toI420 yields a CPU copy, the texture wrapper is
            // released and the converter is released on the texture's handler thread, queued at
            // the front and waited for.
            YuvConverter converter = new YuvConverter();
            TextureBufferImpl tmpBuffer = new TextureBufferImpl(
                    frame.width,
                    frame.height,
                    frame.texture.type.equals(QNTexture.TextureType.OES) ? VideoFrame.TextureBuffer.Type.OES : VideoFrame.TextureBuffer.Type.RGB,
                    frame.texture.id,
                    RendererCommon.convertMatrixToAndroidGraphicsMatrix(frame.texture.transformMatrix),
                    frame.texture.handler,
                    converter,
                    null);
            buffer = tmpBuffer.toI420();
            tmpBuffer.release();
            ThreadUtils.invokeAtFrontUninterruptibly(frame.texture.handler, converter::release);
        }
        // With a clock timestamp, elapsedRealtime of 5000 ms becomes 5,000,000,000 ns.
        VideoFrame videoFrame = new VideoFrame(buffer, frame.rotation,
                timestampFromClock ? TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()) : frame.timestampNs);
        // The listener sees the frame before the native push and before release.
        if (videoFrameListener != null) {
            notifyFrameListener(videoFrame);
        }
        nativePushVideoFrame(
                getNativeTrack(),
                videoFrame.getBuffer(),
                videoFrame.getBuffer().getWidth(),
                videoFrame.getBuffer().getHeight(),
                videoFrame.getRotation(),
                videoFrame.getTimestampNs());
        // Drops this method's reference to the I420 or NV21 buffer once both the listener and the
        // native push have used it.
        videoFrame.release();
        // A firstFrameTime of 0 opens a new window; frames are counted until a push at 60000 ms or
        // more after the window start, which is itself counted, then the report is sent and all
        // counters reset.
        if (firstFrameTime == 0) {
            firstFrameTime = System.currentTimeMillis();
        }
        frameCount++;
        if (System.currentTimeMillis() - firstFrameTime >= 60 * 1000) {
            JSONObject json = new JSONObject();
            JsonUtils.put(json, "count", frameCount);
            JsonUtils.put(json, "duration_ms", System.currentTimeMillis() - firstFrameTime);
            QNRTCNative.b(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushVideoFrame, json.toString()));
            firstFrameTime = 0;
            lastFrameTime = 0;
            frameCount = 0;
        } else {
            // lastFrameTime moves only in the non-reporting branch and gives destroy the end of
            // the leftover window.
            lastFrameTime = System.currentTimeMillis();
        }
    }

    @Override
    public void setVideoFrameListener(QNVideoFrameListener listener) {
        videoFrameListener = listener;
    }

    /**
     * Reads the volatile listener once so a concurrent change cannot fall between the null check
     * and the call; the converter is created on first use and reused for later frames.
     */
    public final void notifyFrameListener(VideoFrame videoFrame) {
        QNVideoFrameListener listener = videoFrameListener;
        if (listener == null) {
            return;
        }
        if (bufferConverter == null) {
            bufferConverter = new Nv21BufferConverter();
        }
        NV21Buffer videoFrameBuffer = bufferConverter.convert(videoFrame.getBuffer());
        listener.onYUVFrameAvailable(
                videoFrameBuffer.getData(),
                QNVideoFrameType.YUV_NV21,
                videoFrameBuffer.getWidth(),
                videoFrameBuffer.getHeight(),
                videoFrame.getRotation(),
                videoFrame.getTimestampNs());
    }

    @Override
    public void destroy() {
        // Reports frames pushed since the last 60-second report up to the last push; 30 frames
        // between 1000 and 2000 ms give count 30 and duration_ms 1000.
        if (frameCount > 0) {
            JSONObject json = new JSONObject();
            JsonUtils.put(json, "count", frameCount);
            JsonUtils.put(json, "duration_ms", lastFrameTime - firstFrameTime);
            QNRTCNative.b(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushVideoFrame, json.toString()));
            firstFrameTime = 0;
            lastFrameTime = 0;
            frameCount = 0;
        }
        super.destroy();
    }
}
