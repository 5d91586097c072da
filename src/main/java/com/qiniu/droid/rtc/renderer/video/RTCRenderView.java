/*
 * Declares a single callback that hands a view each WebRTC VideoFrame to render.
 */
package com.qiniu.droid.rtc.renderer.video;

import org.webrtc.VideoFrame;

public interface RTCRenderView {

    void onRenderFrame(VideoFrame frame);
}
