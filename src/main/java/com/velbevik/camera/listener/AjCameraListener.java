/*
 * Callbacks for a camera component: captured bitmap, recording with path, size and bitmap, errors,
 * close, camera lock/release, record start/stop.
 */
package com.velbevik.camera.listener;

import android.graphics.Bitmap;

public interface AjCameraListener{

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, long size, Bitmap bitmap);
    void onError(String errorMsg);

    void onClose();

    void onLockCamera();

    void onReleaseCamera();

    void onStartRecord();

    void onStopRecord();
}
