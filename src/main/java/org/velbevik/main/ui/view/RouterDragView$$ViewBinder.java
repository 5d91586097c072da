/*
 * Looks up tv_version and tv_router_name in the inflated source and assigns them to
 * RouterDragView's two TextView fields. findRequiredView fails if either id is missing. unbind
 * clears both fields again.
 */
package org.velbevik.main.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class RouterDragView$$ViewBinder<T extends RouterDragView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
    view = finder.findRequiredView(source, R.id.tv_router_name, "field 'mTvRouterName'");
    target.mTvRouterName = finder.castView(view, R.id.tv_router_name, "field 'mTvRouterName'");
  }

  @Override
  public void unbind(T target) {
    target.mTvVersion = null;
    target.mTvRouterName = null;
  }
}
