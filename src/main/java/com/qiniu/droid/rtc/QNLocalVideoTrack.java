package com.qiniu.droid.rtc;

/**
 * A video track captured on this device (camera, screen or custom frames), to be published.
 * Its rendering, encoder, frame-listener and SEI members belong to the video side of the SDK
 * copy, which is not compiled here; what the compiled code asks of it comes from QNLocalTrack.
 */
public interface QNLocalVideoTrack extends QNLocalTrack {
}
