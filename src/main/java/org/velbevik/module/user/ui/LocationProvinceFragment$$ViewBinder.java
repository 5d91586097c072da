/*
 * Binds LocationProvinceFragment's three annotated views from a layout root. It also wires the
 * back button so that each click is recorded by ClickAgent and then runs target.onClick. unbind
 * clears the same three fields.
 */
package org.velbevik.module.user.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class LocationProvinceFragment$$ViewBinder<T extends LocationProvinceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycleView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.common_back, "field 'commonBack' and method 'onClick'");
    target.commonBack = finder.castView(view, R.id.common_back, "field 'commonBack'");
    // DebouncingOnClickListener from ButterKnife drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        ClickAgent.onClick(this, view);
        target.onClick();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.commonTitle = null;
    target.commonBack = null;
  }
}
