/*
 * Caps a ConstraintLayout's height at maxHeight by narrowing the height spec before the normal
 * measure pass. A maxHeight of 0 or less leaves measuring unchanged.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MaxHeightConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout {
    public MaxHeightConstraintLayout(Context context) {
        super(context);
    }

    public MaxHeightConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A value of 0 or less means no cap.
     */
    private int maxHeight = 0;

    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Applies the cap when the parent sets no limit or offers more than the cap: with
        // maxHeight 600, EXACTLY 900 becomes AT_MOST 600, while AT_MOST 400 is kept.
        if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
