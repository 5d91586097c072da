/*
 * Binds the three views of a RadioLiveHomeView to its package-visible fields and clears them
 * again. bind runs when ButterKnife.bind is called on that view, and unbind runs when
 * ButterKnife.unbind is.
 */
package org.velbevik.radiostation.ui.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.view.XiaMiTabLayout;

import org.velbevik.R;

public class RadioLiveHomeView$$ViewBinder<T extends RadioLiveHomeView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required, so a layout without the id fails at bind time. The quoted field
        // name labels that failure and the cast check.
        target.mCustomBar = (CustomToolBar) finder.castView(finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'"), R.id.custom_bar, "field 'mCustomBar'");
        target.mViewPager = (ViewPager) finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'"), R.id.viewpager, "field 'mViewPager'");
        target.mTabLayout = (XiaMiTabLayout) finder.castView(finder.findRequiredView(source, R.id.xm_tab_layout, "field 'mTabLayout'"), R.id.xm_tab_layout, "field 'mTabLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mCustomBar = null;
        target.mViewPager = null;
        target.mTabLayout = null;
    }
}
