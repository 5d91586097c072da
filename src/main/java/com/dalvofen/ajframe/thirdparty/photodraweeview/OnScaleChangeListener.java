package com.dalvofen.ajframe.thirdparty.photodraweeview;

/**
 * Called whenever the zoom scale changes, with the gesture focus point.
 */
public interface OnScaleChangeListener {

    /**
     * A callback to receive when the scale changes.
     *
     * @param scaleFactor scale factor
     * @param focusX      focus X
     * @param focusY      focus Y
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
