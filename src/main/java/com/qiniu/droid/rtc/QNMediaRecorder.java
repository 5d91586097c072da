/*
 * Wraps a native recorder handle and registers itself with native code as the recorder listener at
 * construction. startRecording and stopRecording forward to native code only while the handle is
 * nonzero. Native callbacks are reposted to the main looper and then forwarded to the app's
 * listener. destroy unregisters the native listener, destroys the recorder and zeroes both
 * handles.
 */
package com.qiniu.droid.rtc;

import rtc.sdk.internal.core.util.RtcLog;

import android.os.Handler;
import android.os.Looper;

/**
 * 媒体录制文件时调用的主控制类
 */
public class QNMediaRecorder implements QNMediaRecorderListener {
    public static final String TAG = "QNMediaRecorder";

    /**
     * Zero means destroyed. It is checked before each start or stop call.
     */
    public long nativeRecorder;
    /**
     * Token from nativeSetMediaRecorderListener, which destroy passes back when unregistering.
     */
    public long nativeRecorderListener;

    public final Handler mMainHandler;
    public QNMediaRecorderListener mMediaRecorderListener;

    public QNMediaRecorder(long nativeRecorder) {
        this.nativeRecorder = nativeRecorder;
        mMainHandler = new Handler(Looper.getMainLooper());
        this.nativeRecorderListener = nativeSetMediaRecorderListener(nativeRecorder, this);
    }

    public native static int nativeStartRecording(long recorder, QNMediaRecorderConfig recorderConfig);

    public native static int nativeStopRecording(long recorder);

    public native static long nativeSetMediaRecorderListener(long recorder, QNMediaRecorderListener recorderListener);

    public native static void nativeUnSetMediaRecorderListener(long recorder, long recorderListener);

    public native static void nativeDestroy(long recorder);

    private boolean checkNativeHandle() {
        if (nativeRecorder == 0) {
            RtcLog.d(TAG, "Invalid native handle " + this + "; check !!!");
            return false;
        }
        return true;
    }

    /**
     * 设置媒体录制监听器
     *
     * @param listener 媒体录制监听器
     */
    public void setMediaRecorderListener(QNMediaRecorderListener listener) {
        // Not gated by the handle check, and destroy does not clear it.
        mMediaRecorderListener = listener;
    }

    /**
     * 开始录制
     *
     * @param recorderConfig 录制的相关配置
     * @return 接口调用的结果
     */
    public int startRecording(QNMediaRecorderConfig recorderConfig) {
        if (checkNativeHandle()) {
            return nativeStartRecording(nativeRecorder, recorderConfig);
        } else {
            // Start and stop both return 21002 when the handle is zero.
            return 21002;
        }
    }

    /**
     * 停止录制
     *
     * @return stopRecording 接口返回的结果
     */
    public int stopRecording() {
        if (checkNativeHandle()) {
            return nativeStopRecording(nativeRecorder);
        } else {
            return 21002;
        }
    }

    @Override
    public void onRecordInfoUpdated(QNMediaRecordInfo recordInfo) {
        // The listener is looked up when the runnable runs on the main thread, not at callback
        // time.
        mMainHandler.post(() -> notifyRecordInfoUpdated(recordInfo));
    }

    @Override
    public void onRecordStateChanged(QNMediaRecorderState recordState, int errorCode) {
        mMainHandler.post(() -> notifyRecordStateChanged(recordState, errorCode));
    }

    /**
     * 销毁媒体录制器
     */
    public void destroy() {
        if (checkNativeHandle()) {
            // Unregisters before destroying. Zeroing both fields afterwards turns a second destroy
            // into a no-op.
            nativeUnSetMediaRecorderListener(nativeRecorder, nativeRecorderListener);
            nativeDestroy(nativeRecorder);
            nativeRecorder = 0;
            nativeRecorderListener = 0;
        }
    }

    private void notifyRecordInfoUpdated(QNMediaRecordInfo recordInfo) {
        // A local copy keeps the null check and the call on the same reference.
        QNMediaRecorderListener listener = mMediaRecorderListener;
        if (listener != null) {
            listener.onRecordInfoUpdated(recordInfo);
        }
    }

    private void notifyRecordStateChanged(QNMediaRecorderState recordState, int errorCode) {
        QNMediaRecorderListener listener = mMediaRecorderListener;
        if (listener != null) {
            listener.onRecordStateChanged(recordState, errorCode);
        }
    }
}
