/*
 * Item row of an icon with a title line and a description line below it, all placed from one
 * reference layout that is rescaled to the size offered by the parent on every measure pass.
 * onMeasure scales the parent layout first, then each child layout against it, sets text sizes
 * from the scaled heights and measures the views. onLayout only places the views at the positions
 * those layouts then hold, so it depends on a prior measure.
 */
package org.velbevik.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;

public class BadgeItemView extends ViewGroup {
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 130, 640, 130, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout iconLayout = this.standardLayout.createChildLT(48, 48, 32, 24, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout titleLayout = this.standardLayout.createChildLT(520, 32, 100, 24, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout descriptionLayout = this.standardLayout.createChildLT(520, 28, 100, 72, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    public ImageView iconView;
    public TextView titleView;
    public TextView descriptionView;

    public BadgeItemView(Context context) {
        super(context);
        this.iconView = new ImageView(context);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(this.iconView);

        this.titleView = new TextView(context);
        this.titleView.setIncludeFontPadding(false);
        this.titleView.setTextColor(context.getResources().getColor(R.color.color_text_title));
        this.titleView.setLineSpacing(0.0F, 1.0F);
        addView(this.titleView);

        this.descriptionView = new TextView(context);
        this.descriptionView.setIncludeFontPadding(false);
        this.descriptionView.setTextColor(context.getResources().getColor(R.color.color_text_brief));
        this.descriptionView.setLineSpacing(0.0F, 1.0F);
        addView(this.descriptionView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        this.standardLayout.heightOffset = 0;
        this.standardLayout.scaleToBounds(width, height);

        // Each child scales against standardLayout, so these calls must follow its scaleToBounds
        // call.
        this.iconLayout.scaleToBounds(this.standardLayout);
        this.titleLayout.scaleToBounds(this.standardLayout);
        this.descriptionLayout.scaleToBounds(this.standardLayout);

        this.iconLayout.measureView(this.iconView);

        // The text size in pixels equals the scaled line height; at a 320px width the
        // title becomes 16px.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleLayout.height);
        this.titleView.measure(this.titleLayout.getWidthMeasureSpec(0), this.titleLayout.getHeightMeasureSpec(0));
        // The title view's measured height is stored back in its layout, since the rendered text
        // can differ from the scaled slot height.
        this.titleLayout.setRealHeight(this.titleView.getMeasuredHeight());

        this.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.descriptionLayout.height);
        this.descriptionView.measure(this.descriptionLayout.getWidthMeasureSpec(0), this.descriptionLayout.getHeightMeasureSpec(0));
        this.descriptionLayout.setRealHeight(this.descriptionView.getMeasuredHeight());

        // The view's size comes from the scaled standard layout, not straight from the measure
        // specs.
        setMeasuredDimension(this.standardLayout.getWidth(), this.standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // l, t, r and b are unused; positions come from the child layouts scaled in onMeasure.
        this.iconLayout.layoutView(this.iconView);
        this.titleLayout.layoutView(this.titleView);
        this.descriptionLayout.layoutView(this.descriptionView);
    }
}
