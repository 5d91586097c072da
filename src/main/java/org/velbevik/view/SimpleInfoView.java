/*
 * Shows one row with a state strip of view and reply counters on the left and a time label on the
 * right, sized through ViewLayout objects built for a 640x40 reference. Measuring takes two
 * passes: the layouts are scaled to the parent's size, the time label is measured at text size 6,
 * and its measured height then becomes the row height that both child layouts are rescaled to.
 * onLayout places both children with those layouts, so it depends on onMeasure having run first.
 */
package org.velbevik.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class SimpleInfoView extends ViewGroup {
    /**
     * Both child layouts are created from this one and are rescaled from it, so it must be scaled
     * before them in each pass.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 40, 640, 40, 0, 0, ViewLayout.CW);
    private ViewLayout stateLayout = standardLayout.createChildBaseV(640, 40, 0, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout timeLayout = standardLayout.createChildBaseV(640, 40, 0, 0.5f, -0.5f, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CH);
    public StateView stateView;
    public TextView timeView;
    public int textSizeSet = Integer.MIN_VALUE;

    public SimpleInfoView(Context context) {
        super(context);
        this.stateView = new StateView(context);
        this.stateView.setViewTypes(StateView.STATE_TYPE_VIEW, StateView.STATE_TYPE_REPLY);
        this.addView(this.stateView);
        this.timeView = new TextView(context);
        this.timeView.setIncludeFontPadding(false);
        this.timeView.setLineSpacing(0, 1.0f);
        this.timeView.setTextColor(context.getResources().getColor(R.color.color_text_brief));
        this.addView(this.timeView);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The offset is cleared so a value left from an earlier measure pass does not carry into
        // this one.
        this.standardLayout.heightOffset = 0;
        this.standardLayout.scaleToBounds(widthSize, heightSize);
        this.stateLayout.scaleToBounds(this.standardLayout);
        this.timeLayout.scaleToBounds(this.standardLayout);
        this.timeView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
        this.timeView.measure(this.timeLayout.getWidthMeasureSpec(0), this.timeLayout.getHeightMeasureSpec(0));
        // The time label's measured height replaces the reference height of 40, and both children
        // are then rescaled so they fit the real row height.
        this.standardLayout.setRealHeight(this.timeView.getMeasuredHeight());
        this.stateLayout.scaleToBounds(this.standardLayout);
        this.timeLayout.scaleToBounds(this.standardLayout);
        this.stateLayout.setRealHeight(this.standardLayout.getHeight());
        this.stateLayout.measureView(this.stateView);
        this.timeLayout.setRealSize(this.timeView.getMeasuredWidth(), this.timeView.getMeasuredHeight());

        // Padding is added to the height only; the width is the scaled layout width.
        this.setMeasuredDimension(this.standardLayout.getWidth(), this.standardLayout.getHeight() + getPaddingTop() + getPaddingBottom());
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.stateLayout.layoutView(this.stateView, getPaddingLeft(), getPaddingTop());
        // Padding-right is passed negated here because the time layout is anchored to the right
        // edge.
        this.timeLayout.layoutView(this.timeView, -getPaddingRight(), getPaddingTop());
    }

}
