/*
 * Draws a one-line section header: a white, end-ellipsized TextView on a colored background, sized
 * from a 640x44 reference layout with the title slot at 600x28, offset 20,8. onMeasure scales the
 * layouts to the given spec, derives the text size from the scaled slot, and lets the title's
 * measured height adjust the row height; onLayout then places the title in its slot. Subclasses
 * replace the three protected layouts to change this geometry.
 */
package org.velbevik.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;

public class SectionItemView extends ViewGroup {
    protected ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 44, 640, 44, 0, 0, ViewLayout.CW);

    protected ViewLayout titleLayout = standardLayout.createChildLT(600, 28, 20, 8, ViewLayout.LTR | ViewLayout.SLTR
            | ViewLayout.CW);
    protected ViewLayout titleTextSize = titleLayout.createChildLT(600, 28, 0, 0, ViewLayout.CW);

    protected TextView titleView;

    public SectionItemView(Context context) {
        super(context);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER | Gravity.LEFT);
        titleView.setMaxLines(1);
        titleView.setIncludeFontPadding(false);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView);

        setBackgroundColor(getResources().getColor(R.color.color_am990));
        titleView.setTextColor(Color.WHITE);
    }

    public void setLabel(String label) {
        titleView.setText(label);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(specWidth, specHeight);
        // Cleared before scaling; it is reassigned from the title's measured height a few steps
        // later in this same pass.
        standardLayout.heightOffset = 0;

        titleLayout.scaleToBounds(standardLayout);
        titleTextSize.scaleToBounds(titleLayout);
        // The text size in pixels is the scaled height of titleTextSize, so the font follows the
        // slot rather than a fixed sp value.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.height);
        titleView.measure(titleLayout.getWidthMeasureSpec(), titleLayout.getHeightMeasureSpec(0));
        // The gap between the title's measured height and its slot is stored on both layouts
        // before the final size is read from standardLayout.
        titleLayout.heightOffset = titleView.getMeasuredHeight() - titleLayout.height;
        standardLayout.heightOffset = titleLayout.heightOffset;

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        titleLayout.layoutView(titleView);
    }
}
