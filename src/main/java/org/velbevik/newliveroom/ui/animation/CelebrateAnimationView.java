/*
 * Draws a burst of star bitmaps that appear along a circle, then shrink, fade, spin and drift
 * away. start() launches two tweens. rollMotion runs from 0 to 1 over duration and, on each
 * progress step, adds up to pointDensity − 1 new points at an angle that sweeps around the center.
 * outMotion runs from −1 to 0 for longer: it advances every point's index, drops fully faded
 * points and invalidates. onDraw turns each point's index into scale, alpha, rotation and drift,
 * and when auto is set onLayout refits the geometry to the view size.
 */
package org.velbevik.newliveroom.ui.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belnoro.android.base.framework.tween.FrameTween;
import com.belnoro.android.base.framework.tween.IMotionHandler;
import com.belnoro.android.base.framework.tween.MotionController;
import com.belnoro.android.base.framework.tween.easing.Linear;
import com.belnoro.android.base.framework.tween.easing.Quart;

import java.util.ArrayList;

import org.velbevik.R;

public class CelebrateAnimationView extends View {

    public int drift = 300;        // 飘动范围
    public float alpha = 0.7f;        // 透明度
    public float duration = 2;        // 动效时长
    public int pointSize = 30;        // 碎片尺寸
    public float pointSizeAdjust = 0.3f;// 碎片尺寸浮动值
    public float pointPositionAdjust = 0.2f;// 碎片位置随机
    public float fadeSpeed = 0.02f;    // 碎片主动消失刷新率
    public int pointDensity = 6;    // 碎片密度
    public int centerX = 400;
    public int centerY = 400;
    public int radius = 320;
    public double pointDegree = Math.PI * 2;// 碎片初始角度
    /**
     * autoSize overwrites centerX, centerY, radius, drift and pointSize on every layout, so values
     * assigned to those fields only last with auto false.
     */
    public boolean auto = true;                // true 根据 width 和 height 自适应大小


    private Bitmap starYBitmap, starWBitmap;
    /**
     * Factor that makes the bitmap's larger side equal pointSize; it stays 1 until autoSize runs.
     */
    private float defaultScale = 1;

    private Matrix mMatrix;

    private MotionController outMotion;
    private MotionController rollMotion;

    private ArrayList<CelebratePoint> celebratePoints = new ArrayList<>();
    private Paint mPaint;

    /**
     * Pivot for scaling and rotating, taken from the yellow star's center; only autoSize sets it,
     * so with auto false the pivot stays at the bitmap's top-left corner.
     */
    private int pointCenterX = 0, pointCenterY = 0;

    public CelebrateAnimationView(Context context) {
        super(context);
        init(context);
    }

    public CelebrateAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CelebrateAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        starYBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.star_y_2);
        starWBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.star_w_2);

        // This controller starts at −1 and start() tweens it to 0; its progress handler ages the
        // points and triggers redraws.
        outMotion = new MotionController(-1, new IMotionHandler() {
            @Override
            public void onTargetChange(MotionController motion, float targetChange) {

            }

            @Override
            public void onMotionStart(MotionController motion) {

            }

            @Override
            public void onMotionProgress(MotionController motion, float progress, float velocity) {
                int dirity = 0;
                int size = celebratePoints.size();
                for (int i = 0; i < size; ++i) {
                    CelebratePoint pt = celebratePoints.get(i);
                    // Remaining life: with fadeSpeed 0.02 a point goes from scale 1 at index 0 to
                    // scale 0 at index 50, so it lasts about 50 progress steps.
                    float scale = 1.0f - (float) pt.index * pt.speed;
                    if (scale <= 0) {
                        dirity = 1;
                    } else {
                        pt.index += 1;
                    }
                }
                // The list is rebuilt only when some point is spent; the filter reads indices
                // after this step's increments, so points that have just reached scale 0 leave
                // too.
                if (dirity != 0) {
                    ArrayList<CelebratePoint> temp = new ArrayList<CelebratePoint>();
                    for (int i = 0; i < size; ++i) {
                        CelebratePoint pt = celebratePoints.get(i);
                        float opt = 1.0f - (float) pt.index * pt.speed;
                        if (opt > 0)
                            temp.add(pt);
                    }
                    celebratePoints = temp;
                }
                // Only this handler invalidates, and outMotion runs longer than rollMotion, so it
                // drives every redraw, including the fade-out tail after spawning ends.
                invalidate();
            }

            @Override
            public void onMotionComplete(MotionController motion) {

            }

            @Override
            public void onMotionCancel(MotionController motion) {

            }
        });


        rollMotion = new MotionController(0, new IMotionHandler() {

            @Override
            public void onTargetChange(MotionController motion, float targetChange) {

            }

            @Override
            public void onMotionStart(MotionController motion) {

            }

            @Override
            public void onMotionProgress(MotionController motion, float progress, float velocity) {
                double position = motion.getPosition();
                double endTarget = motion.getTarget();
                // rollMotion goes from 0 to 1, so degree sweeps from 0 to 3π: it starts at the top
                // of the circle (sin 0, −cos 0) and moves clockwise on screen for one and a half
                // turns.
                double degree = position / endTarget * 3 * Math.PI;
                // A random count from 0 to pointDensity − 1 per step; with density 6 that is 0–5
                // new points.
                int countX = (int) (pointDensity * Math.random());
                for (int i = 0; i < countX; ++i) {
                    // Jitter of up to ±radius·pointPositionAdjust per axis; with radius 320 and
                    // 0.2 that is ±64 px off the circle.
                    int pX = (int) (centerX + Math.sin(degree) * radius + (Math.random() - 0.5) * 2 * radius * pointPositionAdjust);
                    int pY = (int) (centerY - Math.cos(degree) * radius + (Math.random() - 0.5) * 2 * radius * pointPositionAdjust);
                    // Drift target of up to ±drift px per axis, reached gradually as the point
                    // fades.
                    int dirtyX = (int) ((Math.random() - 0.5) * 2 * drift);
                    int dirtyY = (int) ((Math.random() - 0.5) * 2 * drift);
                    int color = buildPointColor();
                    double alphaPt = alpha;
                    int sizePt = pointSize + (int) (pointSizeAdjust * (Math.random() - 0.5) * 2);
                    // Total spin over the point's life, in the range (−pointDegree, pointDegree);
                    // with 2π that is up to one full turn either way.
                    double radiansPt = pointDegree * (Math.random() - 0.5) * 2;
                    int imageIndex = Math.random() > 0.5 ? 1 : 0;
                    CelebratePoint pt = new CelebratePoint(pX, pY, color, sizePt, (float) alphaPt, fadeSpeed, dirtyX, dirtyY, radiansPt, imageIndex);
                    celebratePoints.add(pt);
                }
            }

            @Override
            public void onMotionComplete(MotionController motion) {

            }

            @Override
            public void onMotionCancel(MotionController motion) {

            }
        });
        mMatrix = new Matrix();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (auto) {
            autoSize(getWidth(), getHeight());
        }
    }

    private void autoSize(int w, int h) {
        centerX = w / 2;
        centerY = h / 2;
        // Example for a 1080×800 view: radius 320, drift 160, pointSize 96, and defaultScale
        // shrinks the bitmap so its larger side is 96 px.
        radius = (int) (Math.min(w, h) * 0.4f);
        drift = (int) (radius * 0.5f);
        pointSize = (int) (radius * 0.3f);
        defaultScale = (float) pointSize / (float) Math.max(starYBitmap.getWidth(), starYBitmap.getHeight());
        pointCenterX = starYBitmap.getWidth() / 2;
        pointCenterY = starYBitmap.getHeight() / 2;
    }

    public void start() {
        outMotion.resetPosition(-1);
        rollMotion.resetPosition(0);
        // The fade tween lasts duration plus the time for 1/fadeSpeed steps at the frame rate (50
        // steps at fadeSpeed 0.02, about 0.83 s at 60 FPS), so points spawned last can still fade
        // out.
        FrameTween.to(outMotion, outMotion, MotionController.buildTweenProperties(0, duration + 1 / fadeSpeed / FrameTween.getFPS(FrameTween.SyncType.SYNC), new Quart.EaseOut()));
        FrameTween.to(rollMotion, rollMotion, MotionController.buildTweenProperties(1, duration, new Linear.EaseOut()));
    }

    private int buildPointColor() {
        // Opaque warm tones: red 158–234, green and blue 100–149 each; the transparency of each
        // point is applied later through the paint in onDraw.
        return Color.argb(255, (int) (158 + Math.random() * 77), (int) (100 + Math.random() * 50), (int) (100 + Math.random() * 50));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = celebratePoints.size();
        for (int i = 0; i < size; ++i) {
            CelebratePoint pt = celebratePoints.get(i);
            float scale = 1.0f - (float) pt.index * pt.speed;
            float offsetScale = (float) pt.index * pt.speed;
            double gCherf = pt.degree / 2.0d / Math.PI;
            // Rotation grows in step with the life used: degree π at half life gives 360 × 0.5 ×
            // 0.5 = 90°.
            double gDegrees = 360.0d * gCherf * offsetScale;
            double size2 = Math.floor(pt.size * scale);
            // Alpha fades with scale: alpha 0.7 at scale 0.5 gives floor(0.7 × 255 × 0.5) = 89.
            int alpha2 = (int) Math.floor(pt.alpha * 255 * scale);
            mPaint.setColor(pt.color);
            mPaint.setAlpha(alpha2);
            mMatrix.reset();
            // Scale and rotate about the bitmap center, then translate so that center sits at the
            // spawn point, shifted toward its drift offset by the used fraction (1 − scale).
            mMatrix.postScale(defaultScale * scale, defaultScale * scale, pointCenterX, pointCenterY);
            mMatrix.postRotate((float) gDegrees, pointCenterX, pointCenterY);
            mMatrix.postTranslate(pt.x + pt.offsetX * (1 - scale) - pointCenterX, pt.y + pt.offsetY * (1 - scale) - pointCenterY);
            canvas.drawBitmap(pt.imageIndex == 1 ? starYBitmap : starWBitmap, mMatrix, mPaint);
        }
    }
}
