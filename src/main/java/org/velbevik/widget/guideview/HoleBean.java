package org.velbevik.widget.guideview;

import android.graphics.RectF;
import android.view.View;

/**
 * A view that the guide leaves uncovered, and the shape of its hole: {@link #TYPE_CIRCLE},
 * {@link #TYPE_RECTANGLE} or {@link #TYPE_OVAL}.
 */
public class HoleBean {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_RECTANGLE = 1;
    public static final int TYPE_OVAL = 2;

    private final View view;
    private final int type;

    public HoleBean(View view, int type) {
        this.view = view;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The view's bounds on the screen. */
    public RectF getRectF() {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
