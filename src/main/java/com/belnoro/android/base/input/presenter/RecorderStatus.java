package com.belnoro.android.base.input.presenter;

/**
 * 录音状态枚举
 */
public enum RecorderStatus {
    /**
     * STATUS_PREVIEW_STOP is also the state after any stopPlay, and STOP after the recording cap
     * is reached.
     */
    STATUS_NONE,            /*未创建状态*/
    STATUS_RECORDER,        /*录音状态*/
    STATUS_PAUSE,           /*录音暂停状态*/
    STATUS_STOP,            /*录音停止状态*/
    STATUS_PREVIEW,         /*试听状态*/
    STATUS_PREVIEW_PAUSE,   /*试听暂停状态*/
    STATUS_PREVIEW_STOP,    /*试听停止状态*/
    STATUS_UPLOAD,          /*上传录音状态*/
    STATUS_UPLOAD_CANCEL    /*取消上传状态*/
}
