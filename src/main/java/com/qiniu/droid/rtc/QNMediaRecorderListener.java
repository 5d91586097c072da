package com.qiniu.droid.rtc;

/**
 * 媒体录制状态监听器，当前录制状态改变时回调
 */
public interface QNMediaRecorderListener {

    /**
     * 录制信息更新时回调
     *
     * @param recorderInfo 录制文件当前的信息
     */
    void onRecordInfoUpdated(QNMediaRecordInfo recorderInfo);

    /**
     * 录制状态发生变化回调接口
     *
     * @param recorderState 录制的状态
     * @param extraInfo     录制状态扩展信息
     */
    void onRecordStateChanged(QNMediaRecorderState recorderState, int extraInfo);

}
