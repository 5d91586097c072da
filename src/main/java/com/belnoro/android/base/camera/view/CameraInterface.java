package com.belnoro.android.base.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.velbevik.camera.listener.AjCameraListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Process-wide owner of the one open camera (android.hardware.Camera) and of the MediaRecorder:
 * preview, photo, video, flash, zoom and which camera faces where. CameraView2 drives it for the
 * preview surface; CameraView sets the options (save path, quality, flash, listener).
 */
@SuppressWarnings("deprecation")
public class CameraInterface {

    /** Zoom types of setZoom: while recording (0x90 = 144) or while taking photos. */
    public static final int TYPE_RECORDER = 0x090;
    public static final int TYPE_CAPTURE = 0x091;

    /** Drag distance, in pixels, per zoom step. */
    private static final int ZOOM_STEP_PX = 40;

    /** Result of takePicture: the upright photo (null when the shot failed). */
    public interface TakePictureCallback {
        void captureResult(Bitmap bitmap, boolean isVertical, int angle);
    }

    /** Result of stopRecord: the file and its first frame, both null for a discarded short take. */
    public interface StopRecordCallback {
        void recordResult(String url, Bitmap firstFrame);
    }

    private static volatile CameraInterface mInstance;

    public static CameraInterface getInstance() {
        if (mInstance == null) {
            synchronized (CameraInterface.class) {
                if (mInstance == null) {
                    mInstance = new CameraInterface();
                }
            }
        }
        return mInstance;
    }

    private Camera mCamera;
    private int selectedCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean isPreviewing = false;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private int mediaQuality = CameraView.MEDIA_QUALITY_MIDDLE;
    private String saveVideoPath;
    private AjCameraListener cameraListener;

    private MediaRecorder mediaRecorder;
    private boolean isRecording = false;
    private String videoFilePath;

    private Camera.Size previewSize;

    // device angle from the accelerometer: 0, 90, 180 or 270
    private int angle = 0;
    private WeakReference<ImageView> switchViewRef;
    private WeakReference<ImageView> flashViewRef;
    private SensorManager sensorManager;

    private final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            float x = event.values[0];
            float y = event.values[1];
            int newAngle;
            if (Math.abs(x) > Math.abs(y)) {
                newAngle = x > 4 ? 270 : (x < -4 ? 90 : angle);
            } else {
                newAngle = y > 7 ? 0 : (y < -7 ? 180 : angle);
            }
            if (newAngle != angle) {
                angle = newAngle;
                rotateSwitchViews();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private CameraInterface() {
        if (Camera.getNumberOfCameras() == 0) {
            selectedCamera = -1;
        }
    }

    /**
     * The switch-camera and flash icons turn with the device so they stay upright; the
     * accelerometer is listened to from here until the camera is destroyed.
     */
    public void setSwitchView(ImageView switchView, ImageView flashView) {
        switchViewRef = new WeakReference<>(switchView);
        flashViewRef = new WeakReference<>(flashView);
        if (switchView != null) {
            registerSensor(switchView.getContext());
        }
        rotateSwitchViews();
    }

    private void rotateSwitchViews() {
        // The views turn against the device so that they read upright.
        float rotation = (360 - angle) % 360;
        ImageView switchView = switchViewRef == null ? null : switchViewRef.get();
        ImageView flashView = flashViewRef == null ? null : flashViewRef.get();
        if (switchView != null) {
            switchView.animate().rotation(rotation > 180 ? rotation - 360 : rotation).setDuration(300).start();
        }
        if (flashView != null) {
            flashView.animate().rotation(rotation > 180 ? rotation - 360 : rotation).setDuration(300).start();
        }
    }

    private void registerSensor(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor != null) {
                    sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
    }

    private void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
            sensorManager = null;
        }
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
        if (path != null) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    public String getSaveVideoPath() {
        return saveVideoPath;
    }

    public void setCameraListener(AjCameraListener listener) {
        this.cameraListener = listener;
    }

    /** Video bit rate in bits per second, e.g. CameraView.MEDIA_QUALITY_MIDDLE. */
    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    /** "on" or "off"; applied now if a camera is open and on each later preview start. */
    public void setFlashMode(String mode) {
        this.flashMode = mode;
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            List<String> modes = params.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                params.setFlashMode(mode);
                mCamera.setParameters(params);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zooms by drag distance: every ZOOM_STEP_PX pixels is one zoom step, up to the camera's
     * maximum. Recorder zoom applies only while a recording runs.
     */
    public void setZoom(float zoom, int type) {
        if (mCamera == null || zoom < 0) {
            return;
        }
        if (type == TYPE_RECORDER && !isRecording) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            if (!params.isZoomSupported()) {
                return;
            }
            int level = Math.min((int) (zoom / ZOOM_STEP_PX), params.getMaxZoom());
            if (level != params.getZoom()) {
                params.setZoom(level);
                mCamera.setParameters(params);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private boolean openCamera(int id) {
        if (mCamera != null) {
            return true;
        }
        if (id < 0) {
            notifyError("没有可用的相机");
            return false;
        }
        try {
            mCamera = Camera.open(id);
            selectedCamera = id;
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            mCamera = null;
            notifyError("打开相机失败，请检查相机权限");
            return false;
        }
    }

    private void notifyError(String msg) {
        if (cameraListener != null) {
            cameraListener.onError(msg);
        }
    }

    /**
     * Opens the camera if needed and previews into holder; screenProp is the view's height over
     * its width, used to pick the closest preview and picture sizes.
     */
    public void doStartPreview(SurfaceHolder holder, float screenProp) {
        if (isPreviewing || holder == null || !openCamera(selectedCamera)) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            previewSize = closestSize(params.getSupportedPreviewSizes(), screenProp);
            if (previewSize != null) {
                params.setPreviewSize(previewSize.width, previewSize.height);
            }
            Camera.Size pictureSize = closestSize(params.getSupportedPictureSizes(), screenProp);
            if (pictureSize != null) {
                params.setPictureSize(pictureSize.width, pictureSize.height);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            List<String> flashModes = params.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(flashMode)) {
                params.setFlashMode(flashMode);
            }
            mCamera.setParameters(params);
            mCamera.setDisplayOrientation(displayOrientation());
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            isPreviewing = true;
        } catch (Exception e) {
            e.printStackTrace();
            notifyError("相机预览失败");
        }
    }

    public void doStopPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.stopPreview();
            mCamera.setPreviewDisplay(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isPreviewing = false;
    }

    /** Stops any recording and preview and releases the camera and the sensor. */
    public void doDestroyCamera() {
        if (isRecording) {
            stopRecord(true, null);
        }
        releaseCamera();
        unregisterSensor();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            doStopPreview();
            mCamera.release();
            mCamera = null;
        }
        isPreviewing = false;
    }

    /** Switches between the back and the front camera and restarts the preview. */
    public void switchCamera(SurfaceHolder holder, float screenProp) {
        if (Camera.getNumberOfCameras() < 2 || isRecording) {
            return;
        }
        int target = selectedCamera == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        releaseCamera();
        selectedCamera = target;
        doStartPreview(holder, screenProp);
    }

    /**
     * Takes a photo; the preview stops on the captured frame until it is started again. The
     * bitmap is turned upright for the camera's mounting and the device angle (mirrored for the
     * front camera).
     */
    public void takePicture(final TakePictureCallback callback) {
        if (mCamera == null || !isPreviewing) {
            if (callback != null) {
                callback.captureResult(null, true, angle);
            }
            return;
        }
        final int shotAngle = angle;
        try {
            mCamera.takePicture(null, null, (data, camera) -> {
                isPreviewing = false;
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(selectedCamera, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        matrix.setRotate((info.orientation - shotAngle + 360) % 360);
                        matrix.postScale(-1, 1);
                    } else {
                        matrix.setRotate((info.orientation + shotAngle) % 360);
                    }
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                if (callback != null) {
                    callback.captureResult(bitmap, shotAngle == 0 || shotAngle == 180, shotAngle);
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.captureResult(null, true, shotAngle);
            }
        }
    }

    /**
     * Starts recording camera and microphone into a new mp4 under the save path, at the set bit
     * rate; reports onStartRecord once running, onError if it cannot start.
     */
    public void startRecord(Surface surface, float screenProp) {
        if (isRecording || mCamera == null) {
            return;
        }
        if (!isPreviewing) {
            return;
        }
        String dir = saveVideoPath;
        if (dir == null) {
            notifyError("录像保存路径未设置");
            return;
        }
        videoFilePath = dir + File.separator + "video_" + System.currentTimeMillis() + ".mp4";
        try {
            mCamera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(mCamera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (previewSize != null) {
                mediaRecorder.setVideoSize(previewSize.width, previewSize.height);
            }
            mediaRecorder.setVideoEncodingBitRate(mediaQuality);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(selectedCamera, info);
            mediaRecorder.setOrientationHint(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (info.orientation - angle + 360) % 360 : (info.orientation + angle) % 360);
            mediaRecorder.setPreviewDisplay(surface);
            mediaRecorder.setOutputFile(videoFilePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            isRecording = true;
            if (cameraListener != null) {
                cameraListener.onStartRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            notifyError("录像失败，请检查相机和麦克风权限");
        }
    }

    /**
     * Stops the recording. A short take is deleted and reported as (null, null) with the preview
     * kept running; otherwise the preview stops, so the surface is free for playing the take back,
     * and the file and its first frame are reported.
     */
    public void stopRecord(boolean isShort, StopRecordCallback callback) {
        if (!isRecording) {
            return;
        }
        boolean stopped = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no data was recorded; the file is unusable then
            stopped = false;
        }
        releaseRecorder();
        isRecording = false;
        if (cameraListener != null) {
            cameraListener.onStopRecord();
        }
        if (isShort || !stopped) {
            new File(videoFilePath).delete();
            if (callback != null) {
                callback.recordResult(null, null);
            }
            return;
        }
        doStopPreview();
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFilePath);
            firstFrame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (callback != null) {
            callback.recordResult(videoFilePath, firstFrame);
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private int displayOrientation() {
        // The screen is portrait, so only the camera's mounting angle counts.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(selectedCamera, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - info.orientation % 360) % 360;
        }
        return info.orientation % 360;
    }

    /**
     * The size whose long over short side is nearest to screenProp, the largest among equals.
     */
    private static Camera.Size closestSize(List<Camera.Size> sizes, float screenProp) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float prop = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = Math.abs(prop - screenProp);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
