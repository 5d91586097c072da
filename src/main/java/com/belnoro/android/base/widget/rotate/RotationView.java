/*
 * Turns finger drags around the centre into a clamped angle and draws it: ACTION_MOVE feeds the
 * change in the finger's atan2 angle to rotateByUser, which clamps it, redraws, updates the
 * reported clip and calls onRotation. On release, a VelocityTracker speed is converted to degrees
 * per second and, above the threshold, a ValueAnimator keeps calling rotateByUser until it ends
 * with onRotateEnd. Player progress comes in through autoRotate and setCurDegree, which move the
 * angle without onRotation; autoRotate is ignored while a drag or fling runs. updateShownClip
 * turns the angle into a part index of the point array and reports its clip count only when that
 * count changes.
 */
package com.belnoro.android.base.widget.rotate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A disc the user turns by hand to pick a position: the angle runs from 0 to the total degree
 * (callers map time to degrees), a turn past the total or below 0 stops there. The track shows
 * the reached part as an arc and, when asked, the clip points (part index to clip count, spread
 * {@code degreePerPoint} radians apart). A quick release keeps the disc turning (fling) until it
 * slows down.
 */
public class RotationView extends View {

    /**
     * Releases slower than this end the turn without a fling; FLING_DURATION is in milliseconds.
     */
    private static final float FLING_MIN_VELOCITY = 90f;     // degrees per second
    private static final long FLING_DURATION = 800L;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private float mTotalDegree;
    private float mCurDegree;
    /**
     * Part index to clip count; the caller's array is kept, not copied.
     */
    private SparseIntArray mPoints = new SparseIntArray();
    /**
     * Angle in radians between neighbouring parts; 0 or less turns off clip lookup and point
     * drawing.
     */
    private double mDegreePerPoint;
    private boolean mIsShowCirclePoint;
    /**
     * Last clip count reported to RotationViewListener; -1 forces a report on the next update,
     * since a missing part reads as 0.
     */
    private int mShownClip = -1;

    private OnRotateListener mOnRotateListener;
    private RotationViewListener mRotationViewListener;

    private VelocityTracker mVelocityTracker;
    private boolean mIsTouching;
    private float mLastTouchAngle;
    private ValueAnimator mFlingAnimator;

    public RotationView(Context context) {
        this(context, null);
    }

    public RotationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(2 * density);
        mTrackPaint.setColor(0x33FFFFFF);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(2 * density);
        mProgressPaint.setColor(Color.WHITE);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setColor(0xFFFF6A3D);
    }

    public void setOnRotateListener(OnRotateListener listener) {
        mOnRotateListener = listener;
    }

    public void setRotationViewListener(RotationViewListener listener) {
        mRotationViewListener = listener;
    }

    public void removeAllListener() {
        mOnRotateListener = null;
        mRotationViewListener = null;
    }

    public void setTotalDegree(float totalDegree) {
        // A total of 0 also turns off touch handling, as onTouchEvent checks it.
        mTotalDegree = Math.max(0f, totalDegree);
        if (mCurDegree > mTotalDegree) {
            mCurDegree = mTotalDegree;
        }
        invalidate();
    }

    public float getTotalDegree() {
        return mTotalDegree;
    }

    public void setCurDegree(float degree) {
        // Moves the disc without calling onRotation; only the clip listener can hear this change.
        mCurDegree = clamp(degree);
        updateShownClip();
        invalidate();
    }

    public float getCurDegree() {
        return mCurDegree;
    }

    /** The player moved on: turns the disc by {@code degree}, unless the user is turning it. */
    public void autoRotate(float degree) {
        // Skipped while a drag or fling runs, so player progress does not fight the user's turn.
        if (mIsTouching || isFling()) {
            return;
        }
        setCurDegree(mCurDegree + degree);
    }

    public void setCirclePointArray(SparseIntArray points, double degreePerPoint) {
        mPoints = points == null ? new SparseIntArray() : points;
        mDegreePerPoint = degreePerPoint;
        // Reset so the new array's clip count is reported even if it equals the old one.
        mShownClip = -1;
        updateShownClip();
        invalidate();
    }

    /** Takes the clip points off the dial. */
    public void clearCirclePointArray() {
        setCirclePointArray(null, mDegreePerPoint);
    }

    public void setIsShowCirclePoint(boolean show) {
        mIsShowCirclePoint = show;
        invalidate();
    }

    public void toggleVisible(boolean isShow) {
        setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public boolean isFling() {
        return mFlingAnimator != null && mFlingAnimator.isRunning();
    }

    /** Stops a running fling where it is and ends the turn there. */
    public void stopFlingAndRotateEnd() {
        if (!isFling()) {
            return;
        }
        // Listeners go first because cancel would run onAnimationEnd, so onRotateEnd comes exactly
        // once, from here.
        ValueAnimator animator = mFlingAnimator;
        mFlingAnimator = null;
        animator.removeAllListeners();
        animator.cancel();
        if (mOnRotateListener != null) {
            mOnRotateListener.onRotateEnd();
        }
    }

    private float clamp(float degree) {
        if (degree < 0f) {
            return 0f;
        }
        // Example with a total of 720: 800 gives 720, and -5 gives 0.
        return Math.min(degree, mTotalDegree);
    }

    private void rotateByUser(float delta) {
        float degree = clamp(mCurDegree + delta);
        // At a limit the delta changes nothing, so no redraw or onRotation is sent.
        if (degree == mCurDegree) {
            return;
        }
        mCurDegree = degree;
        updateShownClip();
        invalidate();
        if (mOnRotateListener != null) {
            mOnRotateListener.onRotation(mCurDegree);
        }
    }

    private void updateShownClip() {
        int num = 0;
        if (mDegreePerPoint > 0 && mPoints.size() > 0) {
            // Converts degrees to radians, divides by the spacing and rounds. Example: spacing
            // PI/6 and angle 95 give 1.658 / 0.524 = 3.17, which is part 3; a part missing from
            // the array reads 0.
            int part = (int) Math.round(Math.toRadians(mCurDegree) / mDegreePerPoint);
            num = mPoints.get(part, 0);
        }
        if (num != mShownClip) {
            mShownClip = num;
            if (mRotationViewListener != null) {
                mRotationViewListener.onShowClip(num);
            }
        }
    }

    private float touchAngle(MotionEvent event) {
        // Relative to the view centre with y growing downwards, so the angle grows clockwise on
        // screen, in -180..180.
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mTotalDegree <= 0f) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Touching a flinging disc stops it and ends that turn before the new drag begins.
                stopFlingAndRotateEnd();
                mIsTouching = true;
                mLastTouchAngle = touchAngle(event);
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(event);
                // Keeps a scrolling parent from taking the drag while the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                mVelocityTracker.addMovement(event);
                float angle = touchAngle(event);
                float delta = angle - mLastTouchAngle;
                // atan2 jumps by 360 when the finger crosses the left side of the centre.
                if (delta > 180f) {
                    // Example: moving from 170 to -170 gives a raw delta of -340, corrected to
                    // +20.
                    delta -= 360f;
                } else if (delta < -180f) {
                    delta += 360f;
                }
                mLastTouchAngle = angle;
                rotateByUser(delta);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                float velocity = 0f;
                // A cancel gets no speed, so it always ends the turn without a fling.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    velocity = tangentialVelocity(event, mVelocityTracker.getXVelocity(),
                            mVelocityTracker.getYVelocity());
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                // The sign of the speed gives the fling's direction.
                if (Math.abs(velocity) >= FLING_MIN_VELOCITY) {
                    startFling(velocity);
                } else if (mOnRotateListener != null) {
                    mOnRotateListener.onRotateEnd();
                }
                return true;
            }
            default:
                return true;
        }
    }

    /** Angular speed (degrees per second) from the finger's speed across the radius. */
    private float tangentialVelocity(MotionEvent event, float vx, float vy) {
        float rx = event.getX() - getWidth() / 2f;
        float ry = event.getY() - getHeight() / 2f;
        float r2 = rx * rx + ry * ry;
        // A release at the centre has no usable radius.
        if (r2 < 1f) {
            return 0f;
        }
        // The cross product over r squared is the angular speed in radians per second. Example: r
        // (100, 0) and v (0, 200) give 20000 / 10000 = 2 rad/s, about 115 degrees per second,
        // which is enough to fling.
        return (float) Math.toDegrees((rx * vy - ry * vx) / r2);
    }

    private void startFling(float velocity) {
        if (mOnRotateListener != null) {
            mOnRotateListener.onRotateStart();
        }
        // Decelerating from velocity to 0 over the duration covers velocity * duration / 2.
        final float distance = velocity * FLING_DURATION / 1000f / 2f;
        // Example: 300 degrees per second travels 300 * 0.8 / 2 = 120 degrees from here.
        final float start = mCurDegree;
        mFlingAnimator = ValueAnimator.ofFloat(0f, distance);
        mFlingAnimator.setDuration(FLING_DURATION);
        mFlingAnimator.setInterpolator(new DecelerateInterpolator());
        mFlingAnimator.addUpdateListener(animation ->
                rotateByUser(start + (float) animation.getAnimatedValue() - mCurDegree));
        mFlingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached only when the animation finishes by itself, since both cancelling paths
                // remove the listeners first.
                mFlingAnimator = null;
                if (mOnRotateListener != null) {
                    mOnRotateListener.onRotateEnd();
                }
            }
        });
        mFlingAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mFlingAnimator != null) {
            // No onRotateEnd is sent when the view leaves the window mid-fling.
            mFlingAnimator.removeAllListeners();
            mFlingAnimator.cancel();
            mFlingAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mTrackPaint.getStrokeWidth();
        // Inset by the stroke width so the ring's line is not clipped at the edges.
        float left = getPaddingLeft() + stroke;
        float top = getPaddingTop() + stroke;
        float right = getWidth() - getPaddingRight() - stroke;
        float bottom = getHeight() - getPaddingBottom() - stroke;
        if (right <= left || bottom <= top) {
            return;
        }
        mOval.set(left, top, right, bottom);
        canvas.drawOval(mOval, mTrackPaint);
        if (mTotalDegree > 0f) {
            // Whole turns already made fill the ring; the rest of the current turn is an arc.
            float sweep = mCurDegree >= 360f && mCurDegree % 360f == 0f ? 360f : mCurDegree % 360f;
            canvas.drawArc(mOval, -90f, sweep, false, mProgressPaint);
        }
        if (mIsShowCirclePoint && mDegreePerPoint > 0) {
            float cx = mOval.centerX();
            float cy = mOval.centerY();
            float radius = mOval.width() / 2f;
            float dot = stroke * 2;
            for (int i = 0; i < mPoints.size(); i++) {
                // Parts with no clips get no dot.
                if (mPoints.valueAt(i) <= 0) {
                    continue;
                }
                // Part index times spacing, minus a quarter turn so that part 0 sits at the top
                // where the arc starts.
                double rad = mPoints.keyAt(i) * mDegreePerPoint - Math.PI / 2;
                canvas.drawCircle(cx + (float) (radius * Math.cos(rad)),
                        cy + (float) (radius * Math.sin(rad)), dot, mPointPaint);
            }
        }
    }
}
