package com.belnoro.android.base.framework.view.nested;

/**
 * The scroll range of a nested header, from minValue to maxValue (pixels of scrollY).
 */
public class SizeRange {

    private final int minValue;
    private final int maxValue;

    public SizeRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
