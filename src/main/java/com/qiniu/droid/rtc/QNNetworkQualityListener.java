package com.qiniu.droid.rtc;

/**
 * Told the network quality of the local user.
 */
public interface QNNetworkQualityListener {
    void onNetworkQualityNotified(QNNetworkQuality quality);
}
