/*
 * Declares a callback that receives the QNAudioDevice chosen when the audio route changes.
 */
package app.rtc.engine.media.audio.mixing;

import com.qiniu.droid.rtc.model.QNAudioDevice;

public interface AudioRouteListener {
    void onAudioRouteChanged(QNAudioDevice device);
}
