/*
 * Copies four views from the inflated layout into the fields of a LiveBroadcastHomeFragment, then
 * clears them again. bind looks up each id with findRequiredView, which fails with an error naming
 * the quoted field when the id is absent, and then casts the view to the field's type. unbind sets
 * the same four fields to null.
 */
package org.velbevik.module.program;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import org.velbevik.R;
import org.velbevik.module.program.view.SearchTagsLayout;

public class LiveBroadcastHomeFragment$$ViewBinder<T extends org.velbevik.module.program.LiveBroadcastHomeFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup. The quoted text only labels the field in failure
    // messages.
    View view;
    view = finder.findRequiredView(source, R.id.search_tag_search_layout, "field 'searchTagSearchLayout'");
    target.searchTagSearchLayout = finder.castView(view, R.id.search_tag_search_layout, "field 'searchTagSearchLayout'");
    view = finder.findRequiredView(source, R.id.search_title_layout, "field 'searchTitleLayout'");
    target.searchTitleLayout = finder.castView(view, R.id.search_title_layout, "field 'searchTitleLayout'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.searchTagSearchLayout = null;
    target.searchTitleLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
