package org.velbevik.user.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One of the two sex choices on the register detail page: its text in a circle, outlined when not
 * chosen and filled when chosen. The page keeps the two exclusive through setChoice(boolean).
 */
public class CircleSexCheckView extends TextView {

    private static final int COLOR_CHOICE = Color.parseColor("#E0A100");
    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int TEXT_NORMAL = Color.parseColor("#666666");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean choice;

    public CircleSexCheckView(Context context) {
        this(context, null);
    }

    public CircleSexCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSexCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(TEXT_NORMAL);
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
        setTextColor(choice ? Color.WHITE : TEXT_NORMAL);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size > 0) {
            float stroke = Math.max(1f, size / 40f);
            paint.setStrokeWidth(stroke);
            paint.setColor(choice ? COLOR_CHOICE : COLOR_NORMAL);
            paint.setStyle(choice ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f - stroke / 2f, paint);
        }
        // The text goes over the circle.
        super.onDraw(canvas);
    }
}
