/*
 * Stores four fractions that place a child inside a parent Rect and turns them back into pixel
 * rectangles, either as given or mirrored horizontally.
 */
package com.timehop.stickyheadersrecyclerview.bean;

import android.graphics.Rect;

import java.io.Serializable;

public class ChildLocationBean implements Serializable {

    public double leftScale;
    public double topScale;
    public double rightScale;
    public double bottomScale;

    public ChildLocationBean() {
    }

    public ChildLocationBean(double leftScale, double topScale, double rightScale, double bottomScale) {
        this.leftScale = leftScale;
        this.topScale = topScale;
        this.rightScale = rightScale;
        this.bottomScale = bottomScale;
    }

    /**
     * Horizontal edges scale only rect.right, ignoring rect.left, while vertical edges interpolate
     * from top across the height; e.g. rect (0,100,200,300) with topScale 0.25 gives top
     * 100+0.25*200=150, and the int casts truncate.
     */
    public Rect scaleRect(Rect rect) {
        Rect desRect = new Rect();
        desRect.left = (int) (rect.right * leftScale);
        desRect.right = (int) (rect.right * rightScale);
        desRect.top = (int) (rect.top + topScale * (rect.bottom - rect.top));
        desRect.bottom = (int) (rect.top + bottomScale * (rect.bottom - rect.top));
        return desRect;
    }

    /**
     * Horizontal fractions are measured back from the right edge; e.g. right 200 with leftScale
     * 0.1 and rightScale 0.4 gives left 180 and right 120, while top and bottom match scaleRect.
     */
    public Rect scaleRectRight(Rect rect) {
        Rect desRect = new Rect();
        desRect.right = (int) (rect.right * (1 - rightScale));
        desRect.left = (int) (rect.right * (1 - leftScale));
        desRect.top = (int) (rect.top + topScale * (rect.bottom - rect.top));
        desRect.bottom = (int) (rect.top + bottomScale * (rect.bottom - rect.top));
        return desRect;
    }
}
