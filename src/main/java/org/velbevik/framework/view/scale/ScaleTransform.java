/*
 * Interpolates a view's size and position between two scale calcs, where transformPer 0 gives the
 * from values and 1 the to values. Each method recomputes width, height, left and top through
 * scaleValue, so measureView and layoutView agree only when given the same fraction. scaleToBounds
 * fits both ends to new bounds.
 */
package org.velbevik.framework.view.scale;

import android.view.View;

public class ScaleTransform {
    ScaleLayout.ScaleCalc from;
    ScaleLayout.ScaleCalc to;

    public ScaleTransform(ScaleLayout.ScaleCalc from, ScaleLayout.ScaleCalc to) {
        this.from = from;
        this.to = to;
    }

    public ScaleLayout.ScaleCalc getFrom() {
        return from;
    }

    public ScaleLayout.ScaleCalc getTo() {
        return to;
    }

    /**
     * Returns the interpolated box as text; right and bottom come from left plus width and top
     * plus height.
     */
    public String getTransformInfo(float transformPer) {
        int width = scaleValue(from.getWidth(), to.getWidth(), transformPer);
        int height = scaleValue(from.getHeight(), to.getHeight(), transformPer);
        int left = scaleValue(from.getLeft(), to.getLeft(), transformPer);
        int top = scaleValue(from.getTop(), to.getTop(), transformPer);
        int right = left + width;
        int bottom = top + height;
        return String.format("scale size w:%d, h:%d, l:%d, t:%d, r:%d, b:%d", width, height, left, top, right, bottom);
    }

    /**
     * Forces the interpolated width and height with EXACTLY specs, so the view's own size wishes
     * are ignored.
     */
    public void measureView(View view, float transformPer) {
        int width = scaleValue(from.getWidth(), to.getWidth(), transformPer);
        int height = scaleValue(from.getHeight(), to.getHeight(), transformPer);

        view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    public void layoutView(View view, float transformPer) {
        int width = scaleValue(from.getWidth(), to.getWidth(), transformPer);
        int height = scaleValue(from.getHeight(), to.getHeight(), transformPer);
        int left = scaleValue(from.getLeft(), to.getLeft(), transformPer);
        int top = scaleValue(from.getTop(), to.getTop(), transformPer);
        int right = left + width;
        int bottom = top + height;
        view.layout(left, top, right, bottom);
    }

    /**
     * Rescales both endpoint calcs in place, so every later interpolation uses the new bounds.
     */
    public void scaleToBounds(ScaleLayout.ScaleCalc bounds) {
        from.scaleToBounds(bounds);
        to.scaleToBounds(bounds);
    }

    /**
     * Linear blend cast to int, which truncates toward zero: (100, 200, 0.25) gives 125, and (10,
     * 13, 0.5) gives 11. Fractions outside 0 to 1 extrapolate past either end.
     */
    protected int scaleValue(int vf, int vt, float r) {
        return (int) (vf + (vt - vf) * r);
    }
}
