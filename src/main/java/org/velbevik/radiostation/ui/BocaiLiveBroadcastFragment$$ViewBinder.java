/*
 * Copies three views of a BocaiLiveBroadcastFragment from its inflated layout into the fragment's
 * package-visible fields on bind, and clears the same three fields on unbind.
 */
package org.velbevik.radiostation.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class BocaiLiveBroadcastFragment$$ViewBinder<T extends BocaiLiveBroadcastFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain recy,
    // refresh_layout and error_back; the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = finder.castView(view, R.id.recy, "field 'recy'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.error_back, "field 'webErrorView'");
    target.webErrorView = finder.castView(view, R.id.error_back, "field 'webErrorView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields after the view is torn down keeps the fragment from holding the old view
    // tree.
    target.recy = null;
    target.refreshLayout = null;
    target.webErrorView = null;
  }
}
