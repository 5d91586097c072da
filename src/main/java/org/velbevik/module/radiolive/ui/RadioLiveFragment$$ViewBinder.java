/*
 * Binds RadioLiveFragment's empty-text tip, swipe refresh layout and recycler view from the given
 * source through ButterKnife's Finder. Clicks on the tip go through a debouncing listener to
 * target.onClick. unbind nulls all three fields, and the fragment's callbacks then treat a null
 * recyclerView as a sign that the view is gone.
 */
package org.velbevik.module.radiolive.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class RadioLiveFragment$$ViewBinder<T extends RadioLiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.empty_text_tip, "field 'emptyTextTip' and method 'onClick'");
    target.emptyTextTip = finder.castView(view, R.id.empty_text_tip, "field 'emptyTextTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycle_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.emptyTextTip = null;
    target.mRefreshLayout = null;
    target.recyclerView = null;
  }
}
