/*
 * Receives a drag's movement as x and y deltas.
 */
package com.belnoro.android.base.photoview;

public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
