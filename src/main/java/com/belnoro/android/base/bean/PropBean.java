/*
 * Serializable holder of three int values, user points, an eraser count and eraser points. Plain
 * getters and setters neither check nor derive anything, so each value stays 0 until set.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class PropBean implements Serializable{
    private int userPoints;
    private int eraserHasCount;
    private int eraserPoints;

    public int getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(int userPoints) {
        this.userPoints = userPoints;
    }

    public int getEraserHasCount() {
        return eraserHasCount;
    }

    public void setEraserHasCount(int eraserHasCount) {
        this.eraserHasCount = eraserHasCount;
    }

    public int getEraserPoints() {
        return eraserPoints;
    }

    public void setEraserPoints(int eraserPoints) {
        this.eraserPoints = eraserPoints;
    }
}
