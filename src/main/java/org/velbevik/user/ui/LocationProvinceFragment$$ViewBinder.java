/*
 * Wires the province list screen's views after inflation and clears them again. bind looks up each
 * required view in the source by resource id, casts it into the matching field of the target, and
 * routes clicks on the back view to the target's onClick through a debouncing listener. unbind
 * nulls the same four fields, so the fragment keeps no view references once its views are
 * released.
 */
package org.velbevik.user.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class LocationProvinceFragment$$ViewBinder<T extends LocationProvinceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycleView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    // This one view serves both as a stored field and as a click source, so the listener below
    // attaches to the same back view.
    view = finder.findRequiredView(source, R.id.common_back, "field 'commonBack' and method 'onClick'");
    target.commonBack = finder.castView(view, R.id.common_back, "field 'commonBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bar, "field 'rlBar'");
    target.rlBar = finder.castView(view, R.id.rl_bar, "field 'rlBar'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.commonTitle = null;
    target.commonBack = null;
    target.rlBar = null;
  }
}
