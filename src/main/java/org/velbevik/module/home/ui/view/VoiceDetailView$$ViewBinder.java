/*
 * Binds the toolbar, the tab strip and the custom pager of the detail screen by id. unbind sets
 * those three fields back to null.
 */
package org.velbevik.module.home.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class VoiceDetailView$$ViewBinder<T extends VoiceDetailView> implements ButterKnife.ViewBinder<T> {
  /**
   * All three lookups are required, and each cast carries the field name, so a missing or wrongly
   * typed view fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
    target.mCustomBar = finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  /**
   * mViewPager becomes null here, which the null check in notifyDataSetChanged relies on.
   */
  @Override public void unbind(T target) {
    target.mCustomBar = null;
    target.mTabs = null;
    target.mViewPager = null;
  }
}
