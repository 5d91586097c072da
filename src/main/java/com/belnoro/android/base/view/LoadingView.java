/*
 * Shows a sending overlay made of a backdrop, an indeterminate ProgressBar and a one-line caption,
 * each placed by a ViewLayout derived from one root layout. The constructor creates the three
 * children in drawing order. onMeasure rescales the root to the parent's offered size and then
 * scales the child layouts from it. onLayout places each child from those layouts, so it depends
 * on the last measure pass.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.framework.view.ViewLayout;

public class LoadingView extends ViewGroup {

    /**
     * Root layout that the child layouts come from; each child layout is scaled again whenever
     * this one is rescaled.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0, ViewLayout.CW);
    /**
     * Each child layout is paired with one view: backLayout with backView, progressLayout with
     * progressBar and textLayout with textView.
     */
    private ViewLayout backLayout = standardLayout.createChildBaseH(435, 460, 750, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
    private ViewLayout progressLayout = standardLayout.createChildBaseH(160, 160, 860, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
    private ViewLayout textLayout = standardLayout.createChildBaseH(280, 60, 1050, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);

    private View backView;
    private ProgressBar progressBar;
    private TextView textView;

    public LoadingView(Context context) {
        super(context);

        setBackgroundColor(getResources().getColor(R.color.trans));

        backView = new View(context);
        // Added before the other children, so it is drawn behind the spinner and the caption.
        backView.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_loading));
        addView(backView);

        progressBar = new ProgressBar(context);
        addView(progressBar);

        textView = new TextView(context);
        // Default caption shown while loading; setText replaces it.
        textView.setText("发送中...");
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTextColor(getResources().getColor(R.color.white));
        addView(textView);
    }

    public void setText(String str) {
        textView.setText(str);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only the spec sizes are used, whatever their mode; the order in which the child layouts
        // are listed does not matter, since each child is measured from its own layout.
        standardLayout.scaleToBounds(widthSize, heightSize).scaleChildLayouts(textLayout, backLayout, progressLayout);
        backLayout.measureView(backView);
        progressLayout.measureView(progressBar);
        textLayout.measureView(textView, 0, 0).saveMeasureSize(textView);
        // The overlay takes the scaled root layout's size as its own.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The layout bounds passed in are ignored; each child is placed from the layouts scaled in
        // onMeasure.
        textLayout.layoutView(textView);
        backLayout.layoutView(backView);
        progressLayout.layoutView(progressBar);
    }
}
