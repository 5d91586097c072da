/*
 * Custom View that fills a circle in one fixed colour. Every constructor builds the Paint once, so
 * onDraw allocates nothing.
 */
package org.velbevik.h5.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class OrangeCircleView extends View {

    private Paint mPaint;

    public OrangeCircleView(Context context) {
        super(context);
        initPaint();
    }


    public OrangeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public OrangeCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#fec100"));
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre and radius are integer halves of the width: a view 41 pixels wide draws radius 20
        // centred at x 20. If the view is shorter than it is wide, the circle is cut off at the
        // top and bottom.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mPaint);
    }
}
