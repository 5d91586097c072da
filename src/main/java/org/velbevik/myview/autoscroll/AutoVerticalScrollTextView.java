package org.velbevik.myview.autoscroll;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same announcement line under the name the older topic rows use; see
 * {@link org.velbevik.widget.autoscroll.AutoVerticalScrollTextView}.
 */
public class AutoVerticalScrollTextView extends org.velbevik.widget.autoscroll.AutoVerticalScrollTextView {

    public AutoVerticalScrollTextView(Context context) {
        super(context);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
