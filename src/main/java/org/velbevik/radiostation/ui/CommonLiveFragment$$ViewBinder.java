/*
 * Copies three views of a CommonLiveFragment (the recycler, the refresh layout and the empty
 * image) from its layout into the fragment's fields on bind, and clears them on unbind.
 */
package org.velbevik.radiostation.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class CommonLiveFragment$$ViewBinder<T extends CommonLiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The recy id is bound to the field autoRecy; the string only labels the error raised when the
    // view is missing.
    view = finder.findRequiredView(source, R.id.recy, "field 'autoRecy'");
    target.autoRecy = finder.castView(view, R.id.recy, "field 'autoRecy'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'ivEmpty'");
    target.ivEmpty = finder.castView(view, R.id.iv_empty, "field 'ivEmpty'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields on unbind lets the destroyed view tree be released.
    target.autoRecy = null;
    target.refreshLayout = null;
    target.ivEmpty = null;
  }
}
