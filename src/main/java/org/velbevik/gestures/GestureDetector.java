/*
 * Contract for feeding touch events to a detector that reports gestures to a listener.
 */
package org.velbevik.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent e);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
