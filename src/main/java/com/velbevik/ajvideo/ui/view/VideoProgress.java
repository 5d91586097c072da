/*
 * A ProgressBar with nothing added; its three constructors pass straight to ProgressBar, so it can
 * be built in code or inflated from layout XML with a style.
 */
package com.velbevik.ajvideo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner a video shows while it loads.
 */
public class VideoProgress extends ProgressBar {

    public VideoProgress(Context context) {
        super(context);
    }

    public VideoProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
