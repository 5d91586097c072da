/*
 * Adds nothing to SimpleDraweeView: each of the four constructors passes its arguments straight to
 * the matching super constructor, so the view can be built in code, with or without a hierarchy,
 * or inflated from XML.
 */
package org.velbevik.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The older picture grids' cell image: a Fresco view whose controller the grid sets.
 */
public class FilterImageView extends SimpleDraweeView {

    public FilterImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
