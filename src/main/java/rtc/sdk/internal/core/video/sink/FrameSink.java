/*
 * Forwards each video frame to an optional downstream sink and, when a listener is set, also hands
 * the listener an NV21 copy of the frame. onFrame, the setters and release all synchronize on this
 * sink, so release cannot clear the listener, converter or target while a frame is being handled.
 */
package rtc.sdk.internal.core.video.sink;

import rtc.sdk.internal.core.util.RtcLog;

import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.QNVideoFrameType;

import org.webrtc.NV21Buffer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class FrameSink implements VideoSink {

    /**
     * Gates only forwarding to the target; listener delivery ignores it.
     */
    public boolean enabled = true;
    public Nv21Converter converter;
    public VideoSink target;
    public QNVideoFrameListener listener;

    public synchronized void setListener(QNVideoFrameListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        // Listener delivery runs first and does not depend on the target or the enabled flag.
        if (listener != null) {
            deliverFrame(frame);
        }
        if (target == null) {
            return;
        }
        if (enabled) {
            target.onFrame(frame);
        }
    }

    public synchronized void setTarget(VideoSink target) {
        RtcLog.debug("RTCVideoSink", "setTarget()");
        this.target = target;
    }

    /**
     * After release, frames still arriving are dropped, and any later delivery would build a new
     * converter.
     */
    public synchronized void release() {
        this.listener = null;
        this.converter = null;
        this.target = null;
    }

    /**
     * Must be called with a non-null listener. The converter is reused across frames, so the byte
     * array given to the listener can be reused by the next frame of the same size.
     */
    public final void deliverFrame(VideoFrame frame) {
        if (converter == null) {
            converter = new Nv21Converter();
        }
        NV21Buffer nv21Buffer = converter.convert(frame.getBuffer());
        listener.onYUVFrameAvailable(
                nv21Buffer.getData(),
                QNVideoFrameType.YUV_NV21,
                nv21Buffer.getWidth(),
                nv21Buffer.getHeight(),
                frame.getRotation(),
                frame.getTimestampNs()
        );

    }
}
