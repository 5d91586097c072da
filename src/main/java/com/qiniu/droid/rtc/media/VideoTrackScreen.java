/*
 * Screen-sharing video source: createCapturer builds the screen capturer from
 * ScreenCapturerFactory once, only when screen capture is supported, and dispose releases it after
 * the base teardown.
 */
package com.qiniu.droid.rtc.media;

import rtc.sdk.core.internal.screen.capture.ScreenCapturerFactory;

import com.qiniu.droid.rtc.QNScreenVideoTrack;
import com.qiniu.droid.rtc.model.QNImage;

import org.webrtc.VideoCapturer;

public class VideoTrackScreen extends RTCVideoTrackSource {
    public VideoCapturer screenCapturer;

    @Override
    public VideoCapturer createCapturer() {
        if (screenCapturer != null) {
            return screenCapturer;
        }
        // When unsupported, null is returned, and the base startCapture logs an error and starts
        // nothing.
        if (QNScreenVideoTrack.isScreenCaptureSupported()) {
            screenCapturer = ScreenCapturerFactory.create();
        }
        return screenCapturer;
    }

    @Override
    public void dispose() {
        super.dispose();
        if (screenCapturer != null) {
            screenCapturer.dispose();
            screenCapturer = null;
        }
    }

    @Override
    public void replaceVideoWithImage(QNImage qnImage) {

    }
}
