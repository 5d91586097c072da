/*
 * Implements CapturerObserver with empty bodies, so captured frames and start or stop
 * notifications are dropped. The VideoTrackCamera.HISPj7KHQ7_2 listener passed to the constructor
 * is only stored in a public final field.
 */
package rtc.track.camera;

import com.qiniu.droid.rtc.media.VideoTrackCamera;

import org.webrtc.CapturerObserver;
import org.webrtc.VideoFrame;

/*
 * ------------------------------------------------------
 * Capturer observer adapter; all callbacks are no-ops
 * ------------------------------------------------------
 */
public class CapturerObserverAdapter implements CapturerObserver {

    public final VideoTrackCamera.HISPj7KHQ7_2 listener;

    public CapturerObserverAdapter(VideoTrackCamera.HISPj7KHQ7_2 listener) {
        this.listener = listener;
    }

    @Override
    public void onCapturerStarted(boolean s) {
    }

    @Override
    public void onCapturerStopped() {
    }

    @Override
    public void onFrameCaptured(VideoFrame videoFrame) {
    }

    @Override
    public void onCapturerStoppedInCapturerThread() {

    }
}
