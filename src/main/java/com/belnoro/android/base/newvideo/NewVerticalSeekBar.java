/*
 * Draws a vertical slider: a faint track in the middle third of the width, a solid fill from the
 * bottom up to the progress level, and a round thumb at the top of the fill. Progress is a
 * percentage set through setProgress, which triggers a redraw.
 */
package com.belnoro.android.base.newvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NewVerticalSeekBar extends View {

    private Paint backPaint, progressPaint;
    /**
     * Percent: 0 is the bottom and 100 the top. It is not clamped when set, but the drawn position
     * is clamped in onDraw.
     */
    private int progress;

    public NewVerticalSeekBar(Context context) {
        super(context);
        init();
    }

    public NewVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NewVerticalSeekBar(Context context, AttributeSet attrs) {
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

    public void setProgress(int progress){
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width (integer division before the float conversion), so the thumb circle spans
        // the full view width.
        float backRadius = getWidth() / 2;
        //画背景
        canvas.drawRect(getWidth() / 3, 0, getWidth() * 2 / 3, getHeight(), backPaint);
        //获取当前进度的y坐标
        int currY = (int) (getHeight() * (1 - progress / 100f));
        // Keeps the thumb fully inside the view. Example: height 200, width 20, radius 10:
        // progress 30 gives 140 and is kept; progress 0 gives 200 and is clamped to 190.
        if(currY > getHeight() - backRadius){
            currY = (int) (getHeight() - backRadius);
        } else if(currY < backRadius){
            currY = (int) backRadius;
        }
        //画进度
        canvas.drawRect(getWidth() / 3, currY, getWidth() * 2 / 3, getHeight(), progressPaint);
        canvas.drawCircle(getWidth() / 2, currY, backRadius, progressPaint);
    }
}
