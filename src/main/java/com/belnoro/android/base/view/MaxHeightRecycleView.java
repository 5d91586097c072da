/*
 * Bounds a RecyclerView's height at maxHeight by replacing the height spec before the normal
 * measure pass. A maxHeight of 0 or less keeps the parent's spec.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MaxHeightRecycleView extends androidx.recyclerview.widget.RecyclerView {
    public MaxHeightRecycleView(Context context) {
        super(context);
    }

    public MaxHeightRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A value of 0 or less leaves the parent's height spec unchanged.
     */
    private int maxHeight = 0;

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        invalidate();//重绘
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;
        // Replaces the parent's spec for any mode or size; with maxHeight 600, both EXACTLY 900
        // and AT_MOST 400 become AT_MOST 600.
        if (maxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            //这里heightSpec用AT_MOST类型，也就是wrap_content模式；不能用EXACTLY类型，否则就变为match_parent模式。而外面父view布局用的是EXACTLY类型，如果这里就被改为EXACTLY就会出现自定义View要求的最大高度无效
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
