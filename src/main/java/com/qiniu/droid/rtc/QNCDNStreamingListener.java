/*
 * Callbacks for CDN streaming connection changes and stats; QNCDNStreamingClient relays them to an
 * app instance.
 */
package com.qiniu.droid.rtc;

public interface QNCDNStreamingListener {
    void onCDNStreamingConnectionStateChanged(QNConnectionState state, int errorCode,
                                              String errorMessage);

    void onCDNStreamingStats(QNCDNStreamingStats stats);
}
