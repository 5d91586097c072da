/*
 * Swipe-to-clear works in three stages. onInterceptTouchEvent or onTouchEvent first decides that a
 * gesture is a drag. onTouchEvent then maps the finger's distance to offset, and setOffset applies
 * it as translationX to every clear view. On release, animateTo runs a ValueAnimator from the
 * current offset to 0 or the width. The state is shared among offset, isCleared and the running
 * animator. isCleared and the listener callbacks change only when an animation ends, or at once in
 * restoreWithoutAnim.
 */
package com.belnoro.android.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 清屏布局: a horizontal swipe in the slide direction moves the clear views (added by
 * addClearViews) out of the screen, a swipe back brings them in again. A swipe that goes less than a
 * third of the width springs back. Only while enabled does the layout take swipes.
 */
public class ClearScreenLayout extends RelativeLayout {

    /**
     * onStartRestored always comes before the matching onRestored. onCleared and onRestored fire
     * only once the views have settled.
     */
    public interface OnSlideClearListener {
        /** The views are out of the screen. */
        void onCleared();

        /** The views are back in place. */
        void onRestored();

        /** The views start coming back. */
        void onStartRestored();
    }

    /**
     * Milliseconds for each settle animation, however far the views still have to go.
     */
    private static final long ANIM_DURATION = 250;

    private final List<View> clearViews = new ArrayList<>();
    private final int touchSlop;
    private SlideDirection slideDirection = SlideDirection.RIGHT;
    private OnSlideClearListener listener;
    private boolean isCleared;
    private float downX;
    private float downY;
    private boolean isDragging;
    /** How far the views are out of place now, 0 (in place) to the width (cleared). */
    private float offset;
    private ValueAnimator animator;

    public ClearScreenLayout(Context context) {
        this(context, null);
    }

    public ClearScreenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Minimum move in pixels before a touch counts as a swipe. Both touch handlers compare the
        // horizontal distance against it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addClearViews(View... views) {
        // Views are appended in order. A view added while cleared keeps its place until the next
        // setOffset call moves it.
        Collections.addAll(clearViews, views);
    }

    public void setSlideDirection(SlideDirection slideDirection) {
        this.slideDirection = slideDirection;
    }

    public void setOnSlideListener(OnSlideClearListener listener) {
        this.listener = listener;
    }

    public boolean isCleared() {
        return isCleared;
    }

    public void restoreWithAnim() {
        // Nothing happens when the views are in place and not cleared. A half-dragged state, where
        // offset is non-zero, still animates back.
        if (!isCleared && offset == 0) {
            return;
        }
        if (listener != null) {
            listener.onStartRestored();
        }
        animateTo(false);
    }

    public void restoreWithoutAnim() {
        // Cancelling first drops the running animator's listeners, so an onCleared still pending
        // from it cannot fire after this restore.
        cancelAnim();
        if (listener != null) {
            listener.onStartRestored();
        }
        setOffset(0);
        isCleared = false;
        if (listener != null) {
            listener.onRestored();
        }
    }

    /** +1 when the views leave to the right, -1 to the left. */
    private int sign() {
        return slideDirection == SlideDirection.RIGHT ? 1 : -1;
    }

    /** Whether a move of dx (towards the slide direction when positive after sign) changes the state. */
    private boolean isTowardsOtherState(float dx) {
        // Example: with RIGHT and not cleared, dx = +40 gives d = 40, which returns true. Once
        // cleared, the same move returns false, and only a leftward swipe can restore. LEFT flips
        // both cases through sign().
        float d = dx * sign();
        return isCleared ? d < 0 : d > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled or with no clear views, touches are handled as in a plain RelativeLayout.
        if (!isEnabled() || clearViews.isEmpty()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A drag is claimed only when the move passes the slop, is more horizontal than
                // vertical, and heads towards the other state. Returning true takes the rest of
                // the gesture from the child, and onTouchEvent then gets the moves with isDragging
                // already set.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && isTowardsOtherState(dx)) {
                    isDragging = true;
                    cancelAnim();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || clearViews.isEmpty()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                // Claiming the down keeps the moves coming here when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && isTowardsOtherState(dx)) {
                        isDragging = true;
                        cancelAnim();
                    }
                }
                if (isDragging) {
                    // Example with width 1080 and RIGHT: when not cleared, a finger move of +400
                    // gives offset 400. When cleared, a move of -300 gives moved = 300 and offset
                    // 780. The value is always clamped to between 0 and the width.
                    float moved = Math.max(0, Math.min(getWidth(), (ev.getX() - downX) * sign() * (isCleared ? -1 : 1)));
                    setOffset(isCleared ? getWidth() - moved : moved);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // From in place, the views clear once offset passes a third of the width (360
                    // of 1080). From cleared, they stay cleared only while offset is above two
                    // thirds (720). So a pull back past a third restores them.
                    boolean toCleared = isCleared ? offset > getWidth() * 2f / 3f : offset > getWidth() / 3f;
                    // onStartRestored is sent only when a cleared state is being brought back. A
                    // half swipe from in place that springs back reports just onRestored when it
                    // ends.
                    if (!toCleared && isCleared && listener != null) {
                        listener.onStartRestored();
                    }
                    animateTo(toCleared);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void setOffset(float offset) {
        this.offset = offset;
        for (View view : clearViews) {
            // A positive offset moves the views right for RIGHT and left for LEFT.
            view.setTranslationX(offset * sign());
        }
    }

    private void cancelAnim() {
        if (animator != null) {
            // ValueAnimator.cancel also calls onAnimationEnd. Without removing the listeners
            // first, a cancelled animation would still set isCleared and call the listener.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(final boolean cleared) {
        cancelAnim();
        // The animation starts from the current offset, so a partial drag covers only the
        // remaining distance, still over 250 ms.
        animator = ValueAnimator.ofFloat(offset, cleared ? getWidth() : 0);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> setOffset((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                // Until this runs, the old isCleared still decides which swipe direction counts in
                // isTowardsOtherState.
                isCleared = cleared;
                if (listener != null) {
                    if (cleared) {
                        listener.onCleared();
                    } else {
                        listener.onRestored();
                    }
                }
            }
        });
        animator.start();
    }
}
