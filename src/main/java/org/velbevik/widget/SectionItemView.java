/*
 * Shows one line of white title text, cut with an ellipsis, on a colored bar that is scaled from a
 * 640x44 design. On each measure pass the bar is scaled to the offered size, the title box and its
 * text size are scaled from it, and the title is measured. The gap between the title's measured
 * height and its scaled box height then becomes the bar's height offset, so the reported height
 * follows the real text height. onLayout only places the title in the box computed during
 * measuring.
 */
package org.velbevik.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;

public class SectionItemView extends ViewGroup {

    protected ViewLayout standardLayout = ViewLayout
            .createViewLayoutWithBoundsLT(640, 44, 640, 44, 0, 0,
                    ViewLayout.CW);
    /**
     * Title box is 600x28 at 20,8 inside the 640x44 design, and titleTextSize fills the whole box,
     * so the font height is the scaled 28 units.
     */
    protected ViewLayout titleLayout = standardLayout.createChildLT(600, 28,
            20, 8, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW);

    protected ViewLayout titleTextSize = titleLayout.createChildLT(600, 28, 0,
            0, ViewLayout.CW);
    protected TextView titleView;

    public SectionItemView(Context context) {
        super(context);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setMaxLines(1);
        titleView.setIncludeFontPadding(false);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView);

        setBackgroundColor(getResources().getColor(
                R.color.color_am990));
        titleView.setTextColor(0xffffffff);

    }

    public void setLabel(String label) {
        titleView.setText(label);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(width, height);

        // Clears the offset set at the end of the previous pass, so the title box is scaled from
        // the plain bar height and the offset is not added twice.
        standardLayout.heightOffset = 0;
        titleLayout.scaleToBounds(standardLayout);

        titleTextSize.scaleToBounds(titleLayout);
        // Pixels are used because titleTextSize.height is already a scaled pixel value, not a dp
        // or sp value.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.height);
        titleView
                .measure(titleLayout.getWidthMeasureSpec(),
                        titleLayout.getHeightMeasureSpec(0));
        // If the text measures 60 px high and the box is 56 px, the offset is 4. That 4 is copied
        // to the bar before its height is reported.
        titleLayout.heightOffset = titleView.getMeasuredHeight()
                - titleLayout.height;
        standardLayout.heightOffset = titleLayout.heightOffset;

        setMeasuredDimension(standardLayout.getWidth(),
                standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This relies on titleLayout being scaled in onMeasure, so a layout pass must follow a
        // measure pass.
        titleLayout.layoutView(titleView);
    }
}
