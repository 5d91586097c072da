/*
 * Finds the toolbar and the category list in the inflated layout by id and stores them in the
 * category view's fields. unbind nulls both again.
 */
package org.velbevik.module.home.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class VoiceCategoryView$$ViewBinder<T extends VoiceCategoryView> implements ButterKnife.ViewBinder<T> {
  /**
   * Both lookups are required, so a layout missing either id fails at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
    target.mCustomBar = finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
    view = finder.findRequiredView(source, R.id.auto_recy, "field 'mAutoRecy'");
    target.mAutoRecy = finder.castView(view, R.id.auto_recy, "field 'mAutoRecy'");
  }

  @Override public void unbind(T target) {
    target.mCustomBar = null;
    target.mAutoRecy = null;
  }
}
