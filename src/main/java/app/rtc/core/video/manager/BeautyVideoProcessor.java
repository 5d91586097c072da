/*
 * Acts as a video sink that rewrites each incoming texture frame in place. When a beauty engine
 * exists, the frame is rendered through the engine into an owned RGBA framebuffer; otherwise the
 * texture is just copied there. Either way, a valid watermark is drawn on top. The frame's buffer
 * is then retyped to RGB and pointed at the framebuffer texture, so later consumers see the
 * processed image. Beauty settings are stored by setBeautySetting and applied on the next
 * processed frame through a volatile flag.
 */
package app.rtc.core.video.manager;

import app.beauty.BeautyEngine;
import app.rtc.core.video.util.BitmapBuffers;
import app.rtc.core.video.util.FeatureProbe;
import app.rtc.core.video.util.RtcLog;

import android.content.Context;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.model.QNVideoWaterMark;

import org.webrtc.GlRectDrawer;
import org.webrtc.GlTextureFrameBuffer;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoFrame;
import org.webrtc.VideoFrameDrawer;
import org.webrtc.VideoSink;
import org.webrtc.YuvConverter;

public class BeautyVideoProcessor implements VideoSink {
    private static final String TAG = "RTCVideoProcessor";

    public final Context context;
    public BeautyEngine engine;

    public int frameWidth;
    public int frameHeight;

    public QNBeautySetting beautySetting;
    /**
     * Set by setBeautySetting, possibly from another thread, and cleared by processFrame just
     * before it applies the stored setting.
     */
    public volatile boolean settingPending;

    /**
     * Once true, onFrame drops every frame; nothing shown clears it again.
     */
    public boolean disposed = false;

    /**
     * Resized lazily whenever the frame size changes; its texture id replaces the incoming frame's
     * texture.
     */
    public final GlTextureFrameBuffer frameBuffer = new GlTextureFrameBuffer(GLES20.GL_RGBA);

    public final WatermarkRenderer watermark = new WatermarkRenderer();

    public final VideoFrameDrawer frameDrawer = new VideoFrameDrawer();

    public final GlRectDrawer rectDrawer = new GlRectDrawer();

    public final YuvConverter yuvConverter = new YuvConverter();

    public BeautyVideoProcessor(Context context) {
        this.context = context;
        this.settingPending = false;
    }

    public void setWatermark(QNVideoWaterMark watermark) {
        this.watermark.setWatermark(watermark);
    }

    public void init() {
        // The engine is created only when the probe reports the feature; otherwise engine stays
        // null and processFrame takes the plain copy path.
        if (FeatureProbe.isAvailable(true)) {
            RtcLog.i(TAG, "using the built-in fb");
            this.engine = new BeautyEngine();
        }
        if (engine != null) {
            // Releasing first lets init run again on an existing engine from a clean state.
            engine.release();
            engine.init(context.getApplicationContext(), BitmapBuffers.getBeautyResource(context), 0);
            engine.setPortraitDisplay(!BitmapBuffers.isLandscape(context));
            // Drains any GL error flag left by engine setup so it is not seen by later GL checks.
            GLES20.glGetError();
        }
        watermark.setDirty(true);
    }

    public void release() {
        if (engine != null) {
            engine.release();
            GLES20.glGetError();
        }
        frameBuffer.release();
        watermark.release();
        yuvConverter.release();
        rectDrawer.release();
        frameDrawer.release();
        // Zero sizes force the next processed frame to resize the framebuffer and, with an engine,
        // call updateSurface again.
        frameWidth = 0;
        frameHeight = 0;
    }

    // Only texture buffers are processed; other buffers are ignored
    @Override
    public void onFrame(VideoFrame videoFrame) {
        if (disposed) {
            return;
        }

        // Non-texture buffers pass through unmodified.
        if (!(videoFrame.getBuffer() instanceof VideoFrame.TextureBuffer)) {
            return;
        }

        processFrame(videoFrame);

    }

    public final void applyBeautySetting(QNBeautySetting setting) {
        float whilte;
        float redden;
        float smooth;

        if (setting == null || !setting.isEnabled()) {
            whilte = 0.0f;
            redden = 0.0f;
            smooth = 0.0f;
        } else {
            whilte = setting.getWhiten();
            // Whiten is capped at 1 and then halved, so 1.6 becomes 0.5 and 0.4 becomes 0.2; there
            // is no lower bound.
            whilte = (whilte > 1.0f) ? 1.0f : whilte;
            whilte /= 2;

            redden = setting.getRedden();
            smooth = setting.getSmoothLevel();
            // Smooth is floored at 0.01, so 0 becomes 0.01; redden is passed through unchanged.
            smooth = (smooth < 0.01f) ? 0.01f : smooth;
        }

        // Uses engine without a null check; processFrame calls this only inside its engine branch.
        engine.setWhiten(whilte);
        engine.setRedden(redden);
        engine.setBeautify(smooth);
    }

    public void setBeautySetting(QNBeautySetting setting) {
        RtcLog.d(TAG, "setBeautySetting()");
        beautySetting = setting;
        // Only the last setting before a frame is applied, and it takes effect when that frame is
        // processed.
        settingPending = true;
    }

    public void dispose() {
        RtcLog.d(TAG, "dispose()");
        if (disposed) {
            return;
        }
        // Only stops frame handling; GL objects are freed by release.
        disposed = true;
    }

    public final void processFrame(VideoFrame videoFrame) {

        VideoFrame.TextureBuffer textureBuffer = (VideoFrame.TextureBuffer) videoFrame.getBuffer();
        int width = textureBuffer.getWidth();
        int height = textureBuffer.getHeight();
        int texture = textureBuffer.getTextureId();

        if (engine != null) {
            // Clearing before applying means a setting that arrives during the apply raises the
            // flag again and is picked up on the next frame.
            if (settingPending) {
                settingPending = false;
                applyBeautySetting(beautySetting);
            }

            // recalc if size changed
            if (frameWidth != width || frameHeight != height) {
                frameWidth = width;
                frameHeight = height;

                frameBuffer.setSize(width, height);
                engine.updateSurface(context.getApplicationContext(), frameWidth, frameHeight);
                RtcLog.d(TAG, "texture for beauty " + frameBuffer.getTextureId());
            }

            int textureOfBuffer = frameBuffer.getTextureId();

            // A zero id means the framebuffer has no texture, so the frame is left untouched.
            if (textureOfBuffer != 0) {
                // Binding makes the engine output and the watermark render into the framebuffer
                // texture.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.getFrameBufferId());

                // process texture
                engine.processTexture(texture, width, height, videoFrame.getRotation());

                if (watermark.hasValidWatermark()) {
                    watermark.draw(videoFrame.getRotatedWidth(), videoFrame.getRotatedHeight(),
                            videoFrame.getRotation(), textureBuffer.getTransformMatrix());
                }

                // Flushes before unbinding so the drawing is submitted before the texture is
                // handed on.
                GLES20.glFlush();
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glGetError();

                // The same frame object flows on, now carrying the processed texture.
                textureBuffer.setType(VideoFrame.TextureBuffer.Type.RGB);
                textureBuffer.setTextureId(textureOfBuffer);
            }
        } else {
            // recalc if size changed
            if (frameWidth != width || frameHeight != height) {
                frameWidth = width;
                frameHeight = height;

                frameBuffer.setSize(width, height);
            }

            int textureOfBuffer = frameBuffer.getTextureId();
            if (textureOfBuffer != 0) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.getFrameBufferId());

                // Wraps the incoming texture as OES with an identity matrix and, below, rotation
                // 0, so the drawer copies the raw texture without applying the frame's own
                // transform or rotation.
                TextureBufferImpl textureBufferImpl = new TextureBufferImpl(
                        frameWidth,
                        frameHeight,
                        VideoFrame.TextureBuffer.Type.OES,
                        textureBuffer.getTextureId(),
                        new Matrix(),
                        new Handler(Looper.myLooper()),
                        yuvConverter,
                        null);
                VideoFrame oesFrame = new VideoFrame(textureBufferImpl, 0, videoFrame.getTimestampNs());

                // Draws into the framebuffer bound above.
                frameDrawer.drawFrame(
                        oesFrame,
                        rectDrawer);

                if (watermark.hasValidWatermark()) {
                    watermark.draw(videoFrame.getRotatedWidth(), videoFrame.getRotatedHeight(),
                            videoFrame.getRotation(), textureBuffer.getTransformMatrix());
                }

                GLES20.glFlush();
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glGetError();

                textureBuffer.setType(VideoFrame.TextureBuffer.Type.RGB);
                textureBuffer.setTextureId(textureOfBuffer);
            }
        }

    }

}
