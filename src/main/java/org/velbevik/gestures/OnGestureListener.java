/*
 * Receives drag deltas, a scale factor with its focus point, and fling start and velocity.
 */
package org.velbevik.gestures;

public interface OnGestureListener {
    public void onDrag(float dx, float dy);

    public void onScale(float scale, float fx, float fy);

    public void onFling(float startX, float startY, float velocityX, float velocityY);
}
