/*
 * Connects a MicroControlLayout to its two text views: bind finds each view by id in the source,
 * stores it in the target's field, and sends clicks on both to the target's single onClick, while
 * unbind clears those fields again.
 */
package org.velbevik.player.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

public class MicroControlLayout$$ViewBinder<T extends org.velbevik.player.ui.view.MicroControlLayout> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_add_one, "field 'mTvAddOne' and method 'onClick'");
    target.mTvAddOne = finder.castView(view, R.id.tv_add_one, "field 'mTvAddOne'");
    // The debouncing listener from ButterKnife ignores a second click that arrives right after the
    // first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // ClickAgent.onClick gets the listener and the clicked view before the target handles the
        // click.
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sub_one, "field 'mTvSubOne' and method 'onClick'");
    target.mTvSubOne = finder.castView(view, R.id.tv_sub_one, "field 'mTvSubOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Once these are null the target must not touch its buttons until it is bound again.
    target.mTvAddOne = null;
    target.mTvSubOne = null;
  }
}
