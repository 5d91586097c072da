/*
 * Wraps the static JNIControl beauty-filter calls in an instance that records whether setup has
 * run. Call init first to choose GLES 2 or 3 and create the surface from an input texture. Then
 * updateSurface sets the size and captures the filter's output texture id, and processTexture
 * renders each frame. The setters adjust filter strength, and release re-initialises native state
 * only when init ran since the last release.
 */
package app.beauty;

import android.content.Context;

import com.qiniu.droid.beauty.JNIControl;

public final class BeautyEngine {

    public int glesVersion = -1;
    public boolean initialized = false;
    public int outputTexture;

    /**
     * Any GLVersion other than 3, including 1 or 0, selects GLES 2; the native surface is created
     * from inputTexture only while glesVersion is -1.
     */
    public void init(Context context, int GLVersion, int inputTexture) {
        initialized = true;
        if (glesVersion == -1) {
            if (GLVersion == 3) {
                JNIControl.setGLES(3);
            } else {
                JNIControl.setGLES(2);
            }
            JNIControl.onSurfaceCreated(context, inputTexture);
        }
    }

    public void updateSurface(Context context, int width, int height) {
        JNIControl.onSurfaceChanged(width, height);
        // The output texture id is read after onSurfaceChanged, so it matches the width and height
        // just applied.
        outputTexture = JNIControl.getOutputTexture();
        JNIControl.setCurrentDirection(1);
    }

    public void setWhiten(float value) {
        JNIControl.setWhiten(value);
    }

    public void setRedden(float value) {
        JNIControl.setRedden(value);
    }

    public void release() {
        // reInit is skipped unless init has run since the last release, so a second release call
        // is only a field reset.
        if (initialized) {
            JNIControl.reInit();
        }
        initialized = false;
        glesVersion = -1;
    }

    public void processTexture(int textureID, int width, int height, int rotation) {
        JNIControl.setSurfaceTextureID(textureID);
        // The same width and height are passed as both the input and output sizes, so the frame is
        // processed without scaling.
        JNIControl.processThrough(0L, width, height, width, height, rotation);
    }

    public void setPortraitDisplay(boolean isPortraitDirection) {
        JNIControl.setIsPortraitDisplay(isPortraitDirection);
    }

    public void setBeautify(float level) {
        JNIControl.setBeautify(level);
    }
}
