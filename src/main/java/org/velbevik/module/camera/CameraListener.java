/*
 * Callbacks through which CameraFragment hands over captured photo and video paths and camera
 * state changes.
 */
package org.velbevik.module.camera;

public interface CameraListener {

    void onTakePhoto(String imgPath);
    void onTakeVideo(String videoPath, long recoderTime, String imgPath);
    void onLockCamera();
    void onReleaseCamera();
    void onPopFragment();
}
