/*
 * Runs the platform screen-capture permission flow and builds a WebRTC capturer from its result.
 * requestPermission opens the system consent screen. The host activity must pass its
 * activity-result arguments to onPermissionResult, which stores the outcome in static fields
 * shared by all callers. createCapturer returns a capturer only after a grant has been recorded,
 * and returns null otherwise.
 */
package capture.screen;

import rtc.sdk.internal.core.util.RtcLog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.VideoCapturer;

public final class ScreenCapture {
    public static boolean permissionGranted;
    public static Intent permissionData;

    /**
     * onPermissionResult matches results to this request by this code and ignores all other codes.
     */
    private static final int SCREEN_CAPTURE_REQUEST_CODE = 8000;

    public static void requestPermission(Activity activity) {
        MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) activity.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), SCREEN_CAPTURE_REQUEST_CODE);
    }

    public static boolean onPermissionResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SCREEN_CAPTURE_REQUEST_CODE) {
            // A denial resets the flag to false but leaves any earlier permissionData in place.
            permissionGranted = (resultCode == Activity.RESULT_OK);
            if (permissionGranted) {
                permissionData = data;
            }
        }

        // For an unrelated request code this returns the stored flag from an earlier result, not
        // false.
        return permissionGranted;
    }

    public static VideoCapturer createCapturer() {
        if (!permissionGranted) {
            RtcLog.error("ScreenCapture", "User didn't approve permission to screen capture.");
            return null;
        }
        // The callback passed here only logs when the projection stops.
        return new ScreenCapturerAndroid(permissionData, new ScreenStopCallback());
    }
}
