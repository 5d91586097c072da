/*
 * Stores a child's position as fractions of a header rectangle and maps those fractions back to
 * pixel rectangles, either measured from the left or mirrored from the right edge. The vertical
 * edges are placed within the header's own height, while the horizontal edges scale from zero by
 * rect.right.
 */
package com.dalvofen.ajframe.thirdparty.stickyheadersrecyclerview.bean;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * Description: Item的位置对应Header在屏幕的位置
 */
public class ChildLocationBean implements Serializable{
    /**
     * left,right top bottom对应Adptaer返回给我View高低宽
     * 他们对应比例
     */
    public double leftScale;
    public double rightScale;

    public double topScale ;
    public double bottomScale;


    public ChildLocationBean() {
    }

    /**
     * Arguments run left, top, right, bottom, which is not the order the fields are declared in.
     */
    public ChildLocationBean(double leftScale, double topScale, double rightScale, double bottomScale) {
        this.leftScale = leftScale;
        this.topScale = topScale;
        this.rightScale = rightScale;
        this.bottomScale = bottomScale;
    }

    /**
     * @param rect Header在屏幕的位置
     */
    public Rect scaleRect(Rect rect) {
        Rect desRect = new Rect();
        // With rect (0,100,400,200) and scales 0.25, 0.5, 0.75, 1.0 this gives left 100, right
        // 300, top 150, bottom 200; rect.left is not used.
        desRect.left = (int) (rect.right * leftScale);
        desRect.right = (int) (rect.right * rightScale);
        desRect.top = (int) (rect.top + topScale * (rect.bottom - rect.top));
        desRect.bottom = (int) (rect.top + bottomScale * (rect.bottom - rect.top));

        return desRect;
    }

    public Rect scaleRectRight(Rect rect){
        Rect desRect = new Rect();
        // Mirrored horizontally: the same rect and scales give right 100 and left 300, so left
        // ends up larger than right.
        desRect.right = (int) (rect.right * (1 - rightScale));
        desRect.left = (int) (rect.right * (1 - leftScale));
        desRect.top = (int) (rect.top + topScale * (rect.bottom - rect.top));
        desRect.bottom = (int) (rect.top + bottomScale * (rect.bottom - rect.top));
        return desRect;
    }
}
