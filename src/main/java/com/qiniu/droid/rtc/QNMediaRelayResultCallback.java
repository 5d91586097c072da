package com.qiniu.droid.rtc;

import java.util.Map;

/**
 * Result of starting, updating or stopping a media relay: the state of each destination room.
 */
public interface QNMediaRelayResultCallback {
    void onResult(Map<String, QNMediaRelayState> stateMap);

    void onError(int errorCode, String errorMessage);
}
