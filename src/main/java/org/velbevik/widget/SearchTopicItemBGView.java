/*
 * Paints the card background: a white rounded rectangle with a one-pixel border ring, plus a
 * one-pixel divider view whose top comes from setSpPosition. onMeasure scales a 1060 by 200
 * reference layout to the given size, takes the corner radius from the scaled 10-unit cLayout, and
 * rebuilds the background only when that radius changes; onLayout places the divider.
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

class SearchTopicItemBGView extends ViewGroup
{
    // 标准布局属性
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1060,
            200, 1060, 200, 0, 0, ViewLayout.FILL);

    // 分隔线视图属性
    private ViewLayout spLayout = standardLayout.createChildLT(1060,
            1, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    // 分隔线位置
    private int spPosition = 0;
    // 分隔线颜色
    private int lineColor = 0xffe4e4e4;

    // 圆角视图属性
    private ViewLayout cLayout = standardLayout.createChildLT(10,10, 0, 0,
            ViewLayout.LT | ViewLayout.SLT
                    | ViewLayout.CW);
    // 当前圆角值
    private int cSize = -1;

    // 边框颜色
    private int borderColor = 0xffdddddd;

    // 分割线
    private View sp;

    public SearchTopicItemBGView(Context context) {
        super(context);
        sp = new View(context);
        sp.setBackgroundColor(lineColor);
        addView(sp);
        // Draws with radius 10 until the first measure supplies the scaled value.
        cSize = 10;
        setBackgroundDrawable(getBGDrawable(cSize));

    }

    /**
     * Takes effect at the next measure, where it becomes the divider's top offset.
     */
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
        spLayout.topOffset = spPosition;
        cLayout.scaleToBounds(standardLayout);
        // Comparing with the last radius avoids building a new drawable on every measure pass;
        // e.g. a scaled width going from 10 to 14 pixels triggers one rebuild.
        if (cLayout.width != cSize) {
            cSize = cLayout.width;
            setBackgroundDrawable(getBGDrawable(cSize));
        }
        // Reports the spec sizes as given, whatever the measure mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        spLayout.layoutView(sp);
    }

    /**
     * RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
     * every corner gets the same radius.
     */
    private float[] getRad(float size) {
        float rad[] = new float[8];
        for (int i = 0; i < 8; i++) {
            rad[i] = size;
        }
        return rad;
    }

    /**
     * 给容器设置背景边框及圆角
     * @param r 圆角半径
     */
    private Drawable getBGDrawable(int r) {
        float strokeWidth = 1;
        RoundRectShape shape = new RoundRectShape(getRad(r), null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(0xffffffff);
        drawable.getPaint().setStyle(Paint.Style.FILL);

        // The second shape is a ring: the outer rounded rectangle minus one inset by strokeWidth
        // on every side, so only a one-pixel band is painted in borderColor over the white fill
        // beneath.
        RoundRectShape shape2 = new RoundRectShape(getRad(r), new RectF(strokeWidth,
                strokeWidth, strokeWidth, strokeWidth), getRad(r));
        ShapeDrawable drawable2 = new ShapeDrawable(shape2);
        drawable2.getPaint().setColor(borderColor);
        drawable2.getPaint().setStyle(Paint.Style.FILL);

        Drawable layerDrawable = new LayerDrawable(new Drawable[] {
                drawable, drawable2
        });
        return layerDrawable;
    }
}
