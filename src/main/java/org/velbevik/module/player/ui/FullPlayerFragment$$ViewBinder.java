/*
 * Binds the view with id full_play_view to the target's mFullPlayView field, with findRequiredView
 * failing if it is missing. Unbind clears that field so the target stops holding the view.
 */
package org.velbevik.module.player.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;
import org.velbevik.module.player.ui.view.FullPlayView;

public class FullPlayerFragment$$ViewBinder<T extends org.velbevik.module.player.ui.FullPlayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.full_play_view, "field 'mFullPlayView'");
    target.mFullPlayView = finder.castView(view, R.id.full_play_view, "field 'mFullPlayView'");
  }

  @Override
  public void unbind(T target) {
    target.mFullPlayView = null;
  }
}
