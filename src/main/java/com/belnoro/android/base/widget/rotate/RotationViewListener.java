package com.belnoro.android.base.widget.rotate;

/**
 * Reports the clip count of the point the disc's current angle lies on (0 off any point).
 */
public interface RotationViewListener {
    void onShowClip(int num);
}
