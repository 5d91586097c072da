/*
 * Paints a translucent black rectangle over the whole view, then erases each hole's shape with a
 * CLEAR paint. Each hole's bounds are taken from its view's screen position at draw time and
 * shifted by this view's own screen position, so the holes follow their views on every redraw.
 */
package org.velbevik.widget.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A dimmed cover over the screen with a clear hole over each view handed in with
 * {@link #setDate(List)}, so the guide points at them.
 */
public class GuideView extends View {

    private final Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<HoleBean> holes = new ArrayList<>();

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The offscreen software layer lets the CLEAR paint erase the cover's own pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        coverPaint.setColor(Color.parseColor("#99000000"));
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setDate(List<HoleBean> holes) {
        // Null becomes an empty list, which leaves the cover with no holes.
        this.holes = holes == null ? new ArrayList<HoleBean>() : holes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), coverPaint);
        int[] location = new int[2];
        getLocationOnScreen(location);
        for (HoleBean hole : holes) {
            RectF rect = hole.getRectF();
            // Converts screen coordinates to this view's coordinates: a view at screen (100, 300)
            // under a cover at (0, 75) gets its hole at (100, 225).
            rect.offset(-location[0], -location[1]);
            if (hole.getType() == HoleBean.TYPE_CIRCLE) {
                // The circle uses the larger side as its diameter, so it covers the whole view.
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, holePaint);
            } else if (hole.getType() == HoleBean.TYPE_OVAL) {
                canvas.drawOval(rect, holePaint);
            } else {
                canvas.drawRect(rect, holePaint);
            }
        }
    }
}
