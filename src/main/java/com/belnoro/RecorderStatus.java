package com.belnoro;

/**
 * Current phase of the recorder helper; record, preview and upload states share one field.
 */
public enum RecorderStatus {
    STATUS_NONE,//(初始化)重置

    STATUS_RECORDER, //开始
    STATUS_PAUSE, //暂停
    STATUS_STOP, //停止

    STATUS_PREVIEW, //开始试听
    STATUS_PREVIEW_PAUSE, //暂停试听
    STATUS_PREVIEW_STOP, //停止试听

    STATUS_UPLOAD, //上传中
    STATUS_UPLOAD_CANCEL, //取消上传
}
