/*
 * Events from a capture control: take picture, record start, short or finished recording with its
 * time, zoom, errors and progress.
 */
package com.velbevik.camera.listener;

public interface CaptureListener {

    void takePictures();

    void recordStart();

    void recordShort(long time);

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError(String errorMsg);

    void onUpdateProgress(int progress);
}
