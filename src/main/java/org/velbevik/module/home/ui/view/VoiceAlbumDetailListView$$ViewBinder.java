/*
 * Looks up the empty tip, the refresh layout and the list in the inflated layout by id and stores
 * them in the album list view's fields. unbind later clears the same three fields.
 */
package org.velbevik.module.home.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class VoiceAlbumDetailListView$$ViewBinder<T extends VoiceAlbumDetailListView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so if the layout lacks one of these ids, binding fails here instead
   * of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_text_tip, "field 'emptyTextTip'");
    target.emptyTextTip = finder.castView(view, R.id.empty_text_tip, "field 'emptyTextTip'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.auto_recy, "field 'mAutoRecy'");
    target.mAutoRecy = finder.castView(view, R.id.auto_recy, "field 'mAutoRecy'");
  }

  /**
   * Nulling these fields makes the target's mRefreshLayout checks skip their work after detach.
   */
  @Override public void unbind(T target) {
    target.emptyTextTip = null;
    target.mRefreshLayout = null;
    target.mAutoRecy = null;
  }
}
