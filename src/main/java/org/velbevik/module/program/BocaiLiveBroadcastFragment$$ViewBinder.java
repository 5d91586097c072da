/*
 * Connects three views of an inflated layout to the fragment's fields and later detaches them.
 * bind looks each one up by id as a required view, which fails with the quoted field name in its
 * message if the id is missing, then casts it to the field's type. unbind sets the same three
 * fields back to null.
 */
package org.velbevik.module.program;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.view.AutoRecyclerView;

public class BocaiLiveBroadcastFragment$$ViewBinder<T extends BocaiLiveBroadcastFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = finder.castView(view, R.id.recy, "field 'recy'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.error_back, "field 'webErrorView'");
    target.webErrorView = finder.castView(view, R.id.error_back, "field 'webErrorView'");
  }

  @Override public void unbind(T target) {
    target.recy = null;
    target.refreshLayout = null;
    target.webErrorView = null;
  }
}
