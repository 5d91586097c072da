package com.belnoro.android.base.photoview;

/**
 * A callback to be invoked when the ImageView's scale changes
 *
 */
public interface OnScaleChangedListener {

    /**
     * scaleFactor is relative to the current scale, not absolute.
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);

}
