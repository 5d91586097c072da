/*
 * Binds a PlayView's play bar and danmu panel into its two fields, and the bind fails if either
 * view is missing from the layout. unbind clears both fields.
 */
package org.velbevik.module.player.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class PlayView$$ViewBinder<T extends org.velbevik.module.player.ui.view.PlayView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.play_bar_view, "field 'mPlayBarView'");
    target.mPlayBarView = finder.castView(view, R.id.play_bar_view, "field 'mPlayBarView'");
    view = finder.findRequiredView(source, R.id.danmu_view, "field 'mDanmuView'");
    target.mDanmuView = finder.castView(view, R.id.danmu_view, "field 'mDanmuView'");
  }

  @Override public void unbind(T target) {
    target.mPlayBarView = null;
    target.mDanmuView = null;
  }
}
