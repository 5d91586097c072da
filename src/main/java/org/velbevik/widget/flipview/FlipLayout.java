package org.velbevik.widget.flipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The older home page's live tab face, written from its callers: its children are the faces, one
 * shown at a time; setFront shows the first, toggleDown flips down to the next (around the x axis).
 */
public class FlipLayout extends FrameLayout {

    private int mShown;

    public FlipLayout(Context context) {
        super(context);
    }

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFront() {
        show(0);
    }

    public void toggleDown() {
        if (getChildCount() > 1) {
            show((mShown + 1) % getChildCount());
            setRotationX(-90f);
            animate().rotationX(0f).setDuration(300).start();
        }
    }

    private void show(int index) {
        mShown = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }
}
