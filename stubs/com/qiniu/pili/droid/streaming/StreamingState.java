/*
 * Stand-in for the Qiniu (PLDroid) streaming SDK's session states; only the states callers handle.
 */
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    READY,
    STREAMING,
    SHUTDOWN,
    UNKNOWN,
    IOERROR,
    SENDING_BUFFER_EMPTY,
    SENDING_BUFFER_FULL,
    AUDIO_RECORDING_FAIL,
    DISCONNECTED
}
