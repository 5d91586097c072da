package com.belnoro.android.support.frame.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belnoro.android.support.frame.thirdparty.SuperSwipeRefreshLayout;

/**
 * The pull-down refresh layout that the nested-scrolling layouts build on; pulls that come as
 * nested scrolls drive it through moveSpinner and finishSpinner.
 */
public class SuperSwipeRefreshLayout2 extends SuperSwipeRefreshLayout {

    public SuperSwipeRefreshLayout2(Context context) {
        super(context);
    }

    public SuperSwipeRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
