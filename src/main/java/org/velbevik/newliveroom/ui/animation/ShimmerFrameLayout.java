/*
 * Draws the children into an offscreen layer and, while an animator exists, paints a sliding
 * gradient band over them. startShimmerAnimation builds a ValueAnimator from 0 to 1 whose updates
 * store mProgress and invalidate, and dispatchDraw turns mProgress into the band's position.
 * stopShimmerAnimation, which also runs on detach, cancels and drops the animator and resets
 * mProgress, so the next frame draws the children plainly.
 */
package org.velbevik.newliveroom.ui.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 闪亮效果的容器：动画进行时，一道斜向的亮光从左到右扫过子视图（只落在子视图不透明的像素上）。
 * 每扫一遍用时 duration，共扫 1 + repeatCount 遍。
 */
public class ShimmerFrameLayout extends FrameLayout {

    /**
     * Alpha 0x99 is 153 of 255, so the band's centre is white at about 60% opacity.
     */
    private static final int HIGHLIGHT_COLOR = 0x99FFFFFF;

    private int mDuration = 1000;
    /**
     * By default the sweep repeats until stopped or detached.
     */
    private int mRepeatCount = ValueAnimator.INFINITE;
    private ValueAnimator mAnimator;
    private float mProgress;
    private final Paint mShimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // SRC_ATOP keeps the destination's alpha, so the band only tints pixels the children
        // already drew.
        mShimmerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * 一遍闪亮的时长（毫秒），在下一次 startShimmerAnimation 时生效。
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * 额外重复的次数；ValueAnimator.INFINITE 为一直重复。
     */
    public void setRepeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
    }

    public boolean isAnimationStarted() {
        return mAnimator != null && mAnimator.isStarted();
    }

    public void startShimmerAnimation() {
        // A running animator is kept as is, so a second call neither restarts the sweep nor picks
        // up a new duration.
        if (isAnimationStarted()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mDuration);
        mAnimator.setRepeatCount(mRepeatCount);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopShimmerAnimation() {
        if (mAnimator != null) {
            // Dropping the listeners means the cancelled animator can no longer write mProgress or
            // invalidate.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            // dispatchDraw checks for a null animator to skip the overlay entirely.
            mAnimator = null;
        }
        mProgress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no animator or a zero-size view, the children draw normally and no layer is
        // allocated.
        if (mAnimator == null || width <= 0 || height <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The offscreen layer gives SRC_ATOP only the children's pixels to blend with, not
        // whatever lies behind the view.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        // The band is half the width wide and travels from fully left of the view to fully right.
        float bandWidth = width / 2f;
        // For width 200 the band is 100 wide: progress 0 gives left −100, ending at the left edge;
        // 0.5 gives 50; 1 gives 200, starting at the right edge.
        float left = -bandWidth + (width + bandWidth) * mProgress;
        // The gradient runs from (left, 0) to (left + bandWidth, height/4), which slants the band;
        // CLAMP keeps the transparent end colours outside it.
        mShimmerPaint.setShader(new LinearGradient(left, 0, left + bandWidth, height * 0.25f,
                new int[]{Color.TRANSPARENT, HIGHLIGHT_COLOR, Color.TRANSPARENT},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, mShimmerPaint);
        // Restoring composites the layer, with the children and the band, back onto the canvas.
        canvas.restoreToCount(layer);
    }
}
