/*
 * Binds MyDownloadFragment's toolbar, tab bar, storage text and pager to views in its inflated
 * layout, and clears them again on unbind. Each view is a required lookup, so binding fails if the
 * layout lacks one of the ids. unbind nulls the same four fields and nothing else.
 */
package org.velbevik.download.ui;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.CustomToolBar;
import com.google.android.material.tabs.TabLayout;

import org.velbevik.R;

public class MyDownloadFragment$$ViewBinder<T extends MyDownloadFragment> implements ButterKnife.ViewBinder<T> {
    public MyDownloadFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // castView checks that the found view matches the field type; the quoted field name only
        // labels a failure.
        target.mCustomToolBar = (CustomToolBar)finder.castView((View)finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'"), R.id.custom_bar, "field 'mCustomToolBar'");
        target.mTabLayout = (TabLayout)finder.castView((View)finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'"), R.id.tabs, "field 'mTabLayout'");
        target.mTvRemainedMemory = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_remained_memory, "field 'mTvRemainedMemory'"), R.id.tv_remained_memory, "field 'mTvRemainedMemory'");
        target.mViewPager = (ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.vp_home, "field 'mViewPager'"), R.id.vp_home, "field 'mViewPager'");
    }

    /**
     * Called from MyDownloadFragment.onDestroy through ButterKnife.unbind.
     */
    @Override
    public void unbind(T target) {
        target.mCustomToolBar = null;
        target.mTabLayout = null;
        target.mTvRemainedMemory = null;
        target.mViewPager = null;
    }
}
