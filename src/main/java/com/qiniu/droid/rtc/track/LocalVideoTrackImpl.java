/*
 * Local video track that forwards rendering, encoder settings, frame listeners and SEI messages to
 * native code. Each call is guarded by an isAlive check that logs and returns once the native
 * track is gone. play connects the track to a render view: surface and texture views are
 * initialized with RtcManager's shared context and registered with RtcManager before the native
 * play call, and a null view passes a null sink to native code.
 */
package com.qiniu.droid.rtc.track;

import rtc.internal.base.core.manager.RtcManager;

import com.qiniu.droid.rtc.QNLocalVideoTrack;
import com.qiniu.droid.rtc.QNRenderView;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTextureView;
import com.qiniu.droid.rtc.QNVideoEncoderConfig;
import com.qiniu.droid.rtc.QNVideoFrameListener;

import org.webrtc.VideoSink;

public class LocalVideoTrackImpl extends LocalTrackImpl implements QNLocalVideoTrack {
    public LocalVideoTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    @Override
    public void play(QNRenderView renderView) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        // A render view of any other type is still registered, but the native side receives a null
        // sink.
        VideoSink videoSink = null;
        if (null == renderView) {
            nativePlay(getNativeTrack(), null);
        } else {
            // Both view types are VideoSinks themselves and are initialized with the shared
            // context before being handed to native code.
            if (renderView instanceof QNSurfaceView) {
                videoSink = (QNSurfaceView) renderView;
                ((QNSurfaceView) renderView).init(RtcManager.getSharedContext(), null);
            } else if (renderView instanceof QNTextureView) {
                videoSink = (QNTextureView) renderView;
                ((QNTextureView) renderView).init(RtcManager.getSharedContext(), null);
            }
            RtcManager.registerRenderView(renderView);
            nativePlay(getNativeTrack(), videoSink);
        }
    }

    @Override
    public void setVideoEncoderConfig(QNVideoEncoderConfig videoEncoderConfig) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        nativeSetVideoEncoderConfig(getNativeTrack(), videoEncoderConfig);
    }

    @Override
    public void setVideoFrameListener(QNVideoFrameListener videoFrameListener) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        nativeSetVideoFrameListener(getNativeTrack(), videoFrameListener);
    }

    @Override
    public void sendSEI(String payload, int repeatCount) {
        // String-payload variant; it delegates with no byte data, so native code gets a null
        // payloadData.
        sendSEI(payload, null, repeatCount);
    }

    @Override
    public void sendSEI(String payloadStr, byte[] payloadData, int repeatCount) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        nativeSendSEI(getNativeTrack(), payloadStr, payloadData, repeatCount);
    }

    @Override
    public int sendSEI(byte[] payload, int repeatCount) {
        // The single array becomes the UUID argument and payloadData is null; the native result
        // code is returned to the caller.
        return sendSEI(payload, null, repeatCount);
    }

    @Override
    public int sendSEI(byte[] payloadUUID, byte[] payloadData, int repeatCount) {
        if (!isAlive()) {
            logNoNativeTrack();
            // error code returned when the native track is already released
            return 10053;
        }

        return nativeSendSEI2(getNativeTrack(), payloadUUID, payloadData, repeatCount);
    }

    public static native void nativePlay(long nativeTrack, VideoSink videoSink);

    /**
     * Variant with no result, whereas nativeSendSEI2 returns an int code.
     */
    public static native void nativeSendSEI(long nativeTrack, String payloadStr, byte[] payloadData, int repeatCount);

    public static native int nativeSendSEI2(long nativeTrack, byte[] payloadUUID, byte[] payloadData, int repeatCount);

    public static native void nativeSetVideoEncoderConfig(long nativeTrack, QNVideoEncoderConfig videoEncoderConfig);

    public static native void nativeSetVideoFrameListener(long nativeTrack, QNVideoFrameListener videoFrameListener);
}
