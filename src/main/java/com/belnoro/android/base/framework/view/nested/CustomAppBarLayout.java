/*
 * An AppBarLayout subclass with no behaviour of its own; both constructors only pass the context
 * and optional XML attributes to the superclass.
 */
package com.belnoro.android.base.framework.view.nested;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

public class CustomAppBarLayout extends AppBarLayout {

    public CustomAppBarLayout(Context context) {
        super(context);
    }

    public CustomAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
