package com.belnoro.android.base.widget.rotate;

/**
 * Follows a user's turn of a {@link RotationView}: start of a fling, each new angle (in degrees,
 * from 0 to the total degree), and the end of the turn.
 */
public interface OnRotateListener {
    void onRotateStart();

    void onRotation(float degree);

    void onRotateEnd();
}
