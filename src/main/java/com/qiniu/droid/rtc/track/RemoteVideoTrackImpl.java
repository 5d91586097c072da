/*
 * Routes a remote video track's frames to a render view and an optional frame listener through one
 * FrameRenderer. play registers this object with the native track once, through
 * nativeAddPlayTarget guarded by playAttached. It then initialises the view on the shared EGL
 * context and makes it the renderer's sink, and frames enter through onFrame. Calls that need the
 * native handle first check isAlive and only log when the track is gone.
 */
package com.qiniu.droid.rtc.track;

import rtc.sdk.internal.core.video.render.FrameRenderer;
import rtc.sdk.internal.core.manager.RtcManager;

import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.QNRenderView;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTextureView;
import com.qiniu.droid.rtc.QNTrackProfile;
import com.qiniu.droid.rtc.QNVideoFrameListener;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class RemoteVideoTrackImpl extends RemoteTrackImpl implements QNRemoteVideoTrack {
    /**
     * Records whether nativeAddPlayTarget currently holds this object, so repeated play calls
     * register or unregister it only once per change of state.
     */
    public volatile boolean playAttached;
    public FrameRenderer renderer = new FrameRenderer();

    public RemoteVideoTrackImpl(long nativeHandle) {
        super(nativeHandle);
    }

    public static native void nativeAddPlayTarget(long nativePtr, QNRemoteVideoTrack videoTrack);

    public static native boolean nativeIsMultiProfileEnabled(long nativePtr);

    public static native void nativeSetProfile(long nativePtr, QNTrackProfile profile);

    @Override
    public void destroy() {
        // The handle is cleared before the renderer is released, so later play or setProfile calls
        // see a dead track and return early.
        super.destroy();
        renderer.release();
    }

    @Override
    public boolean isMultiProfileEnabled() {
        if (!isAlive()) {
            logNoNativeTrack();
            return false;
        }

        return nativeIsMultiProfileEnabled(getNativeTrack());
    }

    public void onFrame(VideoFrame videoFrame) {
        if (renderer != null) {
            renderer.onFrame(videoFrame);
        }
    }

    @Override
    public void play(QNRenderView qnRenderView) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        // A non-null view attaches and a null view detaches, by clearing the sink and
        // unregistering. A view that is neither a QNSurfaceView nor a QNTextureView still
        // registers the track but sets the renderer's sink to null.
        if (qnRenderView != null || renderer == null) {
            if (!playAttached) {
                nativeAddPlayTarget(getNativeTrack(), this);
                playAttached = true;
            }

            final VideoSink target;
            if (qnRenderView instanceof QNSurfaceView) {
                QNSurfaceView qnSurfaceView = (QNSurfaceView) qnRenderView;
                // Both view kinds are initialised on RtcManager's shared EGL context before they
                // become the renderer's sink.
                qnSurfaceView.init(RtcManager.getEglContext(), null);
                target = qnSurfaceView;
            } else if (qnRenderView instanceof QNTextureView) {
                QNTextureView qnTextureView = (QNTextureView) qnRenderView;
                qnTextureView.init(RtcManager.getEglContext(), null);
                target = qnTextureView;
            } else {
                target = null;
            }
            RtcManager.attachRenderView(qnRenderView);
            if (renderer != null) {
                renderer.setSink(target);
            }
        } else if (renderer != null) {
            renderer.setSink(null);
            if (playAttached) {
                nativeAddPlayTarget(getNativeTrack(), null);
                playAttached = false;
            }
        }
    }

    @Override
    public void setProfile(QNTrackProfile qnTrackProfile) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }

        nativeSetProfile(getNativeTrack(), qnTrackProfile);
    }

    @Override
    public void setVideoFrameListener(QNVideoFrameListener qnVideoFrameListener) {
        if (renderer != null) {
            renderer.setVideoFrameListener(qnVideoFrameListener);
        }
    }
}
