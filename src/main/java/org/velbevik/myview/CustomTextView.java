/*
 * Multiplies the text size from the constructor arguments by TextSizeManager's scale factor, once
 * for each instance.
 */
package org.velbevik.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import org.velbevik.controller.TextSizeManager;

public class CustomTextView extends TextView{
    public CustomTextView(Context context) {
        super(context);
        initSize();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize();
    }

    /**
     * getTextSize returns pixels, hence COMPLEX_UNIT_PX; e.g. 42 px at scale 1.2 becomes 50.4 px.
     */
    private void initSize(){
        setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizeScale() * getTextSize());
    }
}
