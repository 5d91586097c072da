/*
 * Contract for feeding touch events, reporting scaling state and registering a gesture listener.
 */
package com.web.library.groups.webviewsdk.photoview.gestures;

import android.view.MotionEvent;

//接口
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
