// Stand-in for the Android-PickerView wheel library (com.contrarywind), written from the app's callers.
package com.contrarywind.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A vertical wheel of text items: the current item sits in the middle between two divider lines,
 * drawn in the centre colour, with its neighbours above and below in the outer colour. Dragging
 * or flinging turns the wheel; when it comes to rest on an item the listener is told. A cyclic
 * wheel wraps around at both ends.
 */
public class WheelView extends View {
    private final Paint mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private boolean mCyclic = true;
    private boolean mIsOptions;
    private int mItemsVisibleCount = 7;
    private float mLineSpacingMultiplier = 1.6f;
    private float mTextSizePx;
    private int mCurrentItem;
    /** Scroll in items away from mCurrentItem while dragging or settling (positive = further down the list). */
    private float mScrollItems;
    private float mLastY;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mSettleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        mPaintOuter.setColor(0xFFA8A8A8);
        mPaintCenter.setColor(0xFF2A2A2A);
        mPaintDivider.setColor(0xFFD5D5D5);
        mPaintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mPaintOuter.setTextAlign(Paint.Align.CENTER);
        mPaintCenter.setTextAlign(Paint.Align.CENTER);
        applyTextSize();
    }

    private void applyTextSize() {
        mPaintOuter.setTextSize(mTextSizePx * 0.9f);
        mPaintCenter.setTextSize(mTextSizePx);
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    public void setTextColorOut(int textColorOut) {
        mPaintOuter.setColor(textColorOut);
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        mPaintCenter.setColor(textColorCenter);
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        mPaintDivider.setColor(dividerColor);
        invalidate();
    }

    /** How many rows the wheel shows (at least one; an even count shows one more). */
    public void setItemsVisibleCount(int visibleCount) {
        mItemsVisibleCount = Math.max(1, visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount);
        requestLayout();
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        if (size > 0) {
            mTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            applyTextSize();
            requestLayout();
            invalidate();
        }
    }

    /** Row height as a multiple of the text size (kept between 1 and 4). */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        mLineSpacingMultiplier = Math.max(1f, Math.min(4f, lineSpacingMultiplier));
        requestLayout();
        invalidate();
    }

    /** Whether the wheel is one column of an options picker; kept for the callers, no effect on drawing. */
    public void setIsOptions(boolean options) {
        mIsOptions = options;
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        stopSettling();
        mScrollItems = 0;
        if (mCurrentItem >= count()) {
            mCurrentItem = Math.max(0, count() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Shows this item in the middle, without calling the listener. */
    public void setCurrentItem(int currentItem) {
        stopSettling();
        mScrollItems = 0;
        int n = count();
        mCurrentItem = n == 0 ? 0 : Math.max(0, Math.min(currentItem, n - 1));
        invalidate();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float itemHeight() {
        return mTextSizePx * mLineSpacingMultiplier;
    }

    /** The item index n rows away from the middle, or -1 when there is none (non-cyclic ends). */
    private int indexAt(int base, int n) {
        int count = count();
        if (count == 0) {
            return -1;
        }
        int index = base + n;
        if (mCyclic) {
            index %= count;
            return index < 0 ? index + count : index;
        }
        return index >= 0 && index < count ? index : -1;
    }

    private String textOf(int index) {
        Object item = mAdapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) Math.ceil(itemHeight() * mItemsVisibleCount) + getPaddingTop() + getPaddingBottom();
        float maxText = 0;
        for (int i = 0; i < count(); i++) {
            maxText = Math.max(maxText, mPaintCenter.measureText(textOf(i)));
        }
        int desiredWidth = (int) Math.ceil(maxText + mTextSizePx * 2) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int whole = (int) Math.floor(mScrollItems);
        float fraction = mScrollItems - whole;
        int base = mCurrentItem + whole;
        int half = mItemsVisibleCount / 2 + 1;
        for (int n = -half; n <= half; n++) {
            int index = indexAt(base, n);
            if (index < 0) {
                continue;
            }
            float rowCenter = centerY + (n - fraction) * itemHeight;
            boolean centre = Math.abs(rowCenter - centerY) < itemHeight / 2;
            Paint paint = centre ? mPaintCenter : mPaintOuter;
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(textOf(index), centerX, baseline, paint);
        }
        float top = centerY - itemHeight / 2;
        float bottom = centerY + itemHeight / 2;
        canvas.drawLine(0, top, getWidth(), top, mPaintDivider);
        canvas.drawLine(0, bottom, getWidth(), bottom, mPaintDivider);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettling();
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = mLastY - event.getY();
                mLastY = event.getY();
                mScrollItems = clampScroll(mScrollItems + dy / itemHeight());
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityItems = -mVelocityTracker.getYVelocity() / itemHeight();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // A fling carries on for about a third of a second's travel, then the wheel settles.
                float target = Math.round(clampScroll(mScrollItems + velocityItems * 0.3f));
                settleTo(target);
                return true;
            }
            default:
                return true;
        }
    }

    /** A non-cyclic wheel cannot be turned past its first or last item. */
    private float clampScroll(float scroll) {
        if (mCyclic) {
            return scroll;
        }
        return Math.max(-mCurrentItem, Math.min(count() - 1 - mCurrentItem, scroll));
    }

    private void settleTo(float target) {
        stopSettling();
        mSettleAnimator = ValueAnimator.ofFloat(mScrollItems, target);
        mSettleAnimator.setDuration(200);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollItems = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettleAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    mSettleAnimator = null;
                    finishScroll();
                }
            }
        });
        mSettleAnimator.start();
    }

    private void stopSettling() {
        if (mSettleAnimator != null) {
            ValueAnimator animator = mSettleAnimator;
            mSettleAnimator = null;
            animator.cancel();
            mScrollItems = Math.round(mScrollItems);
            finishScroll();
        }
    }

    /** Folds the settled scroll into the current item and tells the listener. */
    private void finishScroll() {
        int steps = Math.round(mScrollItems);
        mScrollItems = 0;
        if (steps == 0) {
            invalidate();
            return;
        }
        int index = indexAt(mCurrentItem, steps);
        if (index >= 0) {
            mCurrentItem = index;
        }
        invalidate();
        if (mListener != null) {
            mListener.onItemSelected(mCurrentItem);
        }
    }
}
