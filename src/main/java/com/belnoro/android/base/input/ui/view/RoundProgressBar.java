package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: a ring with the progress drawn as an arc from the start angle (degrees, 0 = three
 * o'clock, clockwise), and, when text is displayable, the percentage in the middle.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int roundColor = Color.parseColor("#E5E5E5");
    private int roundProgressColor = Color.parseColor("#FF4F4F");
    private int textColor = Color.parseColor("#FF4F4F");
    private float roundWidth;
    private float textSize;
    private int max = 100;
    private int progress = 0;
    private int startAngle = 0;
    private boolean textIsDisplayable = true;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        roundWidth = 3 * density;
        textSize = 11 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - roundWidth / 2f;
        if (radius <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);

        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(roundProgressColor);
        float sweep = max <= 0 ? 0 : 360f * progress / max;
        canvas.drawArc(oval, startAngle, sweep, false, paint);

        if (textIsDisplayable) {
            int percent = max <= 0 ? 0 : (int) (100L * progress / max);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            String text = percent + "%";
            float textWidth = paint.measureText(text);
            canvas.drawText(text, cx - textWidth / 2, cy + textSize / 3, paint);
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * A negative max is refused.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
        if (progress > max) {
            progress = max;
        }
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Progress is kept within 0..max; it may be set from any thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        postInvalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        postInvalidate();
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
        postInvalidate();
    }
}
