/*
 * Draws rows of adapter text around a centre row, all shifted by scrollingOffset, the pixel shift
 * of the current item from that row. GestureDetector callbacks pass drag distances to doScroll or
 * start a Scroller fling. The flingStep and scrollStep runnables run on animation frames and pass
 * the scroller's per-frame change to doScroll. doScroll turns each whole item height of offset
 * into a change of currentItem through setCurrentItem, which tells the changing listeners. settle
 * then animates the rest of the offset to zero, or to one item height so the neighbouring item
 * comes in. Scrolling listeners hear a start at the first drag or fling, and a finish once a
 * settle ends with no offset left.
 */
package com.belnoro.android.base.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.belnoro.android.base.darkMode.DarkModeBean;
import com.belnoro.android.base.darkMode.DarkModeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the items of a {@link WheelAdapter} roll past a centre row, the item in
 * that row is the current one. Dragging rolls the wheel, a fling keeps it rolling, and on release
 * it settles on the nearest item. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_TEXT_SIZE = 24;
    /**
     * Length of the settle animation in milliseconds.
     */
    private static final int SETTLE_DURATION = 300;

    /** Item text size in pixels; callers set it before the wheel is laid out. */
    public int TEXT_SIZE = DEFAULT_TEXT_SIZE;

    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic;

    private int itemsColor = 0xFF999999;
    private int valueColor = 0xFF333333;
    private int lineColor = 0x33000000;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Pixels the current item sits below the centre row (negative means above). After doScroll it
     * is under one item height, or at most half an item past a non-cyclic end.
     */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    /**
     * Last scroller Y seen by the step runnables. Each frame scrolls by the change since that
     * value, and it is reset to 0 before each new fling or settle.
     */
    private int lastScrollY;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean running = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            // settle runs the scroller from 0 towards offset, so the deltas, summed, remove that
            // offset from scrollingOffset.
            int delta = lastScrollY - y;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (running && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (scrollingOffset != 0) {
                settle();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch during a fling or settle stops it so the finger takes over.
                // isScrollingPerformed stays true, so listeners get no extra finish and start.
                if (isScrollingPerformed) {
                    scroller.forceFinished(true);
                    removeCallbacks(scrollStep);
                    removeCallbacks(flingStep);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old position minus the new one, so its negation is positive for
                // a downward drag, which is doScroll's down direction.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                int itemHeight = getItemHeight();
                int count = adapter == null ? 0 : adapter.getItemsCount();
                // Scroller Y grows as the items move up towards the last one. Example: 10 items,
                // current item 3, height 40, offset 0 gives maxY 240 and minY -120. A cyclic wheel
                // gets the whole int range.
                int maxY = isCyclic ? 0x7FFFFFFF : (count - 1 - currentItem) * itemHeight + scrollingOffset;
                int minY = isCyclic ? -maxY : -currentItem * itemHeight + scrollingOffset;
                // The scroller runs in "distance moved up" units, so the velocity is turned round.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, Math.min(minY, 0), Math.max(maxY, 0));
                removeCallbacks(scrollStep);
                // scrollStep is removed first so a settle and a fling never drive the wheel
                // together.
                postOnAnimation(flingStep);
                return true;
            }
        });
        // With long press on, a held finger would stop GestureDetector from reporting later moves
        // to onScroll.
        gestureDetector.setIsLongpressEnabled(false);
        // Divider lines one density-independent pixel thick.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /** The fling moves the items up for a positive distance, so the step is turned round. */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            boolean running = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                // Scroller Y counts upward movement, so the delta is negated for doScroll. A fling
                // always ends in settle, which calls finishScrolling at once when the offset is
                // already 0.
                doScroll(-delta);
            }
            if (running && !scroller.isFinished()) {
                postOnAnimation(this);
            } else {
                settle();
            }
        }
    };

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter adapter pulls currentItem back to its last item (0 for an empty one) without
        // telling the changing listeners.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        // The offset is dropped so the new items start centred.
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        // At least one row is shown.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Example: 12 items, index -1 becomes 11 and index 13 becomes 1. A non-cyclic wheel
            // ignores out-of-range indices instead.
            index = ((index % count) + count) % count;
        }
        // Listeners hear only real changes, with the old and the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    /** Colours the current item and the other items after the current skin. */
    public void darkModeUI() {
        DarkModeBean skin = DarkModeManager.getInstance().currentSkin;
        // With no skin the colours stay as they are.
        if (skin == null) {
            return;
        }
        valueColor = skin.getTitleColor();
        itemsColor = skin.getSubTitleColor();
        invalidate();
    }

    private int getItemHeight() {
        textPaint.setTextSize(TEXT_SIZE);
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        // Twice the text height, and never 0, because doScroll and onDraw divide by it.
        return Math.max(1, (metrics.descent - metrics.ascent) * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(TEXT_SIZE);
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        // Leaves room for twice the adapter's longest text, counted in widths of "0".
        int contentWidth = (int) Math.ceil(textPaint.measureText("0") * Math.max(maxLength, 1) * 2);
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int contentHeight = getItemHeight() * visibleItems;
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private String itemText(int index) {
        if (adapter == null) {
            return null;
        }
        int count = adapter.getItemsCount();
        if (count == 0) {
            return null;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return null;
            }
            // Wraps the same way setCurrentItem does, so a cyclic wheel shows the last items above
            // the first.
            index = ((index % count) + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // These metrics use TEXT_SIZE because getItemHeight has just set it on the paint.
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        textPaint.setTextAlign(Paint.Align.CENTER);

        // One row more than half is drawn on each side so rows rolling in are not blank. For 5
        // visible items, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = itemText(currentItem + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            // 0 at the centre row, 1 at half + 0.5 items away. With half 3 and height 40, a row
            // 140 px off has distance 1 and is fully transparent.
            float distance = Math.abs(y - centerY) / (itemHeight * (half + 0.5f));
            if (i == 0) {
                textPaint.setColor(valueColor);
            } else {
                // Items fade as they roll away from the centre row.
                int alpha = (int) (Color.alpha(itemsColor) * Math.max(0f, 1f - distance));
                // Only the top byte (alpha) is replaced; the colour's RGB stays.
                textPaint.setColor((itemsColor & 0x00FFFFFF) | (alpha << 24));
            }
            canvas.drawText(text, centerX, y + baselineShift, textPaint);
        }

        linePaint.setColor(lineColor);
        // The two lines frame the centre row, one item height tall.
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            // A disabled wheel or one without an adapter still takes the touch, so it does not
            // pass through.
            return true;
        }
        // A drag released with no fling settles here. After a fling onFling returned true, and
        // flingStep settles the wheel itself.
        if (!gestureDetector.onTouchEvent(event)
                && (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            settle();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a parent such as a scroll view from taking the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void startScrolling() {
        // Listeners hear one start per scroll sequence, not one per move.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /** Rolls the items down by delta pixels (up for a negative delta). */
    private void doScroll(int delta) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int count = adapter.getItemsCount();
        scrollingOffset += delta;
        // Whole items in the offset, truncated toward zero. Example: height 40 and offset 95 give
        // steps 2, pos currentItem - 2 and an offset of 15 left.
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // Non-cyclic top end: stop at item 0 and allow at most half an item of overshoot past
            // it.
            steps = currentItem;
            pos = 0;
            scrollingOffset = Math.min(scrollingOffset, steps * itemHeight + itemHeight / 2);
        } else if (pos >= count) {
            // Non-cyclic bottom end: stop at the last item with the same half-item limit.
            steps = currentItem - count + 1;
            pos = count - 1;
            scrollingOffset = Math.max(scrollingOffset, steps * itemHeight - itemHeight / 2);
        }
        scrollingOffset -= steps * itemHeight;
        if (pos != currentItem) {
            // setCurrentItem notifies the listeners and redraws.
            setCurrentItem(pos);
        } else {
            invalidate();
        }
    }

    /** Rolls the nearest item into the centre row. */
    private void settle() {
        removeCallbacks(scrollStep);
        removeCallbacks(flingStep);
        int itemHeight = getItemHeight();
        int offset = scrollingOffset;
        // Example: height 40 and offset 30 make offset -10. The animation adds 10, doScroll then
        // moves one item up the list and leaves an offset of 0.
        if (Math.abs(offset) > itemHeight / 2) {
            offset += offset > 0 ? -itemHeight : itemHeight;
            // At a non-cyclic end there is no next item, so the wheel rolls back over the whole
            // offset instead.
            boolean canMove = isCyclic || (scrollingOffset > 0 ? currentItem > 0
                    : adapter != null && currentItem < adapter.getItemsCount() - 1);
            if (!canMove) {
                offset = scrollingOffset;
            }
        }
        if (offset == 0) {
            finishScrolling();
            return;
        }
        lastScrollY = 0;
        scroller.forceFinished(true);
        // The scroller goes from 0 to offset; scrollStep turns each frame's change into a doScroll
        // call.
        scroller.startScroll(0, 0, 0, offset, SETTLE_DURATION);
        postOnAnimation(scrollStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending frames are dropped so no animation step runs after the wheel leaves the window.
        removeCallbacks(scrollStep);
        removeCallbacks(flingStep);
        scroller.forceFinished(true);
        super.onDetachedFromWindow();
    }
}
