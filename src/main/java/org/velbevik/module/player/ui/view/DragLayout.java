/*
 * Lets the user drag one child, tv_drag, toward two drop areas and returns it to its start on
 * release. A ViewDragHelper does the dragging: touches pass through onInterceptTouchEvent and
 * onTouchEvent, the callback clamps the child inside the layout, and computeScroll keeps the
 * return animation going. While dragging, each move reports which drop area the child overlaps
 * more, if either; on release the same measure picks the view passed to onDragRelease. The start
 * and drop rectangles are captured at the first layout, and mOnBackStart ties each release to at
 * most one onDragEnd.
 */
package org.velbevik.module.player.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.velbevik.R;

public class DragLayout extends RelativeLayout {
    
    private ViewDragHelper mViewDragHelper;

    private View mDrag;
    private View mDrop1;
    private View mDrop2;
    private Rect mOriginRect; // 拖动 view 初始位置
    private Rect mDestRect1; // 释放区域的位置
    private Rect mDestRect2;
    private OnDragListener mOnDragListener;

    private final String TAG = "DragLayout";
    /**
     * Set on release and cleared by whichever of the two end checks runs first, so a release
     * yields at most one onDragEnd.
     */
    private volatile boolean mOnBackStart = false;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDrag = findViewById(R.id.tv_drag);
        mDrop1 = findViewById(R.id.rl_drop1);
        mDrop2 = findViewById(R.id.rl_drop2);
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, new DragLayoutCallBack());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Each rectangle is taken once, at the first layout, so later layout changes of these
        // views are not reflected.
        if(mOriginRect == null){
            mOriginRect = new Rect(mDrag.getLeft(), mDrag.getTop(), mDrag.getRight(), mDrag.getBottom());
        }
        if(mDestRect1 == null){
            mDestRect1 = new Rect();
            mDestRect1 = new Rect(mDrop1.getLeft(), mDrop1.getTop(), mDrop1.getRight(), mDrop1.getBottom());
        }
        if(mDestRect2 == null){
            mDestRect2 = new Rect();
            mDestRect2 = new Rect(mDrop2.getLeft(), mDrop2.getTop(), mDrop2.getRight(), mDrop2.getBottom());
        }
    }

    public void setOnDragListener(OnDragListener listener) {
        this.mOnDragListener = listener;
    }

    /**
     * The target is reported before the return starts; then the child settles back to its recorded
     * origin, and invalidate begins the computeScroll loop.
     */
    private void snapToPoint(Rect currentRect) {
        mOnBackStart = true;
        if (mOnDragListener != null) {
            int x1 = getIntersectsValue(mDestRect1, currentRect);
            int x2 = getIntersectsValue(currentRect, mDestRect2);
            // A tie, including no overlap with either area (both 0), reports a null view with
            // isPost false.
            if (x1 > x2) {
                mOnDragListener.onDragRelease(mDrop1, true);
            } else if (x1 < x2) {
                mOnDragListener.onDragRelease(mDrop2, true);
            } else {
                mOnDragListener.onDragRelease(null, false);
            }
        }
        mViewDragHelper.settleCapturedViewAt(mOriginRect.left, mOriginRect.top);
        invalidate();
    }

    /**
     * Returns rect1.right - rect2.left when the rectangles intersect, otherwise 0. For example,
     * rect1 spanning x 100..200 and rect2 starting at x 150 gives 50. Callers pass drop1 first and
     * the dragged rect second, then the dragged rect first and drop2 second.
     */
    private int getIntersectsValue(Rect rect1, Rect rect2){
        int x = 0;
        if (Rect.intersects(rect1, rect2)) {
            x = rect1.right - rect2.left;
        }
        return x;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling(true) moves the child one step and stays true until it rests, so a new
        // frame is requested each time.
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragLayoutCallBack extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the drag handle can be captured; other children are never dragged.
            return child == mDrag;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (mOnDragListener != null) {
                mOnDragListener.onDragStart();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // The state argument is not read; the helper's own state is checked. Going idle with a
            // return pending reports onDragEnd(false).
            if (mViewDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                if (mOnBackStart) {
                    mOnBackStart = false;
                    if (mOnDragListener != null) {
                        mOnDragListener.onDragEnd(false);
                    }
                }
            }
        }

        // 拖动 view 位置改变时
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // On each move while dragging, both drop areas get a show or hide flag, so one or
            // neither is marked.
            if(mViewDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING){

                Rect currentRect = new Rect(left, top, left + changedView.getWidth(), top + changedView.getHeight());
                if (mOnDragListener != null) {
                    int x1 = getIntersectsValue(mDestRect1, currentRect);
                    int x2 = getIntersectsValue(currentRect, mDestRect2);
                    if (x1 > x2) {
                        mOnDragListener.onDragMove(mDrop1, true);
                        mOnDragListener.onDragMove(mDrop2, false);
                    } else if (x1 < x2) {
                        mOnDragListener.onDragMove(mDrop1, false);
                        mOnDragListener.onDragMove(mDrop2, true);
                    } else {
                        mOnDragListener.onDragMove(mDrop1, false);
                        mOnDragListener.onDragMove(mDrop2, false);
                    }
                }

            } else{
                // During settling, a step of at most 10 px on both axes ends the return.
                if(Math.abs(dx) <= 10 && Math.abs(dy) <= 10){
                    // Clearing the flag first stops the idle check from also reporting.
                    // onDragEnd(true) is posted to run 200 ms later.
                    if (mOnBackStart) {
                        mOnBackStart = false;
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnDragListener != null) {
                                    mOnDragListener.onDragEnd(true);
                                }
                            }
                        }, 200);
                    }
                }
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero vertical range lets the helper start vertical drags; for example, a 600 px
            // layout and a 100 px child give 500.
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        // 水平移动的边界处理
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the left edge between the left padding and the width minus the child width;
            // right padding is not subtracted. With width 800 and a 100 px child, left 750 becomes
            // 700.
            if (left < getPaddingLeft()){
                left = getPaddingLeft();
            }else if (left > getWidth() - child.getMeasuredWidth()){
                left = getWidth() - child.getMeasuredWidth();
            }
            return left;
        }

        // 竖直移动的边界处理
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Same bounds as horizontally: top padding to height minus child height, with bottom
            // padding not subtracted.
            if (top < getPaddingTop()){
                top = getPaddingTop();
            }else if (top > getHeight() - child.getMeasuredHeight()){
                top = getHeight() - child.getMeasuredHeight();
            }
            return top;
        }

        // view手指放开之后的处理
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Reads the child's edges as the helper left them at the end of the drag.
            Rect currentRect = new Rect(releasedChild.getLeft(),
                    releasedChild.getTop(),
                    releasedChild.getRight(),
                    releasedChild.getBottom());
            snapToPoint(currentRect);
        }
    }

    public interface OnDragListener {
        void onDragEnd(boolean isReset);
        void onDragRelease(View dropView, boolean isPost);
        void onDragStart();
        void onDragMove(View dropView, boolean isShow);
    }

    // 确保视图所有者在onTouchEvent中调用ViewDragHelper.processTouchEvent（MotionEvent）。
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the rest of the gesture coming here.
        mViewDragHelper.processTouchEvent(event);
        return true;
    }

    // 开始追踪传递给它的MotionEvents，如果应捕获子视图就返回true
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean r;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up or cancel resets the helper and lets the event pass on. Other events decide
                // capture through shouldInterceptTouchEvent.
                mViewDragHelper.cancel();
                r = false;
                break;
            default:
                r = mViewDragHelper.shouldInterceptTouchEvent(ev);
        }
        return r;
    }

    /**
     * Aborts any drag or settle in progress in the helper.
     */
    public void cancel(){
        mViewDragHelper.cancel();
    }
}
