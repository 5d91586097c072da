/*
 * ButterKnife binder that finds the required R.id.recy view in the inflated layout, casts it into
 * PlugsFragment.recy, and nulls that field again on unbind.
 */
package org.velbevik.dialogs.liveroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class PlugsFragment$$ViewBinder<T extends PlugsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = finder.castView(view, R.id.recy, "field 'recy'");
  }

  @Override public void unbind(T target) {
    target.recy = null;
  }
}
