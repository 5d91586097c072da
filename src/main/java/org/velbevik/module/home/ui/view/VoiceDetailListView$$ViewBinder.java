/*
 * Finds the empty tip, the refresh layout and the list in the inflated layout by id and assigns
 * them to the audio list view's fields. unbind resets those three fields to null.
 */
package org.velbevik.module.home.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class VoiceDetailListView$$ViewBinder<T extends VoiceDetailListView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: a missing id stops binding with an error naming the field, instead of
   * leaving it null.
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
   * After this runs, mRefreshLayout is null, and that makes the target's notify and refresh
   * methods do nothing.
   */
  @Override public void unbind(T target) {
    target.emptyTextTip = null;
    target.mRefreshLayout = null;
    target.mAutoRecy = null;
  }
}
