package com.belnoro.android.base.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The camera preview: a SurfaceView (mVideoView) that CameraInterface previews and records into,
 * and that the host may also play a recorded take back on. The host forwards its onResume, onPause
 * and onDestroy.
 */
public class CameraView2 extends FrameLayout implements SurfaceHolder.Callback {

    public SurfaceView mVideoView;

    private boolean showOrigin = false;
    private boolean surfaceReady = false;
    private boolean resumed = false;

    public CameraView2(Context context) {
        this(context, null);
    }

    public CameraView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mVideoView = new SurfaceView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVideoView.getHolder().addCallback(this);
    }

    /** Whether takePicture hands over the whole photo (true) or only the part the preview shows. */
    public boolean getShowOrigin() {
        return showOrigin;
    }

    public void setShowOrigin(boolean showOrigin) {
        this.showOrigin = showOrigin;
    }

    public String getSaveVideoPath() {
        return CameraInterface.getInstance().getSaveVideoPath();
    }

    public void setSaveVideoPath(String saveVideoPath) {
        CameraInterface.getInstance().setSaveVideoPath(saveVideoPath);
    }

    /** Height over width of this view, e.g. 1920 / 1080 = 1.78. */
    private float screenProp() {
        if (getWidth() == 0 || getHeight() == 0) {
            return 16f / 9f;
        }
        return (float) Math.max(getWidth(), getHeight()) / Math.min(getWidth(), getHeight());
    }

    public void onResume() {
        resumed = true;
        // Before the surface exists the preview starts from surfaceCreated.
        if (surfaceReady) {
            startPreview();
        }
    }

    public void onPause() {
        resumed = false;
        CameraInterface.getInstance().doDestroyCamera();
    }

    public void onDestroy() {
        resumed = false;
        CameraInterface.getInstance().doDestroyCamera();
    }

    public void startPreview() {
        CameraInterface.getInstance().doStartPreview(mVideoView.getHolder(), screenProp());
    }

    public void switchCamera() {
        CameraInterface.getInstance().switchCamera(mVideoView.getHolder(), screenProp());
    }

    /**
     * Takes a photo. Unless showOrigin is set, the upright photo is cut to the preview's aspect
     * ratio around its centre, i.e. to what the user saw.
     */
    public void takePicture(final CameraInterface.TakePictureCallback callback) {
        CameraInterface.getInstance().takePicture((bitmap, isVertical, angle) -> {
            Bitmap result = bitmap;
            if (result != null && !showOrigin && getWidth() > 0 && getHeight() > 0) {
                result = cropToView(result);
            }
            if (callback != null) {
                callback.captureResult(result, isVertical, angle);
            }
        });
    }

    private Bitmap cropToView(Bitmap bitmap) {
        float viewProp = (float) getWidth() / getHeight();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if ((w > h) != (viewProp > 1)) {
            // the shot is compared with the view turned the same way
            viewProp = 1 / viewProp;
        }
        int cropW = w;
        int cropH = h;
        if ((float) w / h > viewProp) {
            cropW = Math.round(h * viewProp);
        } else {
            cropH = Math.round(w / viewProp);
        }
        if (cropW == w && cropH == h) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    public void startRecord() {
        CameraInterface.getInstance().startRecord(mVideoView.getHolder().getSurface(), screenProp());
    }

    /** See CameraInterface.stopRecord: a short take is discarded and reported as (null, null). */
    public void stopRecord(boolean isShort, CameraInterface.StopRecordCallback callback) {
        CameraInterface.getInstance().stopRecord(isShort, callback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (resumed) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        CameraInterface.getInstance().doDestroyCamera();
    }
}
