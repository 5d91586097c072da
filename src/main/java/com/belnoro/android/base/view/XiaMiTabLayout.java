package com.belnoro.android.base.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout whose tab texts come from its OnTabUpdateListener rather than from the pager's page
 * titles; the texts are asked again whenever the pager's adapter rebuilds the tabs.
 */
public class XiaMiTabLayout extends TabLayout {

    public interface OnTabUpdateListener {
        /** The text of the tab at position. */
        CharSequence onTabUpdate(int position);
    }

    private OnTabUpdateListener onTabUpdateListener;
    private PagerAdapter observedAdapter;
    private final DataSetObserver titleObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // posted: the adapter may tell this observer before TabLayout's own one rebuilds the tabs
            post(XiaMiTabLayout.this::updateTabTexts);
        }

        @Override
        public void onInvalidated() {
            post(XiaMiTabLayout.this::updateTabTexts);
        }
    };

    public XiaMiTabLayout(Context context) {
        super(context);
    }

    public XiaMiTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XiaMiTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTabUpdateListener(OnTabUpdateListener listener) {
        this.onTabUpdateListener = listener;
        updateTabTexts();
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(titleObserver);
            observedAdapter = null;
        }
        if (viewPager != null && viewPager.getAdapter() != null) {
            observedAdapter = viewPager.getAdapter();
            observedAdapter.registerDataSetObserver(titleObserver);
        }
        updateTabTexts();
    }

    private void updateTabTexts() {
        if (onTabUpdateListener == null) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setText(onTabUpdateListener.onTabUpdate(i));
            }
        }
    }
}
