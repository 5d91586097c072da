/*
 * 话题条目圆角背景，包含一条可调位置的分隔线。A white rounded card with a 1-pixel grey outline that hosts one divider
 * view. The constructor builds the background with corner size 10 and adds the divider. The
 * measure pass scales the layouts to the measured size, measures the divider and replaces the
 * background when the scaled corner width differs from `cSize`. The divider's vertical offset
 * comes from `setSpPosition` and is applied at the next measure.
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

class TopicItemBGView extends ViewGroup {
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1060, 200, 1060, 200, 0, 0, ViewLayout.FILL);
    private ViewLayout spLayout = standardLayout.createChildLT(1060, 1, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.SH);
    private ViewLayout cLayout = standardLayout.createChildLT(10, 10, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * Holds the corner size of the current background; the constructor sets it to 10 before the
     * first measure compares against it.
     */
    private int cSize = -1;

    private int spPosition = 0;
    private int lineColor = 0xffe4e4e4;
    private int borderColor = 0xffdddddd;
    private View sp;
    public TopicItemBGView(Context context) {
        super(context);
        sp = new View(context);
        sp.setBackgroundColor(lineColor);
        addView(sp);
        cSize = 10;
        this.setBackgroundDrawable(getBGDrawable(cSize));
    }

    public void setSpPosition(int position) {
        // The new offset is only stored; it is copied into `spLayout` during `onMeasure`.
        spPosition = position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(width, height);
        spLayout.scaleToBounds(standardLayout);
        spLayout.measureView(sp);
        spLayout.topOffset = spPosition;
        cLayout.scaleToBounds(standardLayout);
        // Rebuilds the drawable only on a size change, so repeated measure passes at the same size
        // reuse the background.
        if(cLayout.width != cSize) {
            cSize = cLayout.width;
            this.setBackgroundDrawable(getBGDrawable(cSize));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the divider is a child, so it is the only view placed here.
        spLayout.layoutView(sp);
    }

    /**
     * Gives all eight radius entries the same value, which makes all four corners circular with
     * equal radii.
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

        // The inner rect is inset by `insert` (1) on each side, so the filled area between the
        // outer and inner outlines is a 1-pixel border.
        RoundRectShape borderShape = new RoundRectShape(getRad(size), new RectF(insert, insert, insert, insert), getRad(size));
        ShapeDrawable border = new ShapeDrawable(borderShape);
        border.getPaint().setColor(borderColor);
        border.getPaint().setStyle(Paint.Style.FILL);

        return new LayerDrawable(new Drawable[]{ fill, border });
    }
}
