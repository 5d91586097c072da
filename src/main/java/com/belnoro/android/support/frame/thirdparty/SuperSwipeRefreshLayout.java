/*
 * Touch decides who owns a downward pull. onInterceptTouchEvent takes the gesture from the target
 * once the finger has moved down past the touch slop while the target is at its top. onTouchEvent
 * then turns each later move into a damped offset for moveSpinner, and the release into a call to
 * finishSpinner. Each change of position, dragged or animated, goes through setOffset, which moves
 * header and target together by translation and reports the offset to the listener. One
 * ValueAnimator at a time drives the animated moves, and starting one cancels the last. While
 * mRefreshing or mReturningToStart is set, touches are left to the target.
 */
package com.belnoro.android.support.frame.thirdparty;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Pull-down refresh around one content view (the target): pulled down while the target is at its
 * top, the header (in mHeadViewContainer, above the target) and the target move down by half the
 * finger's travel. Let go past mTotalDragDistance, the header settles at mSpinnerFinalOffset and
 * the listener's onRefresh runs; short of it, both go back. setRefreshing(false) closes it.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * Header and target move half as far as the finger: 120 px of travel past the slop gives a 60
     * px offset.
     */
    private static final float DRAG_RATE = .5f;
    /**
     * Length in milliseconds of every settle and return animation.
     */
    private static final int ANIMATE_DURATION = 200;

    /** Holds the header view; laid out just above the target's top. */
    protected RelativeLayout mHeadViewContainer;
    /**
     * The first child that isn't the header container; ensureTarget finds it lazily and keeps it
     * from then on.
     */
    protected View mTarget;
    protected boolean usingDefaultHeader = true;
    /**
     * Starts at the screen width in pixels; the container is measured exactly to it and centred in
     * onLayout.
     */
    protected int mHeaderViewWidth;
    /**
     * 50 dp in pixels, e.g. 150 at density 3.
     */
    protected int mHeaderViewHeight;
    /** Where the header stays while refreshing. */
    protected float mSpinnerFinalOffset;
    /** How far it must be pulled for a release to refresh. */
    protected float mTotalDragDistance;
    /**
     * True from setRefreshing(true) until the header is sent back; while set, touches are not
     * handled here.
     */
    protected boolean mRefreshing;
    /**
     * Set once the pointer has moved down past the touch slop; from then on the intercept returns
     * true.
     */
    protected boolean mIsBeingDragged;
    /**
     * Set while the header animates back to 0; touches are ignored until that animation ends.
     */
    protected boolean mReturningToStart;
    /**
     * While true, both touch handlers leave the gesture alone.
     */
    protected boolean mNestedScrollInProgress;
    protected int pushDistance = 0;

    private OnPullRefreshListener mListener;
    /**
     * Whether the running settle animation should call onRefresh when it ends; true only on the
     * path from a released pull.
     */
    private boolean mNotify;
    private final int mTouchSlop;
    private float mInitialDownY;
    /**
     * Where the pull is counted from: the down position plus the slop, so the offset starts at 0
     * instead of jumping by the slop.
     */
    private float mInitialMotionY;
    /**
     * -1 means no pointer is tracked; findPointerIndex then gives a negative index and moves are
     * dropped.
     */
    private int mActivePointerId = -1;
    /**
     * The last offset passed to setOffset; each animation starts from it, so an interrupted move
     * continues from where it stopped.
     */
    private float mCurrentOffset;
    private ValueAnimator mAnimator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Smallest move, in pixels, that counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderViewWidth = context.getResources().getDisplayMetrics().widthPixels;
        mHeaderViewHeight = (int) (50 * density);
        // The trigger distance equals the held offset, and both equal the header height, so at
        // density 3 a release at an offset of 150 px or more refreshes.
        mSpinnerFinalOffset = mHeaderViewHeight;
        mTotalDragDistance = mSpinnerFinalOffset;
        mHeadViewContainer = new RelativeLayout(context);
        // Hidden until a pull or refresh shows it; it is added as the first child, which is why
        // ensureTarget must skip it.
        mHeadViewContainer.setVisibility(View.GONE);
        addView(mHeadViewContainer);
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * Called with every offset that is set, dragged or animated, cut to whole pixels.
         */
        void onPullDistance(int distance);

        /**
         * Called on each move with whether the pull has reached the trigger distance, that is,
         * whether letting go now would refresh.
         */
        void onPullEnable(boolean enable);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    public void setHeaderView(View child) {
        if (child == null || mHeadViewContainer == null) {
            return;
        }
        usingDefaultHeader = false;
        mHeadViewContainer.removeAllViews();
        // The view is as wide as mHeaderViewWidth, and its bottom edge meets the container's
        // bottom, next to the target's top.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mHeaderViewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHeadViewContainer.addView(child, params);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Sets the state without calling onRefresh. */
    public void setRefreshing(boolean refreshing) {
        setRefreshing(refreshing, false);
    }

    protected void setRefreshing(boolean refreshing, final boolean notify) {
        // Returns early when nothing would change: the state is the same and, when refreshing, the
        // header is already at the held offset. A second setRefreshing(true) while the header is
        // still short of that offset animates it there again.
        if (mRefreshing == refreshing && (!refreshing || mCurrentOffset == mSpinnerFinalOffset)) {
            return;
        }
        // The state is set before animating because animateOffsetTo cancels the running animation,
        // and that animation's end listener reads mRefreshing to decide whether to hide the
        // header.
        mRefreshing = refreshing;
        mNotify = notify;
        ensureTarget();
        if (refreshing) {
            mHeadViewContainer.setVisibility(View.VISIBLE);
            animateOffsetTo(mSpinnerFinalOffset, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // ValueAnimator.cancel also runs onAnimationEnd, so a setRefreshing(false)
                    // during the settle lands here with mRefreshing false and onRefresh is
                    // skipped.
                    if (mNotify && mRefreshing && mListener != null) {
                        mListener.onRefresh();
                    }
                    mNotify = false;
                }
            });
        } else {
            mReturningToStart = true;
            animateOffsetTo(0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mReturningToStart = false;
                    // If a refresh starts before this return finishes, the header stays visible.
                    if (!mRefreshing) {
                        mHeadViewContainer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /** Is the target at its top (it, and what it holds, can't scroll up). */
    public boolean isChildScrollToTop() {
        ensureTarget();
        // With no content child the layout counts as being at the top, so pulls are allowed.
        return mTarget == null || !canScrollUp(mTarget);
    }

    /**
     * Whether the view is not at its top. A group that doesn't scroll itself (a CoordinatorLayout)
     * is not at its top while a head in it is pushed up (an AppBarLayout not fully expanded) or a
     * list in it, on screen (a pager's other pages lie beside it), can scroll up.
     */
    private static boolean canScrollUp(View view) {
        // canScrollVertically(-1) asks whether the view can scroll toward its top; an AppBarLayout
        // with a negative top has been pushed partly off.
        if (view.canScrollVertically(-1) || view instanceof AppBarLayout && view.getTop() < 0) {
            return true;
        }
        // Views that scroll themselves have already answered above, so their children are not
        // searched.
        if (!(view instanceof ViewGroup) || view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only children overlapping the group's visible horizontal range count: in a pager
            // 1080 px wide scrolled to 1080, the page spanning 0 to 1080 fails right > 1080 and is
            // skipped.
            if (child.getVisibility() == View.VISIBLE && child.getRight() > group.getScrollX()
                    && child.getLeft() < group.getScrollX() + group.getWidth() && canScrollUp(child)) {
                return true;
            }
        }
        return false;
    }

    /** Follows a pull of overscrollTop pixels (already damped). */
    protected void moveSpinner(float overscrollTop) {
        // The container is GONE while idle.
        mHeadViewContainer.setVisibility(View.VISIBLE);
        // A pull back above its start is held at 0.
        float offset = Math.max(0, overscrollTop);
        setOffset(offset);
        if (mListener != null) {
            mListener.onPullEnable(offset >= mTotalDragDistance);
        }
    }

    /** The pull ended at overscrollTop: refresh past the trigger distance, else go back. */
    protected void finishSpinner(float overscrollTop) {
        if (overscrollTop >= mTotalDragDistance) {
            // notify is true, so onRefresh runs when the header reaches the held offset.
            setRefreshing(true, true);
        } else {
            // Set directly here; the end listener hides the header once it is back at 0.
            mRefreshing = false;
            mReturningToStart = true;
            animateOffsetTo(0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mReturningToStart = false;
                    if (!mRefreshing) {
                        mHeadViewContainer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Moves by translation, not layout: onLayout keeps the header just above the target's top, and
     * the translation brings both down together.
     */
    private void setOffset(float offset) {
        ensureTarget();
        mCurrentOffset = offset;
        mHeadViewContainer.setTranslationY(offset);
        if (mTarget != null) {
            mTarget.setTranslationY(offset);
        }
        if (mListener != null) {
            mListener.onPullDistance((int) offset);
        }
    }

    private void animateOffsetTo(float to, AnimatorListenerAdapter listener) {
        // Cancelling runs the old animation's end listener before the new one starts.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mCurrentOffset, to);
        mAnimator.setDuration(ANIMATE_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A float animator boxes its value as a Float.
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(listener);
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Off the window the header's move stops, as a view's own animation would.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void ensureTarget() {
        // Searched only while mTarget is null; once found, the target is kept even if the children
        // change later.
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeadViewContainer) {
                    mTarget = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mTarget != null) {
            // The target fills the space inside the padding exactly.
            mTarget.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The container's size is fixed by the two fields, whatever its content asks for.
        mHeadViewContainer.measure(MeasureSpec.makeMeasureSpec(mHeaderViewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderViewHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mTarget != null) {
            mTarget.layout(left, top, left + mTarget.getMeasuredWidth(), top + mTarget.getMeasuredHeight());
        }
        int headerWidth = mHeadViewContainer.getMeasuredWidth();
        // Centred across this layout's width; when both are as wide as the screen, headerLeft is
        // 0.
        int headerLeft = (getWidth() - headerWidth) / 2;
        // The container's bottom edge sits at the padded top, where the target starts.
        mHeadViewContainer.layout(headerLeft, top - mHeaderViewHeight, headerLeft + headerWidth, top);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        // Checked on every event, so a gesture that began while the target could still scroll
        // never becomes a pull.
        if (!isEnabled() || mReturningToStart || mRefreshing || mNestedScrollInProgress || !isChildScrollToTop()) {
            // The gesture stays the target's: a pull starts only from a touch that comes down at the top.
            mActivePointerId = -1;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mIsBeingDragged = false;
                mInitialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Negative when the tracked pointer is not in this event, for example after the
                // reset above.
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                // Only downward movement counts: with a slop of 24, a down at 300 and a move to
                // 330 start the drag and set the start to 324.
                if (y - mInitialDownY > mTouchSlop && !mIsBeingDragged) {
                    mInitialMotionY = mInitialDownY + mTouchSlop;
                    mIsBeingDragged = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = -1;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the target, and its events then come
        // to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mReturningToStart || mRefreshing || mNestedScrollInProgress || !isChildScrollToTop()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            // Reached when no child took the down, so tracking starts here the same way as in the
            // intercept.
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mIsBeingDragged = false;
                mInitialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                if (ev.getY(index) - mInitialDownY > mTouchSlop && !mIsBeingDragged) {
                    mInitialMotionY = mInitialDownY + mTouchSlop;
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    // A finger at 424 with the start at 324 gives 100 × 0.5 = 50.
                    float overscrollTop = (ev.getY(index) - mInitialMotionY) * DRAG_RATE;
                    // At or above the start, the offset stays where the last move put it.
                    if (overscrollTop <= 0) {
                        return false;
                    }
                    moveSpinner(overscrollTop);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index >= 0 && mIsBeingDragged) {
                    // Taken from the release position, not from the last offset shown.
                    float overscrollTop = (ev.getY(index) - mInitialMotionY) * DRAG_RATE;
                    mIsBeingDragged = false;
                    finishSpinner(overscrollTop);
                }
                mActivePointerId = -1;
                // Tracking ends whether or not a pull was in progress.
                return false;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * When the tracked finger lifts, tracking moves to index 0 or 1, whichever is the other one.
     * The start shifts by the gap between the two fingers so the offset doesn't jump: lifting a
     * finger at 500 while the other is at 400 moves the start up by 100.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == mActivePointerId) {
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mInitialMotionY += ev.getY(newPointerIndex) - ev.getY(pointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // A target that can't take nested scrolls would keep the pull from ever starting.
        if (mTarget != null && !mTarget.isNestedScrollingEnabled()) {
            return;
        }
        // In every other case, including when no target has been found, the request reaches
        // ViewGroup as usual.
        super.requestDisallowInterceptTouchEvent(b);
    }
}
