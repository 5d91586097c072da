/*
 * Wires BirthCityFragment's views after its layout is inflated. Each required id is looked up in
 * the source view, cast, and stored in the matching package-visible field. The back button also
 * gets a debounced click listener that calls target.onClick(). unbind nulls the same four fields,
 * and BirthCityFragment reaches it from onDestroy.
 */
package org.velbevik.user.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class BirthCityFragment$$ViewBinder<T extends org.velbevik.user.ui.BirthCityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is missing from the inflated
    // layout, so a renamed id shows up here at bind time.
    view = finder.findRequiredView(source, R.id.recy, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recy, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.common_back, "field 'commonBack' and method 'onClick'");
    target.commonBack = finder.castView(view, R.id.common_back, "field 'commonBack'");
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
