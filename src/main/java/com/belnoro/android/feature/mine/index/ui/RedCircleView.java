/*
 * A text view that paints a filled, anti-aliased red circle behind its text.
 */
package com.belnoro.android.feature.mine.index.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belnoro.android.feature.mine.R;

public class RedCircleView extends AppCompatTextView {

    private Paint mPaint;

    public RedCircleView(Context context) {
        super(context);
        initPaint();
    }

    public RedCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RedCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.new_red_color));
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn before super.onDraw so the text sits on top. The centre and radius
        // come from integer halves of the width, so in a 40x20 view the radius is 20 and the
        // circle extends past the top and bottom.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mPaint);
        super.onDraw(canvas);
    }
}
