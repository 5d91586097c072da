/*
 * Binds the fragment's views from its layout: it looks up the empty-tip view and the list view by
 * id, stores them in the target's fields, and sends clicks on the empty tip through a debouncing
 * listener to the target's onClick.
 */
package org.velbevik.module.mine.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.view.SingleLayoutListView;

public class MyTopicResultFragmentV2$$ViewBinder<T extends MyTopicResultFragmentV2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topics_result_empty_tip, "field 'emptyTipView' and method 'onClick'");
    target.emptyTipView = finder.castView(view, R.id.topics_result_empty_tip, "field 'emptyTipView'");
    // A debouncing listener drops rapid repeat taps, so a double tap starts only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.topics_result_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.topics_result_list, "field 'listView'");
  }

  /**
   * Clearing both fields stops the target from holding views from a layout it no longer shows.
   */
  @Override public void unbind(T target) {
    target.emptyTipView = null;
    target.listView = null;
  }
}
