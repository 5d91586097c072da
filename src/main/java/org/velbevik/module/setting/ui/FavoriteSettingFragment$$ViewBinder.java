/*
 * Binds the fragment's mCustomToolBar field to the custom_bar view found in the given source, and
 * clears that field again on unbind.
 */
package org.velbevik.module.setting.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;

public class FavoriteSettingFragment$$ViewBinder<T extends FavoriteSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks the view up by id, and castView then assigns it to the field with the
    // field's type.
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'");
    target.mCustomToolBar = finder.castView(view, R.id.custom_bar, "field 'mCustomToolBar'");
  }

  @Override public void unbind(T target) {
    target.mCustomToolBar = null;
  }
}
