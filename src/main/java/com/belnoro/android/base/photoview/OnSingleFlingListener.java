package com.belnoro.android.base.photoview;

import android.view.MotionEvent;

/**
 * Lets the listener handle a fling; returning true stops the default fling handling.
 */
public interface OnSingleFlingListener {
    /**
     *
     * @param e1 The first down motion event that started the fling.
     * @param e2 The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per second along the y axis.
     * @return whether the fling was consumed
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY);
}
