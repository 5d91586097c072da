/*
 * A rounded card background with a thin border and one movable 1-pixel divider line. The
 * constructor adds the divider and installs a background drawable with a corner size of 10. Each
 * measure pass scales the layouts to the given size and rebuilds the drawable only when the scaled
 * corner width differs from the cached `cSize`. The divider's top offset comes from
 * `setSpPosition` and only takes effect at the next measure.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;

import org.velbevik.framework.view.ViewLayout;

class TodayTopicItemBGView extends ViewGroup {
    /**
     * Used for both measuring and laying out the divider, so each measure pass must come before
     * layout.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1060, 200, 1060, 200, 0, 0, ViewLayout.FILL);
    private ViewLayout spLayout = standardLayout.createChildLT(1060, 1, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.SH);
    private ViewLayout cLayout = standardLayout.createChildLT(10, 10, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * The last corner size used for the background; compared in `onMeasure` so that a new drawable
     * is built only when the size changes.
     */
    private int cSize = -1;

    private int spPosition = 0;
    private int lineColor = 0xffe4e4e4;
    private int borderColor = 0xffdddddd;
    private View sp;
    public TodayTopicItemBGView(Context context) {
        super(context);
        sp = new View(context);
        sp.setBackgroundColor(lineColor);
        addView(sp);
        cSize = 10;
        this.setBackgroundDrawable(getBGDrawable(cSize));
    }

    public void setSpPosition(int position) {
        spPosition = position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(width, height);
        spLayout.scaleToBounds(standardLayout);
        spLayout.measureView(sp);
        // Set after `measureView` so that `spPosition` is applied when `onLayout` places the
        // divider.
        spLayout.topOffset = spPosition;
        cLayout.scaleToBounds(standardLayout);
        if(cLayout.width != cSize) {
            cSize = cLayout.width;
            this.setBackgroundDrawable(getBGDrawable(cSize));
        }
        // The spec sizes are taken as they are, whatever the spec mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        spLayout.layoutView(sp);
    }

    /**
     * `RoundRectShape` expects eight radii, an x and y pair for each of the four corners, so size
     * 10 gives eight 10s and equal circular corners.
     */
    private float[] getRad(float size) {
        float[] r = new float[8];
        for(int i = 0; i < 8; i++) {
            r[i] = size;
        }
        return r;
    }

    private Drawable getBGDrawable(int size) {
        float insert = 1;
        RoundRectShape fillShape = new RoundRectShape(getRad(size), null, null);
        ShapeDrawable fill = new ShapeDrawable(fillShape);
        fill.getPaint().setColor(0xffffffff);
        fill.getPaint().setStyle(Paint.Style.FILL);

        // The outer radii match the fill, and the inner rect is inset 1 on every side with the
        // same radii, so this filled shape is a 1-pixel ring that follows the rounded edge.
        RoundRectShape borderShape = new RoundRectShape(getRad(size), new RectF(insert, insert, insert, insert), getRad(size));
        ShapeDrawable border = new ShapeDrawable(borderShape);
        border.getPaint().setColor(borderColor);
        border.getPaint().setStyle(Paint.Style.FILL);

        // The border is the later layer, so it is drawn over the white fill.
        return new LayerDrawable(new Drawable[]{ fill, border });
    }
}
