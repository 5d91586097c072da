/*
 * Looks up the notice text, recycler list and refresh layout of an AudioAlbumListView by id and
 * stores them in its package-visible fields. findRequiredView fails when any of them is missing.
 */
package org.velbevik.content.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class AudioAlbumListView$$ViewBinder<T extends AudioAlbumListView> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.atv_notice, "field 'mAtvNotice'");
    target.mAtvNotice = finder.castView(view, R.id.atv_notice, "field 'mAtvNotice'");
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.recycle_view, "field 'mRecy'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * Clears all three fields, after which AudioAlbumListView's null check on mAtvNotice makes
   * setPaidAlbumNotice a no-op.
   */
  @Override public void unbind(T target) {
    target.mAtvNotice = null;
    target.mRecy = null;
    target.mRefreshLayout = null;
  }
}
