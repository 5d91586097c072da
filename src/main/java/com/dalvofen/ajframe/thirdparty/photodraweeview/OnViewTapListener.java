package com.dalvofen.ajframe.thirdparty.photodraweeview;

import android.view.View;

/**
 * Unlike the photo tap callback, this fires for taps anywhere in the view, including outside the
 * image.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a ImageView. You will receive a callback if
     * the user taps anywhere on the view, tapping on 'whitespace' will not be ignored.
     *
     * @param view The View the user tapped.
     * @param x    The X position of the tap, as a ratio of the View's width
     * @param y    The Y position of the tap, as a ratio of the View's height
     */
    void onViewTap(View view, float x, float y);
}
