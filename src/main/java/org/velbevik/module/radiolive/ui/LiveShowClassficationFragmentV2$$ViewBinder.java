/*
 * Binds the fragment's seven view fields from its inflated layout and connects the three sort-mode
 * text views to their click handlers. bind runs from ButterKnife.bind and fills each field through
 * the Finder. findRequiredView fails when an id is absent, and castView fails when the view has
 * the wrong type. The description strings only label those failures. unbind clears the same fields
 * so the fragment stops holding the views.
 */
package org.velbevik.module.radiolive.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;
import org.velbevik.module.radiolive.view.SearchTagsLayout;
import com.belnoro.android.base.view.SingleLayoutListView;

public class LiveShowClassficationFragmentV2$$ViewBinder<T extends org.velbevik.module.radiolive.ui.LiveShowClassficationFragmentV2> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up and casts each view in turn, and attaches a click listener right after each sort-mode
   * cast, so the field and its handler always refer to the same view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_tag_search_layout, "field 'searchTagSearchLayout'");
    target.searchTagSearchLayout = (SearchTagsLayout) finder.castView(view, R.id.search_tag_search_layout, "field 'searchTagSearchLayout'");
    view = finder.findRequiredView(source, R.id.global_tag_linearlayout, "field 'globalTagLinearlayout'");
    target.globalTagLinearlayout = (LinearLayout) finder.castView(view, R.id.global_tag_linearlayout, "field 'globalTagLinearlayout'");
    view = finder.findRequiredView(source, R.id.global_program_all, "field 'globalProgramAll' and method 'onGlobalAllClick'");
    target.globalProgramAll = (TextView) finder.castView(view, R.id.global_program_all, "field 'globalProgramAll'");
    // The debouncing listener drops a repeat tap that arrives before the previous one is handled,
    // so onGlobalAllClick cannot run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGlobalAllClick();
      }
    });
    view = finder.findRequiredView(source, R.id.global_program_mostlisten, "field 'globalProgramMostlisten' and method 'onGlobalListenClick'");
    target.globalProgramMostlisten = (TextView) finder.castView(view, R.id.global_program_mostlisten, "field 'globalProgramMostlisten'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGlobalListenClick();
      }
    });
    view = finder.findRequiredView(source, R.id.global_program_mostfans, "field 'globalProgramMostfans' and method 'onGlobalFansClick'");
    target.globalProgramMostfans = (TextView) finder.castView(view, R.id.global_program_mostfans, "field 'globalProgramMostfans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGlobalFansClick();
      }
    });
    view = finder.findRequiredView(source, R.id.global_program_listview, "field 'listview'");
    target.listview = (SingleLayoutListView) finder.castView(view, R.id.global_program_listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.search_title_layout, "field 'searchTitleLayout'");
    target.searchTitleLayout = (RelativeLayout) finder.castView(view, R.id.search_title_layout, "field 'searchTitleLayout'");
  }

  /**
   * Nulls every field set in bind. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.searchTagSearchLayout = null;
    target.globalTagLinearlayout = null;
    target.globalProgramAll = null;
    target.globalProgramMostlisten = null;
    target.globalProgramMostfans = null;
    target.listview = null;
    target.searchTitleLayout = null;
  }
}
