/*
 * Picks the tab mode after each measure: every tab's natural width is measured without limits and
 * summed, and the layout uses fixed mode when the sum fits its inner width and scrollable mode
 * when it doesn't.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout whose tabs keep their own (wrapped) widths: while they all fit, they share the
 * width fixed; when together they are wider than the layout, it scrolls.
 */
public class WrapWidthTabLayout extends TabLayout {

    public WrapWidthTabLayout(Context context) {
        super(context);
    }

    public WrapWidthTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapWidthTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first child is taken as the tab strip; with anything else the mode stays as it is.
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) getChildAt(0);
        int tabsWidth = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            tabsWidth += tab.getMeasuredWidth();
        }
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Three 100 px tabs in a 320 px inner width give 300, fixed; a fourth makes 400,
        // scrollable.
        int mode = tabsWidth <= available ? MODE_FIXED : MODE_SCROLLABLE;
        // It measures again only when the mode changes, so the tabs are laid out for the new mode
        // and an unchanged mode adds no extra pass.
        if (getTabMode() != mode) {
            setTabMode(mode);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
