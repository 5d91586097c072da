/*
 * Copies five views of a LiveBroadcastHomeFragment from its inflated layout into its fields on
 * bind: the search-tag header, the title area, the tab strip, the pager and the top bar. Unbind
 * sets each of those fields back to null.
 */
package org.velbevik.radiostation.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class LiveBroadcastHomeFragment$$ViewBinder<T extends LiveBroadcastHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the layout has to supply every one of these five ids or binding
    // fails, with the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.search_tag_search_layout, "field 'searchTagSearchLayout'");
    target.searchTagSearchLayout = finder.castView(view, R.id.search_tag_search_layout, "field 'searchTagSearchLayout'");
    view = finder.findRequiredView(source, R.id.search_title_layout, "field 'searchTitleLayout'");
    target.searchTitleLayout = finder.castView(view, R.id.search_title_layout, "field 'searchTitleLayout'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.rl_bar, "field 'rlBar'");
    target.rlBar = finder.castView(view, R.id.rl_bar, "field 'rlBar'");
  }

  @Override
  public void unbind(T target) {
    // Unbind runs from the fragment's onDestroyView, and clearing the fields there drops
    // references to the destroyed view.
    target.searchTagSearchLayout = null;
    target.searchTitleLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.rlBar = null;
  }
}
