/*
 * Receives drag, fling and scale gesture values as plain floats, without the motion events.
 */
package com.belnoro.android.base.photoview;

/**
 * 手势
 *
 */
interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
