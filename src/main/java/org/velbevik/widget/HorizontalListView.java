package org.velbevik.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player page's horizontal program lists (fragment_player): the framework's horizontal list
 * under the name its layout and fragment use.
 */
public class HorizontalListView extends org.velbevik.framework.view.HorizontalListView {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
