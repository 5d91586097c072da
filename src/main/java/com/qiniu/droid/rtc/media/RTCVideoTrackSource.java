/*
 * Bridges a WebRTC video capturer to a native video source. It acts as the capturer's
 * CapturerObserver, so each captured frame arrives in onFrameCaptured and is pushed to native code
 * through the handle given to setNativeFrameObserver. Subclasses supply the capturer through
 * createCapturer, which startCapture calls once, lazily. That same first start also creates the
 * SurfaceTextureHelper that owns the capture thread and the image replacer bound to that thread's
 * handler. The started flag keeps startCapture and stopCapture from repeating, and dispose tears
 * down in a fixed order: listener, capture, image replacer on the capture thread, then the helper.
 */
package com.qiniu.droid.rtc.media;

import rtc.sdk.core.internal.callback.video.FrameListenerProxy;
import rtc.sdk.core.internal.manager.RtcContext;
import rtc.track.camera.VideoTrackImageReplacer;
import rtc.sdk.core.internal.log.RtcLog;

import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.model.QNImage;

import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoProcessor;

/** Java bridge version of VideoSource wrapped in QNVideoTrack. */
public abstract class RTCVideoTrackSource implements CapturerObserver {
    private static final String TAG = "QRTCDroid";

    /**
     * Native handle for frame delivery; while it is 0, onFrameCaptured drops every frame.
     */
    public long nativeObserver;

    /**
     * Set only after capturer.startCapture is called and cleared only when capturer.stopCapture
     * returns without throwing.
     */
    public boolean started = false;

    public VideoCapturer capturer;

    public SurfaceTextureHelper surfaceTextureHelper;

    public QNVideoFrameListener frameListener;

    public VideoTrackImageReplacer imageReplacer; // 图片替换器

    /**
     * The base setVideoFrameListener stores the listener here; VideoTrackCamera overrides that
     * method and keeps its own frameListener instead.
     */
    public final FrameListenerProxy frameListenerProxy = new FrameListenerProxy();

    public void dispose() {
        RtcLog.info(TAG, "dispose");
        // Goes through the overridable setVideoFrameListener, so a subclass clears its own
        // listener here as well.
        setVideoFrameListener(null);
        stopCapture();
        // 停止图片替换器
        if (surfaceTextureHelper != null) {
            // invokeAtFrontUninterruptibly runs the release on the helper's handler thread and
            // blocks until it finishes, so the replacer is released before the helper below
            // disposes that thread.
            ThreadUtils.invokeAtFrontUninterruptibly(surfaceTextureHelper.getHandler(), this::stopImageReplacer);
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        this.capturer = null;
    }

    private void stopImageReplacer() {
        if (imageReplacer != null) {
            imageReplacer.release();
        }
    }

    /**
     * 有新的视频源数据时，将会回调该方法
     * 由 SurfaceTextureHelper 回调至此 CapturerObserver
     * 再由RTCVideoTrackSource 发送至 native 层
     * 该过程运行在 CaptureThread 线程中
     */
    @Override
    public void onFrameCaptured(final VideoFrame frame) {
        // Without a native handle the frame is ignored entirely.
        if (nativeObserver != 0) {
            // The unadapted frame is sent first; native code then returns crop and scale
            // parameters for this frame's size, rotation and timestamp.
            nativeOnRenderFrameCaptured(nativeObserver, frame.getRotation(), frame.getTimestampNs(), frame.getBuffer());

            VideoFrame adaptedFrame = VideoProcessor.applyFrameAdaptationParameters(frame, nativeOnAdaptParameters(
                    nativeObserver, frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation(),
                    frame.getTimestampNs()));

            // A null adapted frame means the adaptation dropped it, so only the unadapted copy
            // reached native code.
            if (adaptedFrame != null) {
                nativeOnFrameCaptured(
                        nativeObserver, adaptedFrame.getRotation(), adaptedFrame.getTimestampNs(), adaptedFrame.getBuffer());
                // The adapted frame is a new frame with its own buffer reference, released here
                // once native code has taken it; the caller still owns the original frame.
                adaptedFrame.release();
            }
        }
    }

    public static native VideoProcessor.FrameAdaptationParameters nativeOnAdaptParameters(
            long nativeSource, int width, int height, int rotation, long timestampNs);

    public static native void nativeOnFrameCaptured(
            long nativeSource, int rotation, long timestampNs, VideoFrame.Buffer buffer);

    public static native void nativeOnRenderFrameCaptured(
            long nativeSource, int rotation, long timestampNs, VideoFrame.Buffer buffer);

    /**
     * Packs the crop rectangle, output size, timestamp and mirror flag into the parameter type
     * that applyFrameAdaptationParameters expects.
     */
    public static VideoProcessor.FrameAdaptationParameters createFrameAdaptationParameters(
            int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight, long timestampNs,
            boolean mirror) {
        return new VideoProcessor.FrameAdaptationParameters(
                cropX, cropY, cropWidth, cropHeight, scaleWidth, scaleHeight, timestampNs, mirror);
    }

    /**
     * 设置底层视频帧处理器的 native 句柄，用于将采集到的视频帧发送至 native 层
     */
    public void setNativeFrameObserver(long nativeObserver) {
        this.nativeObserver = nativeObserver;
    }

    /**
     * 用于处理 capture 状态，初始化 SurfaceTextureHelper
     * 创建并调用底层 capturer starCapture
     */
    public void startCapture(int width, int height, int frameRate) {
        RtcLog.debug(TAG, "startCapture");
        if (started) {
            RtcLog.debug(TAG, "capturer has already started.");
            return;
        }
        // The capturer, helper and image replacer are created only on the first start; later
        // starts reuse them.
        if (capturer == null) {
            capturer = createCapturer();
            if (capturer != null) {
                // The helper's thread, named CaptureThread, shares the app EGL context, and the
                // image replacer is bound to its handler.
                surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", RtcContext.getEglContext());
                // 这里 initialize 将 SurfaceTextureHelper/Context/CapturerObserver
                // 传递给 VideoCapturer，其中 CapturerObserver
                // 即为 RTCVideoTrackSource 本身
                capturer.initialize(surfaceTextureHelper, RtcContext.getAppContext(), this);
                imageReplacer = new VideoTrackImageReplacer(surfaceTextureHelper.getHandler());
            }
        }
        // createCapturer may return null; then nothing is started and started stays false.
        if (capturer == null) {
            RtcLog.error(TAG, "Failed to create capture");
            return;
        }
        RtcLog.info(TAG, "startCapture [" + width + "x" + height + "@" + frameRate + "]");
        capturer.startCapture(width, height, frameRate);
        // Replacement images are paced at the same frame rate as the capture.
        imageReplacer.setFrameRate(frameRate);
        started = true;
    }

    public void stopCapture() {
        RtcLog.debug(TAG, "stopCapture");
        if (!started) {
            RtcLog.debug(TAG, "video capturer hasn't started.");
            return;
        }
        if (capturer == null) {
            RtcLog.warn(TAG, "video capturer null.");
            return;
        }
        try {
            capturer.stopCapture();
            // If stopCapture throws, the exception is printed and started stays true, so a later
            // stopCapture tries again.
            started = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by startCapture only while capturer is null; may return null.
     */
    public abstract VideoCapturer createCapturer();

    public void setVideoFrameListener(QNVideoFrameListener listener) {
        frameListenerProxy.setListener(listener);
    }

    public abstract void replaceVideoWithImage(QNImage qnImage);

    @Override
    public void onCapturerStarted(boolean success) {
    }

    @Override
    public void onCapturerStopped() {

    }

    @Override
    public void onCapturerStoppedInCapturerThread() {

    }
}
