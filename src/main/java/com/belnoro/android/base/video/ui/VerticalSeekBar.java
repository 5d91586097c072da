package com.belnoro.android.base.video.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawn vertical slider with no touch handling. The track is drawn down the middle third of the
 * width. The filled part and a round thumb rise from the bottom according to progress.
 */
public class VerticalSeekBar extends View {
    /**
     * Read as a percentage, because onDraw divides it by 100. Values outside 0 to 100 are not
     * rejected here; their y is clamped instead.
     */
    private int progress;
    private Paint backPaint;
    private Paint progressPaint;


    public VerticalSeekBar(Context context) {
        super(context);
        init();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(Color.parseColor("#64ffffff"));
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#ffffff"));

    }

    /**
     * Only stores the value and calls invalidate, so the change shows on the next onDraw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(getWidth() / 3, 0, getWidth() * 2 / 3, getHeight(), backPaint);
        // top of the filled part, clamped so the thumb circle stays inside the view
        int y = (int) (getHeight()*(1-progress/100.0f));
        // The clamp keeps y between width/2 and height - width/2. For example, with width 20,
        // height 200 and progress 30, y = 200 * 0.7 = 140, which stays as is. Progress 0 gives y =
        // 200, clamped to 190, and progress 100 gives 0, clamped to 10.
        if (y > getHeight()-getWidth() / 2) {
            y = getHeight()-getWidth() / 2;
        } else if (y < getWidth() / 2) {
            y = getWidth() / 2;
        }
        canvas.drawRect(getWidth() / 3, y, getWidth() * 2 / 3, getHeight(), progressPaint);
        // The thumb's radius is half the width, so the clamp above keeps the whole circle inside
        // the view.
        canvas.drawCircle(getWidth() / 2, y, getWidth() / 2, progressPaint);

    }
}
