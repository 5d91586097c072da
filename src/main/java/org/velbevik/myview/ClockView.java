/*
 * Shows a clock icon with a single line of time text and can hide itself completely.
 * setIconVisible toggles the whole view and sets the text only when showing it. onMeasure scales
 * the 100 by 100 standard layout and its two child layouts to the given bounds, sets the text size
 * and measures both children, and onLayout places them on every pass.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

/**
 * 时钟图标
 */
public class ClockView extends ViewGroup {

    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
            100, 100, 100, 100,
            0, 0, ViewLayout.CW
    );
    private ViewLayout timeLayout = standardLayout.createChildBaseH(
            100, 36, 15,
            0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
    );
    private ViewLayout iconLayout = standardLayout.createChildBaseH(
            45, 45, 55,
            0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
    );

    private ImageView iconImageView;
    private TextView timeTextView;

    public ClockView(Context context) {
        super(context);

        iconImageView = new ImageView(context);
        iconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconImageView.setImageResource(R.mipmap.icon_clock_red);
        this.addView(iconImageView);

        timeTextView = new TextView(context);
        timeTextView.setGravity(Gravity.CENTER_VERTICAL);
        timeTextView.setSingleLine();
        timeTextView.setTextColor(getResources().getColor(R.color.time_text));
        timeTextView.setIncludeFontPadding(false);
        timeTextView.setEllipsize(TextUtils.TruncateAt.END);
        this.addView(timeTextView);
    }

    /**
     * Changes the visibility of the whole view, not just the icon. A null time shows as empty
     * text, and when hiding, timeString is ignored and the old text stays.
     */
    public void setIconVisible(boolean isVisible, String timeString) {
        if (isVisible) {
            this.setVisibility(View.VISIBLE);
            timeTextView.setText(null == timeString ? "" : timeString);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(width, height).scaleChildLayouts(
                timeLayout, iconLayout
        );
        // A bare float size is in sp, read again from the size manager with argument 6 on each
        // measure pass.
        timeTextView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
        iconLayout.measureView(iconImageView);
        timeLayout.measureView(timeTextView);

        // The size comes from the scaled standard layout, not from the text length, so a time too
        // long for its row is cut with an ellipsis.
        this.setMeasuredDimension(
                standardLayout.getWidth(),
                standardLayout.getHeight()
        );

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        iconLayout.layoutView(iconImageView);
        timeLayout.layoutView(timeTextView);
    }
}
