package com.belnoro.android.base.view;

/** The way a ClearScreenLayout's views slide out when the screen is cleared. */
public enum SlideDirection {
    LEFT, RIGHT
}
