/*
 * Custom View that fills a circle in a colour that can be changed at runtime. setColor updates the
 * single Paint and invalidates the view, so onDraw repaints with the new colour.
 */
package org.velbevik.liveroom.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WhiteCircleView extends View {

    private Paint mPaint;

    /**
     * Field initialisers run before the constructor bodies call initPaint, so this is the colour
     * used until setColor is called.
     */
    private int mColor = -1;

    public WhiteCircleView(Context context) {
        super(context);
        initPaint();
    }


    public WhiteCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public WhiteCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
    }

    public void setColor(int color){
        this.mColor = color;
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Radius and centre are integer halves of the width; when the view is shorter than it is
        // wide, the circle is cut off at the top and bottom.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mPaint);
    }
}
