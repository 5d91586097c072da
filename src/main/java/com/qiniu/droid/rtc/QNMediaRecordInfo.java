/*
 * Immutable record of a recording's file path, size and duration, fixed in the constructor.
 * QNMediaRecorder delivers it to its listener on the main thread through onRecordInfoUpdated.
 */
package com.qiniu.droid.rtc;

/**
 * 媒体录制的信息，开启录制后通过回调传出
 */
public class QNMediaRecordInfo {

    public final String mFilePath;
    public final int mFileSize;
    public final long mDuration;

    public QNMediaRecordInfo(String filePath, int fileSize, long duration) {
        mFilePath = filePath;
        mFileSize = fileSize;
        mDuration = duration;
    }

    /**
     * 获取录制文件的保存目录
     *
     * @return 录制文件的保存的文件全路径
     */
    public String getFilePath() {
        return mFilePath;
    }

    /**
     * 获取录制文件的大小
     *
     * @return 录制文件的大小
     */
    public int getFileSize() {
        return mFileSize;
    }

    /**
     * 获取录制文件的时长
     *
     * @return 录制文件的时长
     */
    public long getDuration() {
        return mDuration;
    }
}
