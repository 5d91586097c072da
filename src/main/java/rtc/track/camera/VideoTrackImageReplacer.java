/*
 * Produces a stream of video frames from a still QNImage. The image is uploaded once into a GL
 * RGBA texture sized to the last real frame. A task that reschedules itself on the given Handler
 * then wraps that texture in a TextureBufferImpl and passes a new VideoFrame to the
 * ReplaceImageObserver every frame interval. updateFrameState supplies the size and base
 * timestamp, and setReplaceImageAsync starts or stops the loop. The async setters and release do
 * their work on the handler's thread, where the task reads the same fields.
 */
package rtc.track.camera;

import rtc.track.util.BitmapBuffers;
import rtc.track.util.GlErrorChecker;
import rtc.track.util.RtcLog;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.model.QNImage;
import com.qiniu.droid.rtc.qos.PlatformEvent;

import java.nio.ByteBuffer;

import org.webrtc.GlUtil;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoFrame;
import org.webrtc.YuvConverter;

public class VideoTrackImageReplacer {
    private static final String TAG = "VideoTrackImageReplacer";
    public YuvConverter yuvConverter;
    public QNImage image;
    public int textureId;
    public boolean ready;
    public VideoFrame.TextureBuffer textureBuffer;
    public FrameState frameState = new FrameState();

    public RefreshTask refreshTask = new RefreshTask();
    /**
     * The delay between generated frames; 100,000,000 ns is 100 ms, about 10 frames per second
     * until setFrameRate changes it.
     */
    public long frameIntervalNs = 100000000;

    public Handler handler;

    public ReplaceImageObserver replaceObserver;

    public VideoTrackImageReplacer(Handler handler) {
        this.yuvConverter = new YuvConverter();
        this.handler = handler;
    }

    /**
     * Runs on the handler's thread and reposts itself after each pass, so one instance drives the
     * whole loop; setReplaceImage removes pending copies before posting it again.
     */
    private class RefreshTask implements Runnable {
        @Override
        public void run() {
            // Width and height stay 0 until updateFrameState sees a real frame; until then each
            // pass only reschedules the task.
            if (frameState.width > 0 && frameState.height > 0) {
                if (!ready) {
                    // Upload happens once per image set; ready then stays true, so later passes
                    // reuse the same texture.
                    if (tryUploadImage()) {
                        if (null != replaceObserver) {
                            replaceObserver.onReady();
                        }
                        ready = true;
                    } else {
                        String errorMessage = "Image parser failed";
                        RtcLog.e(TAG, errorMessage);
                        QNRTCNative.a(new PlatformEvent.EventSDKError(25004, errorMessage));
                        if (null != replaceObserver) {
                            replaceObserver.onError(25004, errorMessage);
                        }
                        // Returning here skips the postDelayed at the end, so after a failed
                        // upload no frames are produced until a new image is set.
                        return;
                    }
                }

                if (null != replaceObserver && null != image) {
                    /*
                     * Recreate the texture buffer when it is missing or the resolution changed
                     */
                    if (textureBuffer == null || frameState.dirty) {
                        RtcLog.i(TAG, "texture buffer resolution " + frameState.width + "x" + frameState.height);
                        if (null != textureBuffer) {
                            textureBuffer.release();
                            frameState.dirty = false;
                        }
                        // The buffer refers to the shared texture id, and Looper.myLooper() here
                        // is the refresh thread's looper because this code runs on the handler.
                        textureBuffer = new TextureBufferImpl(frameState.width,
                                frameState.height,
                                VideoFrame.TextureBuffer.Type.RGB,
                                textureId,
                                createTransformMatrix(),
                                new Handler(Looper.myLooper()),
                                yuvConverter,
                                null);
                    }
                    // Frames continue from the last real frame's timestamp: after a real frame at
                    // 5,000,000,000 ns with the default interval, the next frames carry
                    // 5,100,000,000 and then 5,200,000,000 ns.
                    frameState.timestampNs += frameIntervalNs;
                    replaceObserver.onFrame(new VideoFrame(textureBuffer, 0, frameState.timestampNs));
                }
            }
            // Converts the interval to milliseconds for postDelayed, so 100,000,000 ns becomes 100
            // ms.
            handler.postDelayed(this, frameIntervalNs / 1000000);
        }
    }

    /**
     * Size and timing of the most recent real frame, written by updateFrameState and read by the
     * refresh task.
     */
    private class FrameState {
        public int width;
        public int height;
        /*
         * Timestamp per frame
         */
        public long timestampNs;
        /*
         * true: Width or height changes
         * false: Width and height maintain the previous state
         */
        public boolean dirty;
    }

    /**
     * Uses the rotated dimensions. A change such as 640x480 to 480x640, or the first frame after
     * the initial 0x0, sets dirty so the task rebuilds its texture buffer.
     */
    public void updateFrameState(VideoFrame frame) {
        frameState.timestampNs = frame.getTimestampNs();
        if (frameState.width != frame.getRotatedWidth()
                || frameState.height != frame.getRotatedHeight()) {
            frameState.dirty = true;
        }
        frameState.width = frame.getRotatedWidth();
        frameState.height = frame.getRotatedHeight();
    }

    public void setFrameRate(int frameRate) {
        if (frameRate > 0) {
            // Integer division truncates: 30 fps gives 1000 / 30 = 33, so 33,000,000 ns; a value
            // of zero or less keeps the current interval.
            frameIntervalNs = (1000 / frameRate) * 1000000;
        }
    }

    /**
     * The translate, flip and translate back are pre-concatenated, so texture coordinate y maps to
     * 1 - y around the center while x is unchanged; for example 0.25 becomes 0.75, flipping the
     * uploaded bitmap vertically.
     */
    public final Matrix createTransformMatrix() {
        Matrix matrix = new Matrix();
        matrix.preTranslate(0.5f, 0.5f);
        matrix.preScale(1f, -1f);
        matrix.preTranslate(-0.5f, -0.5f);
        return matrix;
    }

    /**
     * Posting keeps the assignment on the same thread that reads the observer in the refresh task.
     */
    public void setReplaceObserverAsync(ReplaceImageObserver observer) {
        handler.post(() -> setReplaceObserver(observer));
    }

    private void setReplaceObserver(ReplaceImageObserver observer) {
        RtcLog.i(TAG, "setReplaceImageObserver");
        this.replaceObserver = observer;
    }

    public final boolean tryUploadImage() {
        // The texture is created lazily and then kept across image changes; GL calls here need a
        // current GL context on the calling thread.
        if (textureId <= 0) {
            textureId = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
        }

        if (null == image) {
            RtcLog.e(TAG, "QNImage is null!");
            return false;
        }

        // The bitmap is requested at the frame size current at upload time; later size changes
        // rebuild the buffer but do not upload the image again.
        Bitmap bm = image.getImageBitmap(frameState.width, frameState.height);
        if (null == bm) {
            RtcLog.e(TAG, "Bitmap is null!");
            return false;
        }

        ByteBuffer byteBuffer = BitmapBuffers.toByteBuffer(bm);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,
                0,
                GLES20.GL_RGBA,
                bm.getWidth(),
                bm.getHeight(),
                0,
                GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE,
                byteBuffer);
        // glTexImage2D has already copied the pixels into the texture, so the bitmap is freed
        // here; afterwards only its width and height are read, for the log.
        if (!bm.isRecycled()) {
            bm.recycle();
        }

        RtcLog.i(TAG, "texture " + textureId + " with resolution " + bm.getWidth() + "x" + bm.getHeight());

        // The refresh task treats a true result as a successful upload.
        return GlErrorChecker.checkError("upload image");
    }

    public void setReplaceImageAsync(QNImage image) {
        handler.post(() -> setReplaceImage(image));
    }

    private void setReplaceImage(QNImage image) {
        RtcLog.i(TAG, "setReplaceImage " + image);
        this.image = image;
        this.ready = false;

        // Clearing any pending task first keeps a single loop running. Setting ready to false
        // makes the next pass upload the new image, and a null image leaves the loop stopped.
        handler.removeCallbacks(refreshTask);
        if (null != image) {
            handler.postDelayed(refreshTask, frameIntervalNs / 1000000);
        }
    }

    public void release() {
        // Runs on the handler's thread, posted there when called from another one, so the loop
        // stops before the texture and converter are freed.
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(this::release);
            return;
        }
        setReplaceImage((QNImage) null);
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        this.yuvConverter.release();
        RtcLog.i(TAG, "release");
    }

    /**
     * Callbacks come from the handler's thread: onReady after each successful upload, onError with
     * 25004 when the upload fails, and onFrame once per interval.
     */
    public interface ReplaceImageObserver {

        void onFrame(VideoFrame frame);

        void onReady();

        void onError(int code, String message);
    }
}
