/*
 * Camera video source that extends the native frame bridge with a lazily built camera capturer,
 * beauty and watermark filtering, optional user frame callbacks and image replacement. Each
 * captured frame passes through the image replacer's state tracking, the beauty filter and, if
 * set, the frame listener. After that, only texture frames go on to native code, while NV21
 * callback frames stop at the listener. When the replacer is ready it stops the camera and feeds
 * its own frames straight to native code through onFrame. The nested CameraCapturer wraps a
 * Camera1 capturer created on its first startCapture, so camera controls do nothing or return
 * defaults until capture has started.
 */
package com.qiniu.droid.rtc.media;

import rtc.sdk.core.internal.stats.FrameTimer;
import rtc.sdk.core.internal.manager.BeautyFilter;
import rtc.sdk.core.internal.manager.RtcContext;
import rtc.track.camera.CameraSwitchAdapter;
import rtc.track.camera.CapturerObserverAdapter;
import rtc.track.camera.VideoTrackImageReplacer;
import rtc.sdk.core.internal.log.RtcLog;

import android.content.Context;

import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNCameraEventListener;
import com.qiniu.droid.rtc.QNCameraFacing;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.QNVideoFrameType;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.model.QNImage;
import com.qiniu.droid.rtc.model.QNVideoWaterMark;
import com.qiniu.droid.rtc.qos.PlatformEvent;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.NV21Buffer;
import org.webrtc.RendererCommon;
import org.webrtc.Size;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;

public class VideoTrackCamera extends RTCVideoTrackSource implements CameraVideoCapturer.CameraEventsHandler, VideoTrackImageReplacer.ReplaceImageObserver {
    private static final String TAG = "VideoTrackCamera";

    /**
     * Same object that createCapturer hands to the base class as its capturer.
     */
    public CameraCapturer cameraCapturer; // 封装后的相机 video capturer
    /**
     * Read when the wrapper is built, so init must run before the first startCapture to take
     * effect.
     */
    public QNCameraFacing facing;
    public FrameTimer frameTimer; // 视频帧耗时计时器
    public BeautyFilter beautyFilter; // 美颜滤镜
    public QNCameraEventListener cameraEventListener;
    /**
     * Zoom factors filled by getZooms; setZoom looks values up in this list.
     */
    public List<Float> zooms;
    /**
     * Guards cameraEventListener and frameListener, which the app sets and camera and capture
     * callbacks read.
     */
    public final Object lock = new Object();
    /**
     * Kept so onCapturerStarted can apply it to a capturer created after setMirror was called.
     */
    public boolean mirror = false;

    public VideoTrackCamera() {
        beautyFilter = new BeautyFilter(RtcContext.getAppContext());
        // 默认美颜
        beautyFilter.setBeauty(null);
    }

    @Override
    public void onReady() {
        // Called by the image replacer; capture is stopped while replacement frames arrive through
        // onFrame.
        stopCapture();
    }

    @Override
    public VideoCapturer createCapturer() {
        if (cameraCapturer != null) {
            return cameraCapturer;
        }
        // This object serves both as the camera events handler and as the observer that the
        // wrapper hands to the inner capturer.
        cameraCapturer = new CameraCapturer(facing, this, this);
        return cameraCapturer;
    }

    @Override
    public void dispose() {
        // The base dispose stops capture and disposes the helper before the inner camera capturer
        // is disposed.
        super.dispose();
        if (cameraCapturer != null) {
            cameraCapturer.dispose();
        }
        if (beautyFilter != null) {
            beautyFilter.release();
            beautyFilter = null;
        }
    }

    public void init(QNCameraFacing facing) {
        this.facing = facing;
    }

    /**
     * Returns 0 until capture has started, because the inner camera does not exist before then.
     */
    public int getMaxExposureCompensation() {
        if (cameraCapturer == null) {
            RtcLog.warn(TAG, "getMaxExposureCompensation error: video capture is null");
            return 0;
        }
        return cameraCapturer.getMaxExposureCompensation();
    }

    public int getMinExposureCompensation() {
        if (cameraCapturer == null) {
            RtcLog.warn(TAG, "getMinExposureCompensation error: video capture is null");
            return 0;
        }
        return cameraCapturer.getMinExposureCompensation();
    }

    public List<Float> getZooms() {
        if (cameraCapturer == null) {
            RtcLog.warn(TAG, "getZooms error: video capture is null");
            return null;
        }
        // Converts percentages to factors, e.g. a ratio of 150 becomes 1.5f; a null list also
        // clears zooms, so setZoom then refuses.
        List<Integer> ratios = cameraCapturer.getZoomRatios();
        if (ratios != null) {
            zooms = new ArrayList<>(ratios.size());
            for (Integer ratio : ratios) {
                zooms.add(ratio / 100.0f);
            }
        } else {
            zooms = null;
        }
        RtcLog.info(TAG, "get zoom values: " + zooms);
        return zooms;
    }

    public void manualFocus(float x, float y, int width, int height) {
        if (cameraCapturer == null) {
            RtcLog.error(TAG, "manualFocus Error: video capture is null");
            return;
        }
        cameraCapturer.manualFocus(x, y, width, height);
    }

    @Override
    public void onCameraOpening(String s) {

    }

    @Override
    public void onCameraError(String s) {
        // The code 23001 and the camera's message go both to native code and to the listener.
        QNRTCNative.a(new PlatformEvent.EventSDKError(23001, s));
        synchronized (lock) {
            if (cameraEventListener != null) {
                cameraEventListener.onError(23001, s);
            }
        }
    }

    @Override
    public void onCameraDisconnected() {
        // Disconnection reports code 23002 with a fixed message, sent to the same two places as in
        // onCameraError.
        QNRTCNative.a(new PlatformEvent.EventSDKError(23002, "camera error evicted"));
        synchronized (lock) {
            if (cameraEventListener != null) {
                cameraEventListener.onError(23002, "camera error evicted");
            }
        }
    }

    @Override
    public void onCameraFreezed(String s) {

    }

    @Override
    public void onCameraClosed() {

    }

    @Override
    public void onFirstFrameAvailable(Size size) {

    }

    @Override
    public int[] onCameraOpened(List<Size> supportedSizes, List<Integer> supportedFpsRanges) {
        synchronized (lock) {
            if (cameraEventListener != null) {
                // The listener's answer is returned unchanged; without a listener the result is
                // null.
                return cameraEventListener.onCameraOpened(supportedSizes, supportedFpsRanges);
            }
        }
        return null;
    }

    @Override
    public void onCapturerStarted(boolean success) {
        RtcLog.debug(TAG, "onCapturerStarted()");
        // Registers for replacement-image callbacks each time capture starts.
        imageReplacer.setReplaceObserverAsync(this);
        // The beauty filter starts only if the camera reported success.
        if (success && beautyFilter != null) {
            beautyFilter.start();
        }
        synchronized (lock) {
            if (cameraEventListener != null) {
                cameraEventListener.onCaptureStarted();
            }
        }
        // The wrapper ignores setMirror while its inner capturer is null, so the stored value is
        // applied again now that the capturer exists.
        setMirror(mirror);
    }

    @Override
    public void onCapturerStopped() {
        RtcLog.debug(TAG, "onCapturerStopped()");
    }

    @Override
    public void onCapturerStoppedInCapturerThread() {
        RtcLog.debug(TAG, "onCapturerStoppedInCapturerThread()");
        synchronized (lock) {
            if (cameraEventListener != null) {
                // The listener is told first and the beauty filter stops after, the reverse of the
                // start order.
                cameraEventListener.onCaptureStopped();
            }
        }
        if (beautyFilter != null) {
            beautyFilter.stop();
        }
    }

    /**
     * 有新的视频源数据时，将会回调该方法
     * 由 SurfaceTextureHelper 回调至此 CapturerObserver
     * 再由 VideoTrackCamera 发送至 native 层(super#onFrameCaptured)
     * 该过程运行在 CaptureThread 线程中
     */
    @Override
    public void onFrameCaptured(VideoFrame originalFrame) {
        VideoFrame frame = originalFrame;
        // Only texture frames update the replacer's state; NV21 callback frames skip this step.
        if (imageReplacer != null && frame.getBuffer() instanceof VideoFrame.TextureBuffer) {
            imageReplacer.updateFrameState(frame);
        }
        // The filter sees every frame, before the listener does.
        if (beautyFilter != null) {
            beautyFilter.onFrame(frame);
        }
        synchronized (lock) {
            if (frameListener != null) {
                // The timer is created on first use, only once a frame listener exists.
                if (frameTimer == null) {
                    frameTimer = new FrameTimer();
                }
                // Callback frames carry an NV21 buffer and other frames a texture buffer; both
                // casts rely on that.
                if (frame.isForCallback()) {
                    NV21Buffer buffer = (NV21Buffer) frame.getBuffer();
                    // Timing in milliseconds covers only the listener call.
                    long yuvStartTime = System.currentTimeMillis();
                    frameListener.onYUVFrameAvailable(buffer.getData(), QNVideoFrameType.YUV_NV21, buffer.getWidth(), buffer.getHeight(), frame.getRotation(), frame.getTimestampNs());
                    frameTimer.addYuvTime(System.currentTimeMillis() - yuvStartTime);

                } else {
                    VideoFrame.TextureBuffer textureBuffer = (VideoFrame.TextureBuffer) frame.getBuffer();
                    float[] renderMatrix = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(textureBuffer.getTransformMatrix());
                    long textureStartTime = System.currentTimeMillis();
                    // The listener may return another texture id and change renderMatrix in place;
                    // both are written back into the buffer so later stages use the processed
                    // texture.
                    int texId = frameListener.onTextureFrameAvailable(textureBuffer.getTextureId(), QNVideoFrameType.TEXTURE_RGB, textureBuffer.getWidth(), textureBuffer.getHeight(), frame.getRotation(), frame.getTimestampNs(), renderMatrix);
                    frameTimer.addTextureTime(System.currentTimeMillis() - textureStartTime);
                    textureBuffer.getTransformMatrix().set(RendererCommon.convertMatrixToAndroidGraphicsMatrix(renderMatrix));
                    textureBuffer.setTextureId(texId);
                }
                // The sum is reported and the timer reset only once both the YUV and texture times
                // differ from Long.MAX_VALUE.
                if (frameTimer.getYuvTime() != Long.MAX_VALUE && frameTimer.getTextureTime() != Long.MAX_VALUE) {
                    QNRTCNative.b(PlatformEvent.PlatformEventType.VideoProcessingTime, frameTimer.getYuvTime() + frameTimer.getTextureTime());
                    frameTimer.reset();
                }
            }
        }
        // Callback frames are never forwarded to native code; texture frames are forwarded after
        // any listener changes.
        if (!frame.isForCallback()) {
            super.onFrameCaptured(frame);
        }
    }

    @Override
    public void replaceVideoWithImage(QNImage image) {
        if (imageReplacer != null) {
            // Results come back through onReady, onFrame and onError, which are registered on the
            // replacer in onCapturerStarted.
            imageReplacer.replaceImage(image);
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        // Replacement frames go straight to the base native path, skipping the beauty filter, the
        // frame listener and the replacer state update.
        super.onFrameCaptured(frame);
    }

    @Override
    public void onError(int code, String message) {
        synchronized (lock) {
            if (cameraEventListener != null) {
                // Replacement failures reach the listener as push-image errors.
                cameraEventListener.onPushImageError(code, message);
            }
        }
    }

    public void switchCamera(final QNCameraSwitchResultCallback callback) {
        if (cameraCapturer == null) {
            RtcLog.error(TAG, "Failed to switch camera. video capture is null");
            return;
        }
        RtcLog.info(TAG, "Switch camera");
        // The wrapper refuses with fewer than two cameras, and its count stays 0 until the first
        // start, so switching before capture has started only logs an error.
        cameraCapturer.switchCamera(new CameraSwitchAdapter(this, callback));
    }

    public boolean turnLightOn() {
        if (cameraCapturer == null) {
            RtcLog.error(TAG, "turnLightOn Error: video capture is null");
            return false;
        }
        return cameraCapturer.turnLight(true);
    }

    public boolean turnLightOff() {
        if (cameraCapturer == null) {
            RtcLog.error(TAG, "turnLightOff Error: video capture is null");
            return false;
        }
        return cameraCapturer.turnLight(false);
    }

    public void setZoom(float zoom) {
        if (cameraCapturer == null) {
            RtcLog.warn(TAG, "setZoom error: video capture is null");
            return;
        }
        if (zooms != null) {
            // The camera takes the index of the factor, not the factor itself: with zooms [1.0,
            // 1.5, 2.0], setZoom(1.5f) passes 1, and the float must equal an entry exactly.
            int ratio = zooms.indexOf(zoom);
            if (ratio >= 0) {
                cameraCapturer.setZoom(ratio);
            } else {
                RtcLog.warn(TAG, "setZoom failed, invalid value.");
            }
        } else {
            RtcLog.warn(TAG, "setZoom failed, must call getZooms first.");
        }
    }

    public void setExposureCompensation(int value) {
        if (cameraCapturer == null) {
            RtcLog.warn(TAG, "setExposureCompensation error: video capture is null");
            return;
        }

        cameraCapturer.setExposureCompensation(value);
    }

    public void setCameraEventListener(QNCameraEventListener listener) {
        RtcLog.debug(TAG, "setCameraVideoCallback()");
        synchronized (lock) {
            this.cameraEventListener = listener;
        }
    }

    @Override
    public void setVideoFrameListener(QNVideoFrameListener listener) {
        synchronized (lock) {
            frameListener = listener;
        }
    }

    /**
     * 设置美颜
     */
    public void setBeauty(QNBeautySetting setting) {
        if (beautyFilter != null) {
            beautyFilter.setBeauty(setting);
        }
    }

    /**
     * 设置水印
     */
    public void setWaterMark(QNVideoWaterMark waterMark) {
        if (beautyFilter != null) {
            beautyFilter.setWaterMark(waterMark);
        }
    }

    /**
     * 设置是否开启镜像
     */
    public void setMirror(boolean mirror) {
        // The value is stored even without a capturer so onCapturerStarted can apply it later.
        this.mirror = mirror;
        if (cameraCapturer != null) {
            cameraCapturer.setMirror(mirror);
        }
    }

    /*
     *  封装一层 VideoCapturer，内层由 Camera1 capturer 接管，
     *  在 startCapture 时才进行创建
     */
    public static class CameraCapturer implements VideoCapturer {
        public CameraVideoCapturer cameraCapturer;

        public CameraVideoCapturer.CameraEventsHandler eventsHandler;

        /**
         * The outer track, set as the inner capturer's capture listener; the inner initialize
         * instead receives a CapturerObserverAdapter around this wrapper.
         */
        public CapturerObserver observer;

        // 前后置摄像头标识，用于选择前后置摄像头
        public QNCameraFacing facing;

        // 全部摄像头数量
        public int cameraCount;

        /**
         * Stored by initialize and passed to the inner capturer on each startCapture.
         */
        public SurfaceTextureHelper surfaceHelper;

        public CameraCapturer(QNCameraFacing facing, CameraVideoCapturer.CameraEventsHandler eventsHandler, CapturerObserver observer) {
            this.facing = facing;
            this.eventsHandler = eventsHandler;
            this.observer = observer;
        }

        @Override
        public void dispose() {
            if (cameraCapturer != null) {
                cameraCapturer.dispose();
            }
        }

        @Override
        public boolean isScreencast() {
            return cameraCapturer != null && cameraCapturer.isScreencast();
        }

        public int getMaxExposureCompensation() {
            return this.cameraCapturer != null ? this.cameraCapturer.getMaxExposureCompensation() : 0;
        }

        public int getMinExposureCompensation() {
            return this.cameraCapturer != null ? this.cameraCapturer.getMinExposureCompensation() : 0;
        }

        public List<Integer> getZoomRatios() {
            return this.cameraCapturer != null ? this.cameraCapturer.getZoomRatios() : null;
        }

        public void manualFocus(float x, float y, int width, int height) {
            if (this.cameraCapturer != null) {
                this.cameraCapturer.manualFocus(x, y, width, height);
            }
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
            RtcLog.debug(TAG, "initialize() inner");
            surfaceHelper = surfaceTextureHelper;
        }

        @Override
        public void startCapture(int width, int height, int frameRate) {
            RtcLog.debug(TAG, "startCapture() inner");
            // The inner capturer is built on the first start only; if no camera matches it stays
            // null and the call does nothing.
            ensureCapturer();
            if (cameraCapturer != null) {
                cameraCapturer.setCaptureListener(observer);
                cameraCapturer.initialize(surfaceHelper, RtcContext.getAppContext(), new CapturerObserverAdapter(this));
                cameraCapturer.startCapture(width, height, frameRate);
            }
        }

        public void setMirror(boolean mirror) {
            if (this.cameraCapturer != null) {
                this.cameraCapturer.setMirror(mirror);
            }
        }

        public void setExposureCompensation(int value) {
            if (this.cameraCapturer != null) {
                this.cameraCapturer.setExposureCompensation(value);
            }
        }

        public void setZoom(int ratio) {
            if (this.cameraCapturer != null) {
                this.cameraCapturer.setZoom(ratio);
            }
        }

        @Override
        public void stopCapture() throws InterruptedException {
            if (cameraCapturer != null) {
                cameraCapturer.stopCapture();
            }
        }

        @Override
        public void changeCaptureFormat(int width, int height, int frameRate) {
            if (cameraCapturer != null) {
                cameraCapturer.changeCaptureFormat(width, height, frameRate);
            }
        }

        public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
            // cameraCount is set by findCapturer, so it stays 0 until the first start.
            if (cameraCount < 2) {
                RtcLog.error(TAG, "Failed to switch camera. The number of camera is less than 2");
                return;
            }
            if (cameraCapturer != null) {
                cameraCapturer.switchCamera(handler);
            }
        }

        public boolean turnLight(boolean turnOn) {
            return cameraCapturer != null && cameraCapturer.turnLight(turnOn);
        }

        /**
         * 创建底层视频源 capturer
         * 这里是实际创建 Camera1 capturer 的地方，由 startCapture 调用
         */
        public final void ensureCapturer() {
            if (cameraCapturer == null) {
                // The Camera2 check only feeds the log; the Camera1 enumerator is used either way.
                RtcLog.info(TAG, "Creating capture is camera2 supported: " + isCamera2Supported());
                CameraEnumerator enumerator = new Camera1Enumerator(true);
                ((Camera1Enumerator) enumerator).setNeedPreviewCallback(true);
                cameraCapturer = findCapturer(enumerator);
            }
        }

        public final boolean isCamera2Supported() {
            return Camera2Enumerator.isSupported(RtcContext.getAppContext());
        }

        /**
         * 查找当前支持的相机数据
         */
        public final CameraVideoCapturer findCapturer(CameraEnumerator enumerator) {
            final String[] deviceNames = enumerator.getDeviceNames();
            // Counts all devices, not just matching ones; switchCamera and matchesFacing depend on
            // this count.
            cameraCount = deviceNames.length;
            if (cameraCount == 0) {
                RtcLog.error(TAG, "Error: no camera!");
                return null;
            }
            RtcLog.debug(TAG, "Looking for cameras.");
            for (String deviceName : deviceNames) {
                if (matchesFacing(enumerator, deviceName)) {
                    RtcLog.info(TAG, "Creating camera capturer.");
                    // The first matching device that yields a non-null capturer wins; null is
                    // returned if none does.
                    CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, eventsHandler);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
            return null;
        }

        public final boolean matchesFacing(CameraEnumerator enumerator, String deviceName) {
            // With a single camera its facing is ignored; otherwise any facing other than FRONT,
            // null included, selects non-front cameras.
            if (cameraCount == 1) {
                return true;
            }
            if (facing == QNCameraFacing.FRONT) {
                return enumerator.isFrontFacing(deviceName);
            } else {
                return !enumerator.isFrontFacing(deviceName);
            }
        }
    }
}
