/*
 * Assigns the empty-state view, refresh layout and list found under the given root to
 * VoiceDetailListView's fields, raising an error that quotes the field description if an id is
 * missing or the view has the wrong type; unbind, called on detach, sets all three back to null.
 */
package org.velbevik.search.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class VoiceDetailListView$$ViewBinder<T extends org.velbevik.search.ui.view.VoiceDetailListView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_text_tip, "field 'emptyTextTip'");
    target.emptyTextTip = finder.castView(view, R.id.empty_text_tip, "field 'emptyTextTip'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.auto_recy, "field 'mAutoRecy'");
    target.mAutoRecy = finder.castView(view, R.id.auto_recy, "field 'mAutoRecy'");
  }

  @Override public void unbind(T target) {
    target.emptyTextTip = null;
    target.mRefreshLayout = null;
    target.mAutoRecy = null;
  }
}
