package org.velbevik.module.input.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dot indicator of the input panels (emoji, gift and tool pages), whose page and fill colours
 * the panel sets for its theme.
 */
public class CirclePageIndicatorB extends CirclePageIndicator {

    public CirclePageIndicatorB(Context context) {
        super(context);
    }

    public CirclePageIndicatorB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicatorB(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
