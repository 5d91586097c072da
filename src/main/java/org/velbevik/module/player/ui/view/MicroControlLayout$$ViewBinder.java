/*
 * Binds the two time-step buttons of MicroControlLayout, storing each in a field and giving each a
 * debouncing click listener. The listener reports to ClickAgent before calling target.onClick,
 * which picks the step by view id. unbind nulls both fields.
 */
package org.velbevik.module.player.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class MicroControlLayout$$ViewBinder<T extends MicroControlLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_add_one, "field 'mTvAddOne' and method 'onClick'");
    target.mTvAddOne = finder.castView(view, R.id.tv_add_one, "field 'mTvAddOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sub_one, "field 'mTvSubOne' and method 'onClick'");
    target.mTvSubOne = finder.castView(view, R.id.tv_sub_one, "field 'mTvSubOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the two click listeners stay attached.
   */
  @Override
  public void unbind(T target) {
    target.mTvAddOne = null;
    target.mTvSubOne = null;
  }
}
