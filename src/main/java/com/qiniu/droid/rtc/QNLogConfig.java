/*
 * Holds where log files go, the log level, the per-file size limit and the file tag, with defaults
 * filled from the given Context.
 */
package com.qiniu.droid.rtc;

import rtc.internal.core.common.utils.AppInfoUtils;

import android.content.Context;
import android.os.Environment;

/**
 * 日志相关参数设置
 */
public class QNLogConfig {
    public QNLogConfig(Context context) {
        this(context, QNLogLevel.INFO);
    }

    /**
     * Prefers the app's external files directory when external storage is mounted and that
     * directory is available, falling back to the internal files directory; the tag defaults to
     * the app name.
     */
    public QNLogConfig(Context context, QNLogLevel level) {
        String sdCardStatus = Environment.getExternalStorageState();
        boolean hasSDCard = sdCardStatus.equals(Environment.MEDIA_MOUNTED);
        if (hasSDCard && context.getExternalFilesDir(null) != null) {
            mDir = context.getExternalFilesDir(null).getPath();
        } else {
            mDir = context.getFilesDir().getAbsolutePath();
        }
        mLogLevel = level;
        mTag = AppInfoUtils.getAppName(context);
    }

    /**
     * 获取日志文件存放路径
     *
     * @return 存放路径
     */
    public String getDir() {
        return mDir;
    }

    /**
     * 获取日志级别
     *
     * @return 日志级别
     */
    public QNLogLevel getLogLevel() {
        return mLogLevel;
    }

    /**
     * 获取单个日志文件最大值，单位字节,默认值3M
     *
     * @return 最大值
     */
    public long getMaxSizeInBytes() {
        return mMaxSizeInBytes;
    }

    /**
     * 获取日志文件的标识
     *
     * @return tag 标识
     */
    public String getTag() {
        return mTag;
    }

    /**
     * 设置日志文件存放路径
     *
     * @param dir 存放路径
     */
    public void setDir(String dir) {
        mDir = dir;
    }

    /**
     * 设置日志级别
     *
     * @param level 日志级别
     */
    public void setLogLevel(QNLogLevel level) {
        mLogLevel = level;
    }

    /**
     * 设置单个日志文件最大值，单位字节,默认值3M
     *
     * @param maxSizeInBytes 最大值
     */
    public void setMaxSizeInBytes(long maxSizeInBytes) {
        mMaxSizeInBytes = maxSizeInBytes;
    }

    /**
     * 设置日志文件的标识
     *
     * @param tag 标识
     */
    public void setTag(String tag) {
        mTag = tag;
    }

    public String mDir;
    public QNLogLevel mLogLevel;
    /**
     * Defaults to 3 * 1024 * 1024 = 3,145,728 bytes.
     */
    public long mMaxSizeInBytes = 3 * 1024 * 1024;
    public String mTag;
}
