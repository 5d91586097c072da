/*
 * Passes the result of a WebRTC camera switch on to a QNCameraSwitchResultCallback. On success it
 * hands a DeviceChanged platform event naming "Front" or "Back" to QNRTCNative.b. On failure it
 * hands an SDK error event with code 23001 and the message to QNRTCNative.a. Either way it then
 * forwards the result to the callback.
 */
package rtc.track.camera;

import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.media.VideoTrackCamera;
import com.qiniu.droid.rtc.qos.PlatformEvent;

import org.webrtc.CameraVideoCapturer;

/*
 * ------------------------------------------------------
 * Camera switch callback adapter
 * ------------------------------------------------------
 */
public class CameraSwitchAdapter implements CameraVideoCapturer.CameraSwitchHandler {
    public final VideoTrackCamera camera;
    public final QNCameraSwitchResultCallback callback;

    public CameraSwitchAdapter(VideoTrackCamera camera, QNCameraSwitchResultCallback callback) {
        this.camera = camera;
        this.callback = callback;
    }

    @Override
    public void onCameraSwitchDone(boolean isFront) {
        QNRTCNative.b(PlatformEvent.PlatformEventType.DeviceChanged,
                new PlatformEvent.EventDeviceChanged(0, isFront ? "Front" : "Back"));
        // The callback is optional; when it is null the event above is still sent and only the
        // notification is skipped.
        if (null != callback) {
            callback.onSwitched(isFront);
        }
    }

    @Override
    public void onCameraSwitchError(String error) {
        QNRTCNative.a(new PlatformEvent.EventSDKError(23001, error));
        if (null != callback) {
            callback.onError(error);
        }
    }
}
