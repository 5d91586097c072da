/*
 * Binds LiveShowFragment's empty-tip view and list view from the given source with ButterKnife's
 * Finder. Clicks on the tip view go through a debouncing listener to target.onClick. unbind nulls
 * both fields, so the fragment keeps no view references after ButterKnife.unbind.
 */
package org.velbevik.module.radiolive.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class LiveShowFragment$$ViewBinder<T extends LiveShowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain both ids.
    view = finder.findRequiredView(source, R.id.liveshow_result_empty_tip, "field 'emptyTipView' and method 'onClick'");
    target.emptyTipView = finder.castView(view, R.id.liveshow_result_empty_tip, "field 'emptyTipView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.emptyTipView = null;
    target.listView = null;
  }
}
