/*
 * Callbacks for drag, fling and scale gestures, plus a signal when scaling ends.
 */
package com.dalvofen.ajframe.thirdparty.photodraweeview;

public interface OnScaleDragGestureListener {
	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

	void onScaleEnd();
}
