/*
 * Draws an image watermark over the current frame with GLES20, on the thread whose GL context is
 * current. draw builds two matrices. The vertex matrix sizes and places the watermark quad in clip
 * space. The texture matrix applies the frame's rotation and flips to the sampled image. On first
 * use, setupProgram creates the shader and texture. The bitmap is uploaded again when setWatermark
 * has marked it dirty. The quad is then blended over the frame with premultiplied-alpha blending.
 * Every GL call here, including those in release, needs that same context.
 */
package rtc.sdk.internal.core.watermark;

import rtc.sdk.internal.core.util.BitmapBuffers;
import rtc.sdk.internal.core.util.GlHelper;
import rtc.sdk.internal.core.util.RtcLog;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.qiniu.droid.rtc.model.QNVideoWaterMark;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import org.webrtc.GlShader;
import org.webrtc.GlUtil;
import org.webrtc.RendererCommon;

/**
 * <p> 图片水印绘制器，将 {@link QNVideoWaterMark} 描述的水印图片以 GLES20 混合方式绘制到当前帧上。
 */
public class WatermarkProcessor {

    /**
     * Read by draw on the GL thread each frame; replaced through setWatermark.
     */
    public QNVideoWaterMark watermark;

    public GlShader shader;
    /**
     * Zero means no texture yet. release deletes only positive ids.
     */
    public int textureId;
    /**
     * Copy of the last uploaded image, compared with sameAs to skip uploads that would not change
     * anything.
     */
    public Bitmap bitmap;

    public int positionLocation;
    public int vertexMatrixLocation;
    public int textureMatrixLocation;
    public int texCoordLocation;
    public int opacityLocation;
    public int textureUniformLocation;
    /**
     * Full clip-space quad in triangle-strip order. The vertex matrix shrinks and moves it.
     */
    public final FloatBuffer vertexBuffer = GlHelper.createFloatBuffer(new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f});
    /**
     * Texture corners listed in the same order as the quad's vertices.
     */
    public final FloatBuffer texCoordBuffer = GlHelper.createFloatBuffer(new float[]{
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f});

    /**
     * Volatile so that a value written by setWatermark on another thread is seen by draw.
     */
    public volatile boolean dirty = false;

    public void setWatermark(QNVideoWaterMark watermark) {
        this.watermark = watermark;
        this.dirty = true;
    }

    /**
     * Counts as flipped only when the Y scale is exactly -1.0; a value such as -0.5 reads as not
     * flipped.
     */
    public final boolean isFlippedY(final Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_Y] == -1.0f;
    }

    public final boolean isFlippedX(final Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X] == -1.0f;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean hasValidWatermark() {
        QNVideoWaterMark watermark = this.watermark;
        return watermark != null && watermark.isValidate();
    }

    /**
     * Must run with the GL context current. Because shader becomes null, the next setupProgram
     * call rebuilds both the shader and the texture id.
     */
    public void release() {
        if (this.shader != null) {
            this.shader.release();
            this.shader = null;
        }
        if (this.textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            this.textureId = 0;
        }
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        RtcLog.debug("RTCWaterMarkProcessor", "release()");
    }

    public void draw(int frameWidth, int frameHeight, int rotation, final Matrix matrix) {
        if (this.watermark == null) {
            return;
        }

        // Flip state is read from the frame's own transform matrix.
        final Matrix watermarkMatrix = computeWatermarkMatrix(frameWidth, frameHeight, rotation, isFlippedY(matrix), isFlippedX(matrix));
        final Matrix textureMatrix = computeTextureMatrix(rotation, isFlippedY(matrix), isFlippedX(matrix));

        // Runs before the upload, because the upload binds textureId, which setupProgram creates
        // on the first call.
        setupProgram(watermarkMatrix, textureMatrix);

        // On quarter turns the bitmap is requested in the swapped orientation. For example, a
        // 1280×720 frame at 90 degrees asks for 720×1280.
        int width = isQuarterTurn(rotation) ? frameHeight : frameWidth;
        int height = isQuarterTurn(rotation) ? frameWidth : frameHeight;

        // The flag is cleared before the upload, so a setWatermark call made during the upload
        // sets it again and is not lost.
        if (dirty) {
            dirty = false;
            if (!uploadWatermarkBitmap(width, height)) {
                // On failure, dirty is set again so the next frame retries the upload.
                dirty = true;
                return;
            }
        }

        GlHelper.checkError("draw start");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.textureUniformLocation, 0);
        GlHelper.checkError("bind texture.");

        // Colour becomes src + dst × (1 − srcAlpha), which suits colour already multiplied by
        // opacity in the shader. Alpha is written as the source alpha.
        GLES20.glBlendEquationSeparate(GLES20.GL_FUNC_ADD, GLES20.GL_FUNC_ADD);
        GLES20.glBlendFuncSeparate(
                GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, // RGB
                GLES20.GL_ONE, GLES20.GL_ZERO // Alpha
        );
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlHelper.checkError("Draw watermark");
        // Blending is turned off and the texture unbound so later drawing in the same context is
        // not affected.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Scale is the watermark's share of each frame axis. For a 200×100 watermark on a 1280×720
     * frame at rotation 0, scaleX = 0.15625 and scaleY ≈ 0.139. Offsets x and y act as fractions
     * of the frame: each preTranslate made before the scale is divided by the scale, so x = 0.1
     * moves the quad 0.2 clip units, which is 10% of the width of 2.
     */
    public final Matrix computeWatermarkMatrix(int transformedTextureWidth, int transformedTextureHeight, int rotation, boolean isFlippedY, boolean isFlippedX) {
        float x = this.watermark.getX();
        float y = this.watermark.getY();
        int watermarkWidth = this.watermark.getWidth();
        int watermarkHeight = this.watermark.getHeight();
        float watermarkVideoWeight = this.watermark.getRelativeSize();
        Matrix watermarkMatrix = new Matrix();
        // On quarter turns the watermark's width is measured against the frame height and its
        // height against the frame width.
        float scaleX = ((float) (isQuarterTurn(rotation) ? watermarkHeight : watermarkWidth)) / ((float) (isQuarterTurn(rotation) ? transformedTextureHeight : transformedTextureWidth));
        float scaleY = ((float) (isQuarterTurn(rotation) ? watermarkWidth : watermarkHeight)) / ((float) (isQuarterTurn(rotation) ? transformedTextureWidth : transformedTextureHeight));
        // A relative size of zero or less keeps the pixel-based scale.
        if (watermarkVideoWeight > 0.0f) {
            scaleX *= watermarkVideoWeight;
            scaleY *= watermarkVideoWeight;
        }
        float marginX = 1.0f - scaleX;
        float marginY = 1.0f - scaleY;
        // Together with the scale, this moves the quad from [−1, 1] to [−1, −1 + 2·scaleX] in x
        // and [1 − 2·scaleY, 1] in y, which puts it in the top-left corner.
        watermarkMatrix.preTranslate(-marginX, marginY);
        watermarkMatrix.preScale(scaleX, scaleY);
        // At 90 degrees the y offset drives clip x and the x offset drives clip y. Without a Y
        // flip the quad first drops to the bottom edge, and x then moves it up. With a Y flip it
        // stays at the top, and x moves it down.
        if (rotation == 90) {
            if (isFlippedY) {
                watermarkMatrix.preTranslate(((y * 2.0f) * (1.0f / scaleX)), ((-2.0f) * x) * (1.0f / scaleY));
            } else {
                float inverseScaleY = 1.0f / scaleY;
                watermarkMatrix.preTranslate(0.0f, ((-2.0f) * marginY) * inverseScaleY);
                watermarkMatrix.preTranslate(((2.0f * y) * (1.0f / scaleX)), (2.0f * x) * inverseScaleY);
            }
        } else if (rotation == 270) {
            // At 270 degrees the quad first moves to the right edge, and y moves it left. With a Y
            // flip it also drops to the bottom and x moves it up. Without one it stays at the top
            // and x moves it down.
            if (isFlippedY) {
                float inverseScaleX = 1.0f / scaleX;
                float inverseScaleY = 1.0f / scaleY;
                watermarkMatrix.preTranslate(((2.0f * marginX) * inverseScaleX), ((-2.0f) * marginY) * inverseScaleY);
                watermarkMatrix.preTranslate(((-2.0f) * y) * inverseScaleX, (2.0f * x) * inverseScaleY);
            } else {
                float inverseScaleX = 1.0f / scaleX;
                watermarkMatrix.preTranslate(((2.0f * marginX) * inverseScaleX), 0.0f);
                watermarkMatrix.preTranslate(((-2.0f) * y) * inverseScaleX, ((-2.0f) * x) * (1.0f / scaleY));
            }
        } else {
            float translateXSign = 1.0f;
            float translateYSign = -1.0f;
            if (isFlippedY) {
                watermarkMatrix.preTranslate(0.0f, ((-2.0f) * marginY) * (1.0f / scaleY));
                translateYSign = 1.0f;
            }
            if (isFlippedX) {
                watermarkMatrix.preTranslate(((2.0f * marginX) * (1.0f / scaleX)), 0.0f);
                translateXSign = -1.0f;
            }
            watermarkMatrix.preTranslate(((translateXSign * 2.0f) * x) * (1.0f / scaleX), ((translateYSign * 2.0f) * y) * (1.0f / scaleY));
        }
        return watermarkMatrix;
    }

    /**
     * Works around the texture centre (0.5, 0.5). Without a Y flip the V axis is mirrored, because
     * glTexImage2D stores the bitmap's top row at t = 0, which the quad maps to its bottom edge.
     * Taking rotation % 360 turns 450 into 90, but negative angles stay negative.
     */
    public final Matrix computeTextureMatrix(int rotation, boolean isFlippedY, boolean isFlippedX) {
        Matrix textureMatrix = new Matrix();
        textureMatrix.preTranslate(0.5f, 0.5f);
        textureMatrix.preRotate(rotation % 360);
        if (!isFlippedY) {
            textureMatrix.preScale(1.0f, -1.0f);
        }
        if (isFlippedX) {
            textureMatrix.preScale(-1.0f, 1.0f);
        }
        textureMatrix.preTranslate(-0.5f, -0.5f);
        return textureMatrix;
    }

    /**
     * The shader and texture are built once. The matrices, opacity and attribute pointers are set
     * on every call, since draw supplies new matrices each frame.
     */
    public final void setupProgram(Matrix watermarkMatrix, Matrix textureMatrix) {
        if (this.shader == null) {
            String vertexShader = "uniform mat4 tex_mat;\n" +
                    "uniform mat4 vex_mat;\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTextureCoord;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    gl_Position = vex_mat *aPosition;\n" +
                    "    vTextureCoord = (tex_mat * aTextureCoord).xy;\n" +
                    "}\n";
            String fragmentShader = "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform sampler2D uTexture;\n" +
                    "uniform float uOpacity;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(uTexture, vTextureCoord) * uOpacity;\n" +
                    "}\n";
            this.shader = new GlShader(vertexShader, fragmentShader);
            this.textureUniformLocation = shader.getUniformLocation("uTexture");
            this.opacityLocation = shader.getUniformLocation("uOpacity");
            this.positionLocation = shader.getAttribLocation("aPosition");
            this.vertexMatrixLocation = shader.getUniformLocation("vex_mat");
            this.textureMatrixLocation = shader.getUniformLocation("tex_mat");
            this.texCoordLocation = shader.getAttribLocation("aTextureCoord");
            this.textureId = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
        }
        this.shader.useProgram();
        // Alpha 0 to 255 maps to 0 to 1; for example, 128 gives about 0.502. The shader multiplies
        // all four channels by it.
        GLES20.glUniform1f(this.opacityLocation, ((float) this.watermark.getAlpha()) / 255.0f);
        GLES20.glUniformMatrix4fv(this.textureMatrixLocation, 1, false, RendererCommon.convertMatrixFromAndroidGraphicsMatrix(textureMatrix), 0);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glUniformMatrix4fv(this.vertexMatrixLocation, 1, false, RendererCommon.convertMatrixFromAndroidGraphicsMatrix(watermarkMatrix), 0);
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
    }

    /**
     * Returns false only when there is no watermark or no bitmap, which makes draw set dirty again
     * and retry on the next frame. The stored copy is taken because the source bitmap is recycled
     * below.
     */
    public final boolean uploadWatermarkBitmap(int frameWidth, int frameHeight) {
        if (this.watermark == null) {
            RtcLog.warn("RTCWaterMarkProcessor", "no settings for watermarkTexture");
            return false;
        }
        Bitmap waterMarkBitmap = this.watermark.getWatermarkBitmap(frameWidth, frameHeight);
        if (waterMarkBitmap == null) {
            RtcLog.warn("RTCWaterMarkProcessor", "no resources for watermarkTexture");
            return false;
        } else {
            if (this.bitmap == null || !waterMarkBitmap.sameAs(this.bitmap)) {
                this.bitmap = waterMarkBitmap.copy(waterMarkBitmap.getConfig(), false);
                ByteBuffer buffer = BitmapBuffers.toByteBuffer(waterMarkBitmap);
                int format = GLES20.GL_RGBA;
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, waterMarkBitmap.getWidth(), waterMarkBitmap.getHeight(), 0, format, GLES20.GL_UNSIGNED_BYTE, buffer);
                GlHelper.checkError("upload image");
                RtcLog.info("RTCWaterMarkProcessor", "upload " + waterMarkBitmap.getWidth() + "x" + waterMarkBitmap.getHeight());
            }
            // The bitmap is recycled after every use, uploaded or skipped, so this method takes
            // ownership of what getWatermarkBitmap returns.
            if (!waterMarkBitmap.isRecycled()) {
                waterMarkBitmap.recycle();
            }
            return true;
        }
    }

    /**
     * 450 gives 90 and counts; −90 stays −90 and does not.
     */
    public final boolean isQuarterTurn(int degree) {
        int normalizedDegree = degree % 360;
        return normalizedDegree == 90 || normalizedDegree == 270;
    }
}
