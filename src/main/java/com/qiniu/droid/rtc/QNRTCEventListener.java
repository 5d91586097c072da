package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.model.QNAudioDevice;

/**
 * Told engine-wide events: the audio route changed.
 */
public interface QNRTCEventListener {
    void onAudioRouteChanged(QNAudioDevice device);
}
