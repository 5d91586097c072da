/*
 * Makes a FrameLayout movable by finger: its own touch listener turns finger movement in raw
 * coordinates into changes to its left and top margins, clamped to the screen. A runnable posted
 * on finger down fires the long-click listener after a delay unless the finger moves far enough or
 * lifts first. When position saving is switched on, the margins are written to preferences on
 * finger up and read back when the view is attached or the configuration changes. The parent must
 * give this view margin-based layout params, since both the drag and the load paths cast to
 * MarginLayoutParams.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * @Desc : 可以拖拽的布局
 */
public class DraggableLayout extends FrameLayout implements OnTouchListener {

    private static final String TAG = "DraggableLayout";

    /**
     * Travel from the down point, in pixels and on either axis, beyond which the gesture counts as
     * a drag.
     */
    private static final int MIN_DISTANCE = 10;

    /**
     * Preference keys built from the static tag, so every instance reads and writes the same saved
     * position.
     */
    private static final String POSITION_LEFT_MARGIN = TAG + "POSITION_LEFT_MARGIN";
    private static final String POSITION_TOP_MARGIN = TAG + "POSITION_TOP_MARGIN";
    private static final int LONG_CLICK_DURATION = 500;

    private int lastX, lastY;
    private int downX, downY;
    private OnLongClickListener onLongClickListener;
    private boolean isNeedSaveLastPosition;
    private boolean isLongClick;

    public DraggableLayout(Context context) {
        super(context);
        init();
    }

    public DraggableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraggableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnTouchListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isNeedSaveLastPosition) {
            loadPosition();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isNeedSaveLastPosition) {
            loadPosition();
        }
    }

    /**
     * Replaces View's own long-click storage. The listener is called only from the delayed
     * checkForLongPress runnable.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * Set this before the view is attached, since onAttachedToWindow loads the position only when
     * the flag is already true.
     */
    public void setNeedSaveLastPosition(boolean needSaveLastPosition) {
        this.isNeedSaveLastPosition = needSaveLastPosition;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isLongClick = false;
                // Raw coordinates are relative to the screen, so moving the view does not shift
                // the reference point the way view-local coordinates would.
                lastX = downX = (int) e.getRawX();
                lastY = downY = (int) e.getRawY();
                postDelayed(checkForLongPress, LONG_CLICK_DURATION);
                break;
            case MotionEvent.ACTION_MOVE:
                final int dx = (int) e.getRawX() - lastX;
                final int dy = (int) e.getRawY() - lastY;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

                // If leftMargin is 100 and the finger moves 30 px left, left becomes 70. With a
                // view width of 200 and a screen width of 1080, any left above 880 is clamped to
                // 880.
                int left = layoutParams.leftMargin + dx;
                int top = layoutParams.topMargin + dy;

                if (left < 0) {
                    left = 0;
                }
                if (left + getWidth() > ScreenSize.width) {
                    left = ScreenSize.width - getWidth();
                }
                if (top < 0) {
                    top = 0;
                }
                // The bottom limit subtracts ScreenSize.getTitleHeight from the screen height, so
                // the view stops that far above the bottom of the screen.
                if (top + getHeight() > ScreenSize.height - ScreenSize.getTitleHeight()) {
                    top = ScreenSize.height - ScreenSize.getTitleHeight() - getHeight();
                }
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;

                v.setLayoutParams(layoutParams);

                lastX = (int) e.getRawX();
                lastY = (int) e.getRawY();


                // Once the total travel from the down point passes MIN_DISTANCE, the pending long
                // press is cancelled, and it stays cancelled even if the finger comes back.
                if (Math.abs(downX - lastX) > MIN_DISTANCE || Math.abs(downY - lastY) > MIN_DISTANCE) {
                    // 拖动的时候取消长按回调
                    removeCallbacks(checkForLongPress);
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isNeedSaveLastPosition) {
                    savePosition();
                }
                removeCallbacks(checkForLongPress);
                // Returning true consumes the up event, so a drag or a long press that fired is
                // not also treated as a click. A short tap returns false and normal click handling
                // runs.
                return Math.abs(downX - lastX) > MIN_DISTANCE || Math.abs(downY - lastY) > MIN_DISTANCE || isLongClick;
            default:
                // Cancel and the other actions also drop the pending long press.
                removeCallbacks(checkForLongPress);
                break;
        }
        return false;
    }

    /**
     * 加载位置
     */
    private void loadPosition() {
        // Before the first layout the measured size is 0, so an unconstrained measure supplies a
        // size for the clamping below.
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (layoutParams != null) {
            int leftMargin = SPUtil.readInt(POSITION_LEFT_MARGIN);
            // Only the far edge is clamped: a stored value beyond screen width minus view width is
            // pulled back so the view stays on screen. Negative stored values are kept as they
            // are.
            layoutParams.leftMargin = leftMargin > ScreenSize.width - getMeasuredWidth() ? ScreenSize.width - getMeasuredWidth() : leftMargin;

            int topMargin = SPUtil.readInt(POSITION_TOP_MARGIN);
            layoutParams.topMargin = topMargin > ScreenSize.height - getMeasuredHeight() ? ScreenSize.height - getMeasuredHeight() : topMargin;

            setLayoutParams(layoutParams);
        }
    }

    /**
     * 保存位置
     */
    private void savePosition() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (layoutParams != null) {
            SPUtil.write(POSITION_LEFT_MARGIN, layoutParams.leftMargin);
            SPUtil.write(POSITION_TOP_MARGIN, layoutParams.topMargin);
        }
    }


    private final Runnable checkForLongPress = new Runnable() {
        public void run() {
            performLongClickInternal();
        }
    };

    /**
     * isLongClick is set even with no listener, or when the listener returns false, so the next up
     * event is still consumed. Haptic feedback plays only when the listener reports that it
     * handled the press.
     */
    private void performLongClickInternal() {
        if (onLongClickListener != null && onLongClickListener.onLongClick(this)) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
        isLongClick = true;
    }
}
