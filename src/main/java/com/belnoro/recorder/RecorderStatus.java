package com.belnoro.recorder;

/**
 * 录音状态机
 */
public enum RecorderStatus {
    /**
     * Only setStatus changes the state; getStatus maps null to STATUS_NONE.
     */
    STATUS_NONE, //录制未开始状态
    STATUS_RECORDER, //录制中状态
    STATUS_PAUSE, //录制暂停状态
    STATUS_STOP, //录制停止状态
    STATUS_PREVIEW, //预览中状态
    STATUS_PREVIEW_PAUSE, //预览暂停状态
    STATUS_PREVIEW_STOP,  //预览停止状态
    STATUS_UPLOAD, //上传中状态
    STATUS_UPLOAD_CANCEL, //上传取消状态
}
