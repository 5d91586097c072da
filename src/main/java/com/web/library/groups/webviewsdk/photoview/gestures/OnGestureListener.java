/*
 * Callbacks that a gesture detector calls for drags by offset, for flings with a start point and
 * velocity, and for scales.
 */
package com.web.library.groups.webviewsdk.photoview.gestures;

//回调接口
public interface OnGestureListener {

    //拖拽
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    //缩放
    void onScale(float scaleFactor, float focusX, float focusY);

}
