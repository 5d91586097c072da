/*
 * Scans the legacy Camera API's camera list and returns true at the first front-facing camera, or
 * false when there is none, including on devices with no cameras.
 */
package com.belnoro.android.base.utils;

import android.hardware.Camera;

public class CameraUtils {

    /** Whether the device has a front camera. */
    @SuppressWarnings("deprecation")
    public static boolean hasBackFrontCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }
}
