/*
 * Recorder states, decoded from native integers by declaration order.
 */
package com.qiniu.droid.rtc;

/**
 * 录制的状态参数，通过回调方法传递给上层
 */
public enum QNMediaRecorderState {

    /**
     * 录制已停止
     */
    STOPPED,

    /**
     * 录制正在进行中，录制正式开始
     */
    RECORDING,

    /**
     * 录制时发生错误
     */
    ERROR;

    /**
     * Index 1 gives RECORDING. Out-of-range indexes throw.
     */
    public static QNMediaRecorderState fromNativeIndex(int nativeIndex) {
        return QNMediaRecorderState.values()[nativeIndex];
    }
}
