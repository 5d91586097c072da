/*
 * Assigns the toolbar and list found under the given root to VoiceCategoryView's two fields,
 * raising an error that quotes the field description if either is missing or mistyped; unbind, run
 * on detach, nulls both.
 */
package org.velbevik.search.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class VoiceCategoryView$$ViewBinder<T extends org.velbevik.search.ui.view.VoiceCategoryView> implements ButterKnife.ViewBinder<T> {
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
