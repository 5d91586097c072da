/*
 * Draws a card background for one item: a white rounded rectangle with a 1-pixel border, plus one
 * child view `sp` filled with `lineColor`. The corner radius comes from `cLayout` after it is
 * scaled to the view's bounds, and the background drawable is rebuilt only when that radius
 * changes. `setSpPosition` sets the value copied into `spLayout.topOffset` during `onMeasure`. It
 * does not request layout itself, so the new position shows only after the next measure pass.
 */
package org.velbevik.widget;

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

class SearchSendTopicItemBGView extends ViewGroup {

    /**
     * Root layout; `spLayout` and `cLayout` are its children and are rescaled from it in every
     * `onMeasure`.
     */
    private ViewLayout standardLayout = ViewLayout
            .createViewLayoutWithBoundsLT(1060, 200, 1060, 200, 0, 0, ViewLayout.FILL);
    private ViewLayout spLayout = standardLayout
            .createChildLT(1060, 1, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout cLayout = standardLayout
            .createChildLT(10, 10, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private View sp;
    private int cSize = -1;
    private int spPosition = 0;
    private int lineColor = 0xffe4e4e4;
    /**
     * Both colours are fully opaque ARGB values: `lineColor` fills `sp`, and `borderColor` fills
     * the 1-pixel ring of the background.
     */
    private int borderColor = 0xffdddddd;

    public SearchSendTopicItemBGView(Context context) {
        super(context);

        sp = new View(context);
        sp.setBackgroundColor(lineColor);
        addView(sp);

        // Builds the background once with the unscaled size, so the view is drawn with corners
        // even before its first measure.
        cSize = 10;
        setBackgroundDrawable(getBGDrawable(cSize));
    }

    public void setSpPosition(int position) {
        this.spPosition = position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(width, height);

        spLayout.scaleToBounds(standardLayout);
        spLayout.measureView(sp);
        // Set after `measureView` so the offset is in place for the `layoutView` call in
        // `onLayout`.
        spLayout.topOffset = spPosition;

        cLayout.scaleToBounds(standardLayout);

        // rebuild the rounded background only when the corner size changes
        if (cLayout.width != cSize) {
            cSize = cLayout.width;
            setBackgroundDrawable(getBGDrawable(cSize));
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only `sp` needs placing; the background drawable is stretched over the view's full
        // bounds by `View` itself.
        spLayout.layoutView(sp);
    }

    private float[] getRad(float size) {
        // `RoundRectShape` takes eight radii, an x and y pair for each of the four corners, so
        // every corner gets `size` on both axes.
        float[] r = new float[8];

        for (int i = 0; i < 8; i++) {
            r[i] = size;
        }

        return r;
    }

    private Drawable getBGDrawable(int size) {
        RoundRectShape fillShape = new RoundRectShape(getRad(size), null, null);
        ShapeDrawable fill = new ShapeDrawable(fillShape);
        fill.getPaint().setColor(0xffffffff);
        fill.getPaint().setStyle(Paint.Style.FILL);

        float insert = 1;

        // The inset of 1 on every side with matching inner radii cuts the inner area out, leaving
        // only a 1-pixel rounded band.
        RoundRectShape borderShape = new RoundRectShape(getRad(size), new RectF(
                insert, insert, insert, insert), getRad(size));

        ShapeDrawable border = new ShapeDrawable(borderShape);
        border.getPaint().setColor(borderColor);
        border.getPaint().setStyle(Paint.Style.FILL);

        // `LayerDrawable` draws its layers in array order, so the border band is painted over the
        // white fill.
        Drawable[] d = {
                fill, border
        };
        LayerDrawable ld = new LayerDrawable(d);

        return ld;
    }

}
