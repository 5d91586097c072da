/*
 * Looks up the toolbar, tab strip and pager in the inflated layout by resource id and assigns them
 * to the matching package-private fields of a VoiceDetailView; unbind clears those same fields
 * again.
 */
package org.velbevik.search.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.viewpager.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import org.velbevik.R;

public class VoiceDetailView$$ViewBinder<T extends VoiceDetailView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails here with the quoted field name in the
    // message, and castView checks the view's type before the field is assigned.
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
    target.mCustomBar = finder.<CustomToolBar>castView(view, R.id.custom_bar, "field 'mCustomBar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.<TabLayout>castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.<CustomViewPager>castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mCustomBar = null;
    target.mTabs = null;
    target.mViewPager = null;
  }
}
