/*
 * Binds the play history fragment's three views for ButterKnife. bind looks up each view by id in
 * the source, casts it and stores it in the target's field. unbind sets those same three fields
 * back to null.
 */
package org.velbevik.module.mine.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;

public class PlayHistoryListFragment$$ViewBinder<T extends PlayHistoryListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'");
    target.mCustomToolBar = finder.castView(view, R.id.custom_bar, "field 'mCustomToolBar'");
    view = finder.findRequiredView(source, R.id.history_tabs, "field 'historyTabs'");
    target.historyTabs = finder.castView(view, R.id.history_tabs, "field 'historyTabs'");
    view = finder.findRequiredView(source, R.id.history_result_viewpager, "field 'historyResultViewpager'");
    target.historyResultViewpager = finder.castView(view, R.id.history_result_viewpager, "field 'historyResultViewpager'");
  }

  @Override
  public void unbind(T target) {
    // The fragment reaches this through ButterKnife.unbind in its onDestroy, so the fields stay
    // set for as long as its cached view lives.
    target.mCustomToolBar = null;
    target.historyTabs = null;
    target.historyResultViewpager = null;
  }
}
