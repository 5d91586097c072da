/*
 * Shows a failure overlay made of a backdrop, a failure icon and a one-line caption, each placed
 * by a ViewLayout derived from one root layout. The constructor creates and adds the three
 * children in drawing order. onMeasure rescales the root layout to the size the parent offers and
 * then scales the child layouts from it. onLayout places each child from those layouts, so it
 * depends on the values the last onMeasure computed.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.framework.view.ViewLayout;

public class LoadFailureView extends ViewGroup {

    /**
     * Root layout that the three child layouts are created from; onMeasure rescales it before the
     * children.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0, ViewLayout.CW);
    /**
     * Each child layout serves one child view: backLayout for backView, failedLayout for
     * failedView and textLayout for textView.
     */
    private ViewLayout backLayout = standardLayout.createChildBaseH(435, 460, 750, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
    private ViewLayout failedLayout = standardLayout.createChildBaseH(180, 180, 880, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
    private ViewLayout textLayout = standardLayout.createChildBaseH(280, 60, 1050, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);

    private View backView;
    private ImageView failedView;
    private TextView textView;

    public LoadFailureView(Context context) {
        super(context);

        setBackgroundColor(getResources().getColor(R.color.trans));

        backView = new View(context);
        // Added first, so the backdrop is drawn beneath the icon and the caption that are added
        // after it.
        backView.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_loading));
        addView(backView);

        failedView = new ImageView(context);
        failedView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        failedView.setImageResource(R.mipmap.load_failed);
        addView(failedView);

        textView = new TextView(context);
        // Default caption; setText replaces it.
        textView.setText("发送失败");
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
        // Uses only the spec sizes, whatever their mode; the child layouts are scaled after the
        // root so they follow its new scale.
        standardLayout.scaleToBounds(widthSize, heightSize).scaleChildLayouts(failedLayout, backLayout, textLayout);
        backLayout.measureView(backView);
        failedLayout.measureView(failedView);
        textLayout.measureView(textView, 0, 0).saveMeasureSize(textView);
        // The view takes the scaled root layout's size as its own.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b arguments are not used; positions come only from the layouts scaled in
        // onMeasure.
        backLayout.layoutView(backView);
        failedLayout.layoutView(failedView);
        textLayout.layoutView(textView);
    }
}
