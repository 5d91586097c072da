/*
 * Receives the media projection's stop notification and only logs it, changing no state.
 */
package capture.screen;

import rtc.sdk.internal.core.util.RtcLog;

import android.media.projection.MediaProjection;

public class ScreenStopCallback extends MediaProjection.Callback {
    @Override
    public void onStop() {
        RtcLog.info("ScreenCapture", "Screen capture stopped.");
    }
}
