/*
 * Draws either a grey ring or a filled amber disc with a white tick, depending on the choice flag.
 * setChoice toggles the flag and invalidates, so the next onDraw shows the other state. The
 * drawing fits the largest square inside the padding and is centred in the padded area.
 */
package org.velbevik.user.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round check box before the service protocol on the register page: an outlined circle,
 * filled with a check mark once chosen. Each setChoice() flips it.
 */
public class CircleCheckView extends View {

    private static final int COLOR_CHOICE = Color.parseColor("#E0A100");
    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean choice;

    public CircleCheckView(Context context) {
        this(context, null);
    }

    public CircleCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isChoice() {
        return choice;
    }

    /**
     * This is a toggle, not a setter: calling it twice returns to the starting state.
     */
    public void setChoice() {
        choice = !choice;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Takes the smaller padded side so the circle fits both ways; a 100x60 view with 10
        // padding all round gives a size of 40.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Nothing is drawn before layout gives the view a size, or when the padding uses up all
        // the space.
        if (size <= 0) {
            return;
        }
        // The stroke is a twelfth of the size but never below one pixel: size 40 gives about 3.33,
        // and size 6 gives 1.
        float stroke = Math.max(1f, size / 12f);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Pulling the radius in by half a stroke keeps the ring's outer edge inside the square:
        // 40/2 - 3.33/2 is about 18.3.
        float radius = size / 2f - stroke / 2f;
        paint.setStrokeWidth(stroke);
        if (choice) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_CHOICE);
            // The filled disc uses the full half-size because there is no outline that needs room.
            canvas.drawCircle(cx, cy, size / 2f, paint);
            // The check mark, white on the filled circle.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.WHITE);
            // The tick's points are fractions of the radius, so the mark scales with the view.
            canvas.drawLine(cx - radius * 0.45f, cy, cx - radius * 0.1f, cy + radius * 0.35f, paint);
            canvas.drawLine(cx - radius * 0.1f, cy + radius * 0.35f, cx + radius * 0.45f, cy - radius * 0.3f, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(COLOR_NORMAL);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
