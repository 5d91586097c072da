/*
 * Stand-in for the Qiniu (PLDroid) streaming SDK's codec choice; only the constants callers use.
 */
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_AUDIO_CODEC,
    HW_AUDIO_CODEC,
    SW_VIDEO_CODEC
}
