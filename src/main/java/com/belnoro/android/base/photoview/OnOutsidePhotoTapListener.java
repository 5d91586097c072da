package com.belnoro.android.base.photoview;

import android.widget.ImageView;

/**
 * Callback when the user tapped outside of the photo
 *
 */

public interface OnOutsidePhotoTapListener {
    /**
     * Called when the user taps outside the area of the photo that displays the image.
     *
     * @param imageView - ImageView the user tapped.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
