package com.velbevik.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnoro.android.base.camera.view.CameraView;
import com.velbevik.camera.listener.AjCameraListener;

/**
 * The older camera page's camera view: the program's CameraView under its older name. The camera
 * view inside is made the first time the page uses it, so a layout that only holds the place gets
 * no camera of its own.
 */
public class AjCameraView extends FrameLayout {

    private CameraView mCameraView;

    public AjCameraView(Context context) {
        super(context);
    }

    public AjCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CameraView camera() {
        if (mCameraView == null) {
            mCameraView = new CameraView(getContext());
            addView(mCameraView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mCameraView;
    }

    public void setSaveVideoPath(String path) {
        camera().setSaveVideoPath(path);
    }

    public void setFeatures(int state) {
        camera().setFeatures(state);
    }

    public void setHasFrontFacingCamera(boolean hasTwoCamera) {
        camera().setHasFrontFacingCamera(hasTwoCamera);
    }

    public void setMediaQuality(int quality) {
        camera().setMediaQuality(quality);
    }

    public void setCameraListener(AjCameraListener listener) {
        camera().setCameraListener(listener);
    }

    public void onResume() {
        camera().onResume();
    }

    public void onPause() {
        camera().onPause();
    }

    public void onDestroy() {
        camera().onDestroy();
    }

    public void disableAction() {
        camera().disableAction();
    }

    public void startRecordTimer() {
        camera().startRecordTimer();
    }

    public void stopRecordTimer() {
        camera().stopRecordTimer();
    }
}
