package org.velbevik.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.velbevik.module.input.ui.view.CirclePageIndicator;

/**
 * The guide's page dots (guide_layout): the dot indicator under the colour names its caller uses.
 */
public class HPageIndicator extends CirclePageIndicator {

    public HPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedColour(int colour) {
        setFillColor(colour);
    }

    public void setUnselectedColour(int colour) {
        setPageColor(colour);
    }
}
