/*
 * A row of IndicatorCeil dots that tracks a ViewPager. setViewPager registers this as the pager's
 * page listener and drops it from any earlier pager. It then calls setData, which builds one dot
 * per adapter item and marks the current one. Each later page selection moves the mark through
 * setChoiceIndex. setData reads the pager's current item, so setViewPager must come first.
 */
package com.belnoro.android.base.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class IndicatorLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private int size;

    public IndicatorLayout(Context context) {
        this(context, null);
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(int size) {
        // A single page hides the row but keeps its space.
        setVisibility(size == 1 ? INVISIBLE : VISIBLE);

        this.size = size;

        int with = ScreenSize.getScaleSizePx(15);
        int height = ScreenSize.getScaleSizePx(15);
        LayoutParams params = new LayoutParams(with, height);
        params.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.x_6_00);
        removeAllViews();
        for (int i = 0; i < size; i++) {
            IndicatorCeil child = new IndicatorCeil(getContext());
            addView(child, params);
        }
        // Layout params must already exist, as from XML or a parent. The row is sized to x_11_00
        // per dot and x_5_00 high.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = getContext().getResources().getDimensionPixelOffset(R.dimen.x_11_00) * size;
        layoutParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.x_5_00);
        setLayoutParams(layoutParams);

        setChoiceIndex(mViewPager.getCurrentItem());
    }

    public void setChoiceIndex(int index) {
        // The index wraps by the dot count: with 3 dots, page 7 selects dot 1. With no dots the
        // loop never runs, so a size of 0 never reaches the %.
        for (int i = 0; i < getChildCount(); i++) {
            ((IndicatorCeil) getChildAt(i)).setChoice(i == index % size);
        }
    }

    public void setViewPager(ViewPager viewPager) {

        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        if (mViewPager != viewPager) {
            if (mViewPager != null) {
                mViewPager.removeOnPageChangeListener(this);
            }
            mViewPager = viewPager;
            viewPager.addOnPageChangeListener(this);
        }
        setData(viewPager.getAdapter().getCount());
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        setChoiceIndex(position);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
