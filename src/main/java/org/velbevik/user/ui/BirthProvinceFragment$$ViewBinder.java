/*
 * Binds BirthProvinceFragment's views: each required id is found in the source view, cast, and
 * stored in its field. The back button also gets a debounced listener that calls target.onClick().
 * Here the list comes from R.id.recycleView, unlike the city screen's R.id.recy. unbind nulls the
 * four fields and is reached from the fragment's onDestroy.
 */
package org.velbevik.user.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class BirthProvinceFragment$$ViewBinder<T extends org.velbevik.user.ui.BirthProvinceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycleView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.common_back, "field 'commonBack' and method 'onClick'");
    target.commonBack = finder.castView(view, R.id.common_back, "field 'commonBack'");
    // Debounced so that a rapid double tap on back does not pop twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_bar, "field 'rlBar'");
    target.rlBar = finder.castView(view, R.id.rl_bar, "field 'rlBar'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.commonTitle = null;
    target.commonBack = null;
    target.rlBar = null;
  }
}
