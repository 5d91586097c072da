package com.belnoro.android.base.widget.rotate;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rotation disc of the custom-audio player pages; it turns and reports as {@link RotationView}.
 */
public class CustomAudioRotationView extends RotationView {

    public CustomAudioRotationView(Context context) {
        super(context);
    }

    public CustomAudioRotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAudioRotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
