/*
 * Shows a draggable floating image that also works as a button. It is visible only while the page
 * flag is true and the schema is non-empty, so setSchema and setPageVisible may be called in
 * either order. Dragging keeps the view within the screen width and between a fixed top inset and
 * the parent's bottom, and a press shorter than CLICK_THRESHOLD fires a click.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belnoro.android.base.R;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;

public class ActivityEnterView extends AImageView {
    private float dX, dY;
    private long startTime;
    /**
     * Milliseconds between down and up below which the gesture counts as a click, however far the
     * finger moved.
     */
    private final long CLICK_THRESHOLD = 200;

    private boolean isVisible;
    private String schema;

    public ActivityEnterView(Context context) {
        super(context);
        init();
    }

    public ActivityEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActivityEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setSchema(String schema) {
        this.schema = schema;
        if (isVisible && !TextUtils.isEmpty(schema)) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setPageVisible(boolean visible) {
        this.isVisible = visible;
        if (isVisible && !TextUtils.isEmpty(schema)) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void init() {

        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startTime = System.currentTimeMillis();
                // Stores the gap between the view's edge and the finger so the grab point stays
                // under it: view top 300 and finger 350 give dY -50, so a move to 420 places the
                // top at 370.
                dY = v.getY() - event.getRawY();
                dX = v.getX() - event.getRawX();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float newY = getBoundedY(v, event.getRawY() + dY);
                float newX = getBoundedX(v, event.getRawX() + dX);
                v.setY(newY);
                v.setX(newX);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (System.currentTimeMillis() - startTime < CLICK_THRESHOLD)
                    v.performClick();
                return true;
            } else {
                return false;
            }
        });
    }

    private float getBoundedX(View v, float newX) {
        // The right limit uses the screen width rather than the parent's: a 1080 screen and a
        // 120-wide view allow x from 0 to 960.
        float parentWidth = ScreenSize.width;
        float childWidth = v.getWidth();
        return Math.max(0, Math.min(newX, parentWidth - childWidth));
    }


    private float getBoundedY(View v, float newY) {
        float parentHeight = ((View) v.getParent()).getHeight();
        float childHeight = v.getHeight();
        // The top inset is applied by the outer max, so it wins when the parent is shorter than
        // the inset plus the view's height.
        return Math.max(getContext().getResources().getDimension(R.dimen.x_90_00), Math.min(newY, parentHeight - childHeight));
    }

}
