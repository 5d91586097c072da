/*
 * Connects MyAudioSubView2's three annotated fields to views found by id in the source, and sends
 * taps on the state image to onViewClicked. Taps pass through a debouncing listener that reports
 * each click to ClickAgent before calling onViewClicked. unbind clears the same three fields.
 */
package org.velbevik.module.mine.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class MyAudioSubView2$$ViewBinder<T extends org.velbevik.module.mine.ui.view.MyAudioSubView2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycle_view, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    // The same iv_empty view both fills the field and receives the click listener;
    // findRequiredView throws if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'ivEmpty' and method 'onViewClicked'");
    target.ivEmpty = finder.castView(view, R.id.iv_empty, "field 'ivEmpty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener stays set on the view itself.
   */
  @Override
  public void unbind(T target) {
    target.recycleView = null;
    target.refreshLayout = null;
    target.ivEmpty = null;
  }
}
