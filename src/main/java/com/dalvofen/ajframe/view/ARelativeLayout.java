package com.dalvofen.ajframe.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older callers' and layouts' name for
 * {@link com.belnoro.android.support.frame.view.ARelativeLayout}, which now holds the class.
 */
public class ARelativeLayout extends com.belnoro.android.support.frame.view.ARelativeLayout {

    public ARelativeLayout(Context context) {
        super(context);
    }

    public ARelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ARelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
