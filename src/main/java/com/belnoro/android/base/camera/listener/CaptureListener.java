package com.belnoro.android.base.camera.listener;

/**
 * Events raised by the capture control: a tap to shoot, record start and end (too short or
 * normal, with the length in milliseconds), zoom while recording and errors.
 */
public interface CaptureListener {
    void takePictures();

    void recordStart();

    void recordShort(long time);

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError(String errorMsg);
}
