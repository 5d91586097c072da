package org.velbevik.module.audiolibrary.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

/**
 * Binds the list and refresh layout; both ids are required in the inflated layout.
 */
public class AudioDetailReplyView$$ViewBinder<T extends AudioDetailReplyView> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auto_recy, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.auto_recy, "field 'mRecy'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * Releases the view references on unbind.
   */
  @Override public void unbind(T target) {
    target.mRecy = null;
    target.mRefreshLayout = null;
  }
}
