/*
 * A RelativeLayout that lets the user drag one child, tv_drag, and reports which of two drop
 * areas, rl_drop1 or rl_drop2, it overlaps more. A ViewDragHelper moves the child inside the
 * layout, and each finger step sends onDragMove for both areas. On release the chosen area is sent
 * to onDragRelease, and the child then animates back to its starting place, frame by frame,
 * through computeScroll. The mOnBackStart flag is shared by snapToPoint and the callbacks, so
 * onDragEnd fires only once per release, from whichever end path sees the flag first.
 */
package org.velbevik.audioclip.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import org.velbevik.R;

// 容纳拖拽View与两个放置区域的容器
public class DragLayout extends RelativeLayout {
    private final String TAG = "DragLayout";
    /**
     * True from the start of a return animation until one of the two end paths clears it. It
     * guards onDragEnd against firing twice.
     */
    private volatile boolean mOnBackStart = false;
    private ViewDragHelper mViewDragHelper;
    private View mDrag, mDrop1, mDrop2;
    /**
     * These rectangles are taken at the first layout and never refreshed, so later layout changes
     * don't move the home position or the drop targets.
     */
    private Rect mOriginRect, mDestRect1, mDestRect2;
    private OnDragListener mOnDragListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     *  布局加载完成后获取拖拽View和两个放置区域的View, 并初始化 ViewDragHelper
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDrag = findViewById(R.id.tv_drag);
        mDrop1 = findViewById(R.id.rl_drop1);
        mDrop2 = findViewById(R.id.rl_drop2);
        // A sensitivity of 1f keeps the helper's normal touch slop.
        mViewDragHelper = ViewDragHelper.create(this, 1f, new DragLayoutCallBack());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This relies on onFinishInflate having found all three child ids; if any is missing, the
        // getLeft calls here throw.
        if (mOriginRect == null) {
            mOriginRect = new Rect(mDrag.getLeft(), mDrag.getTop(), mDrag.getRight(), mDrag.getBottom());
        }
        if (mDestRect1 == null) {
            mDestRect1 = new Rect();
            // This second assignment replaces the empty Rect made on the line above.
            mDestRect1 = new Rect(mDrop1.getLeft(), mDrop1.getTop(), mDrop1.getRight(), mDrop1.getBottom());
        }
        if (mDestRect2 == null) {
            mDestRect2 = new Rect();
            mDestRect2 = new Rect(mDrop2.getLeft(), mDrop2.getTop(), mDrop2.getRight(), mDrop2.getBottom());
        }
    }

    public void setOnDragListener(OnDragListener listener) {
        this.mOnDragListener = listener;
    }

    /**
     * Scores both areas with getIntersectsValue. Example: drop1 spans x 0..100, drop2 spans
     * 200..300 and the drag view spans 80..180, so drop1 scores 100-80=20 and drop2 scores 0, and
     * drop1 wins. At 90..210 both score 10, and the tie reports null with false.
     */
    private void snapToPoint(Rect rect) {
        mOnBackStart = true;
        if (mOnDragListener != null) {
            int right = getIntersectsValue(mDestRect1, rect);
            int left = getIntersectsValue(rect, mDestRect2);
            if (right > left) {
                mOnDragListener.onDragRelease(mDrop1, true);
            } else if (right < left) {
                mOnDragListener.onDragRelease(mDrop2, true);
            } else {
                mOnDragListener.onDragRelease(null, false);
            }
        }
        // settleCapturedViewAt only starts the animation; invalidate() leads to computeScroll,
        // which moves the view on each frame.
        mViewDragHelper.settleCapturedViewAt(mOriginRect.left, mOriginRect.top);
        invalidate();
    }

    /**
     * Rect.intersects needs real overlap, so rectangles that only share an edge score 0. The order
     * of the arguments matters, because the result is the first rectangle's right edge minus the
     * second one's left edge.
     */
    private int getIntersectsValue(Rect sourceRect, Rect targetRect) {
        return Rect.intersects(sourceRect, targetRect) ? sourceRect.right - targetRect.left : 0;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling moves the view one step and returns true while the settle is still
        // running, so frames keep being posted until it ends.
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

// 交给ViewDragHelper进行处理
    // The touch event intercepted is given to the ViewDragHelper for processing.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        // Returning true consumes every event, so the helper sees the whole gesture from down to
        // up.
        return true;
    }

    /**
     * 抬起或取消时终止拖拽并返回 false, 其余情况交给 ViewDragHelper 判断是否拦截.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // An up or cancel seen here means the helper never intercepted the gesture, so its
            // tracking is reset and the child gets the event.
            mViewDragHelper.cancel();
            return false;
        }
        return mViewDragHelper.shouldInterceptTouchEvent(event);
    }

    /**
     * Lets outside code abort a drag that is in progress.
     */
    public void cancel() {
        mViewDragHelper.cancel();
    }

    /**
     * Calls come in this order: onDragStart when the child is captured, onDragMove on each finger
     * step, onDragRelease once on release, then onDragEnd after the return animation.
     */
    public interface OnDragListener {

        void onDragStart();

        void onDragMove(View drop, boolean match);

        void onDragRelease(View drop, boolean match);

        void onDragEnd(boolean overlying);
    }

    private class DragLayoutCallBack extends ViewDragHelper.Callback {

        /**
         * 只允许捕获并拖拽 mDrag.
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only tv_drag can be captured; the drop areas and any other children stay fixed.
            return child == mDrag;
        }

        /**
         * 开始拖拽时通知监听者.
         */
        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (mOnDragListener != null) {
                mOnDragListener.onDragStart();
            }
        }

        /**
         * onViewDragStateChanged : Called when the drag state changes. See ViewDragHelper.STATE_*.
         *    所有状态: STATE_IDLE, STATE_DRAGGING, STATE_SETTLING;
         *      参数state是新的状态;
         *      这里 只关心了一种状态, 即STATE_IDLE 空闲状态了;
         */
        @Override
        public void onViewDragStateChanged(int state) {
            // This checks the helper's own state, not the state argument. It fires
            // onDragEnd(false) when a settle that began in snapToPoint reaches idle, unless the
            // else-branch below has already cleared the flag.
            if (mViewDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && mOnBackStart == true) {
                mOnBackStart = false;
                if (mOnDragListener != null) {
                    mOnDragListener.onDragEnd(false);
                }
            }
        }

        /**
         * onViewPositionChanged: Called when the captured view's position changes as the result of a drag or settle.
         *          left - New X coordinate of the left edge of the captured view
         *          top - New Y coordinate of the top edge of the captured view
         *          dx - Change in X position from the last call
         *          dy - Change in Y position from the last call
         *
         *若参数dx=15,表示view的水平位置相对于上次调用此方法时的位置相差15。
         *若参数dy=10,表示view的垂直位置相对于上次调用此方法时的位置相差10。
         * @param dx Change in X position from the last call
         * @param dy Change in Y position from the last call
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Only movement from the finger counts as a move. Steps of the return animation go to
            // the else-branch.
            if (mViewDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                // 被拖拽View当前所在的区域
                Rect dragRect = new Rect(left, top, left + changedView.getWidth(), top + changedView.getHeight());;
                if (mOnDragListener != null) {
                    int right = getIntersectsValue(mDestRect1, dragRect);
                    int left2 = getIntersectsValue(dragRect, mDestRect2);
                    if (right > left2) {
                        mOnDragListener.onDragMove(mDrop1, true);
                        mOnDragListener.onDragMove(mDrop2, false);
                    } else if (right < left2) {
                        mOnDragListener.onDragMove(mDrop1, false);
                        mOnDragListener.onDragMove(mDrop2, true);
                    } else {
                        mOnDragListener.onDragMove(mDrop1, false);
                        mOnDragListener.onDragMove(mDrop2, false);
                    }
                }
            } else {
                // While the view settles, once a step moves 10px or less on both axes the end is
                // reported early, as onDragEnd(true) after 200 ms. Clearing the flag here stops
                // the idle branch above from reporting the end again.
                if (Math.abs(dx) <= 10 && Math.abs(dy) <= 10 && mOnBackStart == true) {
                    mOnBackStart = false;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnDragListener != null) {
                                mOnDragListener.onDragEnd(true);
                            }
                        }
                    }, 200L);
                }
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // Gives the vertical room left for the child, for example 600-100=500. ViewDragHelper
            // reads this range when it checks the touch slop before capturing.
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        /**
         * 当view释放之后回调, 让拖拽View回到原位置
         *      releasedChild: The captured child view now being released.
         *           xvel: X velocity of the pointer as it left the screen in pixels per second.
         *           yvel: Y velocity of the pointer as it left the screen in pixels per second.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The bounds are read from the released view itself, so they already reflect the
            // clamping below.
            Rect currentRect = new Rect(releasedChild.getLeft(), releasedChild.getTop(), releasedChild.getRight(), releasedChild.getBottom());
            snapToPoint(currentRect);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the child between the left padding and the right edge minus its width.
            // Example: with a width of 500 and a child width of 100, a left of 450 becomes 400.
            if (left < getPaddingLeft()) {
                return getPaddingLeft();
            }
            if (left > getWidth() - child.getMeasuredWidth()) {
                return getWidth() - child.getMeasuredWidth();
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // This works the same way as the horizontal clamp, using the top padding and the
            // layout height.
            if (top < getPaddingTop()) {
                return getPaddingTop();
            }
            if (top > getHeight() - child.getMeasuredHeight()) {
                return getHeight() - child.getMeasuredHeight();
            }
            return top;
        }

    }
}
