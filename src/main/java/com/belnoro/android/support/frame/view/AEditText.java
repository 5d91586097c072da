package com.belnoro.android.support.frame.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's edit box: an AppCompat EditText.
 */
public class AEditText extends AppCompatEditText {

    public AEditText(Context context) {
        super(context);
    }

    public AEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
