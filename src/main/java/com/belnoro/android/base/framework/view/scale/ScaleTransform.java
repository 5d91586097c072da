/*
 * Interpolates size and position linearly between two ScaleCalc states, from at scale 0 and to at
 * scale 1, and applies the result to a view. measureView gives the view an exact width and height,
 * and layoutView places it. A caller measures, then lays out, with the same scale. scaleToBounds
 * rescales both ends against the same bounds beforehand.
 */
package com.belnoro.android.base.framework.view.scale;

import android.view.View;

/**
 * @Description 封装两个 ScaleCalc，并提供一个缩放过程计算信息的类
 */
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

    public String getTransformInfo(float scale) {
        int width = scaleValue(from.getWidth(), to.getWidth(), scale);
        int height = scaleValue(from.getHeight(), to.getHeight(), scale);
        int l = scaleValue(from.getLeft(), to.getLeft(), scale);
        int t = scaleValue(from.getTop(), to.getTop(), scale);
        // Right and bottom are derived as left plus width and top plus height.
        return String.format("scale size w:%d, h:%d, l:%d, t:%d, r:%d, b:%d", width, height, l, t, l + width, t + height);
    }

    /**
     * 根据 scale 缩放 view exactly mode 大小
     */
    public void measureView(View view, float scale) {
        int w = scaleValue(from.getWidth(), to.getWidth(), scale);
        int h = scaleValue(from.getHeight(), to.getHeight(), scale);
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    }

    /**
     * 根据 scale 定位 view 坐标位置
     */
    public void layoutView(View view, float scale) {
        int w = scaleValue(from.getWidth(), to.getWidth(), scale);
        int h = scaleValue(from.getHeight(), to.getHeight(), scale);
        int l = scaleValue(from.getLeft(), to.getLeft(), scale);
        int t = scaleValue(from.getTop(), to.getTop(), scale);
        view.layout(l, t, l + w, t + h);
    }

    /**
     * 缩放给定的一个比例缩放
     */
    public void scaleToBounds(ScaleLayout.ScaleCalc scaleCalc) {
        // Changes the from and to objects themselves, which the getters hand out.
        from.scaleToBounds(scaleCalc);
        to.scaleToBounds(scaleCalc);
    }

    protected int scaleValue(int l, int r, float scale) {
        // Example: from 100, to 300, scale 0.25 gives 100 + 200 * 0.25 = 150. Scales outside 0..1
        // extrapolate, and the cast truncates toward zero.
        return (int) (l + (r - l) * scale);
    }
}
