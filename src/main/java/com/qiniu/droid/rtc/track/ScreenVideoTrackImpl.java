/*
 * Marks a local video track as a screen track; all behaviour comes from LocalVideoTrackImpl.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNScreenVideoTrack;

public class ScreenVideoTrackImpl extends LocalVideoTrackImpl implements QNScreenVideoTrack {
    public ScreenVideoTrackImpl(long nativeHandle) {
        super(nativeHandle);
    }
}
