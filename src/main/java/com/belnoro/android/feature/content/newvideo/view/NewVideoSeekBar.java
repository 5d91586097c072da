/*
 * AppCompat seek bar subclass with no behaviour of its own; its three constructors hand context,
 * XML attributes and default style to the parent so it works from code or inflated layouts.
 */
package com.belnoro.android.feature.content.newvideo.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class NewVideoSeekBar extends AppCompatSeekBar {
    public NewVideoSeekBar(Context context) {
        super(context);
    }

    public NewVideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewVideoSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
