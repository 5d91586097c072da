package com.dalvofen.ajframe.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older callers' and layouts' name for
 * {@link com.belnoro.android.support.frame.view.AntiChronometer}, which now holds the class.
 */
public class AntiChronometer extends com.belnoro.android.support.frame.view.AntiChronometer {

    public AntiChronometer(Context context) {
        super(context);
    }

    public AntiChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
