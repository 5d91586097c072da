package com.belnoro.android.base.widget.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-verify bar: the user drags the block from the left end to the right end. Reaching the
 * end verifies (success), letting go before it fails and the block goes back to the start.
 * Until verified, {@link #isNeedSlide()} answers true while the bar is shown.
 */
public class SlidingView extends View {

    public interface OnVerifyListener {
        void success();

        void fail();
    }

    private static final String DEFAULT_TEXT = "向右滑动验证";

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint passedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private OnVerifyListener onVerifyListener;
    private String textContent = DEFAULT_TEXT;
    private float offset;
    private float downX;
    private boolean dragging;
    private boolean verified;

    public SlidingView(Context context) {
        this(context, null);
    }

    public SlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        passedPaint.setColor(Color.parseColor("#7AC23C"));
        blockPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnVerifyListener(OnVerifyListener listener) {
        this.onVerifyListener = listener;
    }

    public void setTextContent(String text) {
        this.textContent = text;
        invalidate();
    }

    /** True while the bar is shown and has not been slid to the end yet. */
    public boolean isNeedSlide() {
        return getVisibility() == VISIBLE && !verified;
    }

    /** Puts the block back at the start; the user has to slide again. */
    public void backZero() {
        offset = 0;
        dragging = false;
        verified = false;
        textContent = DEFAULT_TEXT;
        invalidate();
    }

    private float blockSize() {
        return getHeight();
    }

    private float maxOffset() {
        return Math.max(0, getWidth() - blockSize());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (verified || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the block starts a slide.
                if (event.getX() < offset || event.getX() > offset + blockSize()) {
                    return false;
                }
                dragging = true;
                downX = event.getX() - offset;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    offset = Math.min(maxOffset(), Math.max(0, event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                if (maxOffset() > 0 && offset >= maxOffset()) {
                    verified = true;
                    offset = maxOffset();
                    invalidate();
                    if (onVerifyListener != null) {
                        onVerifyListener.success();
                    }
                } else {
                    offset = 0;
                    invalidate();
                    if (onVerifyListener != null) {
                        onVerifyListener.fail();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        canvas.drawRect(rect, trackPaint);
        rect.set(0, 0, offset + blockSize(), h);
        canvas.drawRect(rect, passedPaint);
        if (textContent != null) {
            float y = h / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(textContent, getWidth() / 2f, y, textPaint);
        }
        rect.set(offset, 0, offset + blockSize(), h);
        canvas.drawRect(rect, blockPaint);
    }
}
