/*
 * Connects the three views of a MyAudioFragment to its fields. bind looks up each id in source,
 * casts the view to the field's type and assigns it, and unbind sets the same fields back to null.
 */
package org.velbevik.module.mine.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;

public class MyAudioFragment$$ViewBinder<T extends org.velbevik.module.mine.ui.MyAudioFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout, and
    // the quoted field name appears in that error.
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'");
    target.mCustomToolBar = finder.castView(view, R.id.custom_bar, "field 'mCustomToolBar'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mCustomToolBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
