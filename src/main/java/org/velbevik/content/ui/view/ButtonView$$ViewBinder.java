/*
 * Looks up the icon and label views of a ButtonView by id and stores them in its public fields.
 * Binding fails when either view is missing, and unbind sets both back to null.
 */
package org.velbevik.content.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class ButtonView$$ViewBinder<T extends ButtonView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tv = null;
  }
}
