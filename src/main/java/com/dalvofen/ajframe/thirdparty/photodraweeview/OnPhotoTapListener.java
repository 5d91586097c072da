package com.dalvofen.ajframe.thirdparty.photodraweeview;

import android.view.View;

/**
 * Reports tap positions as ratios of the image size, so 0.5, 0.5 is the centre of the photo.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo. You will only receive a callback if
     * the user taps on the actual photo, tapping on 'whitespace' will be ignored.
     *
     * @param view The ImageView the user tapped.
     * @param x    The X position of the tap, as a ratio of the image's width
     * @param y    The Y position of the tap, as a ratio of the image's height
     */
    void onPhotoTap(View view, float x, float y);
}
