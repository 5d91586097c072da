/*
 * Binds WinnerListDialog's recycler, refresh layout, title, divider and close button to views
 * found by id, and sends close clicks to the dialog's onClick. unbind clears those fields again.
 */
package org.velbevik.module.liveroom.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import com.belnoro.android.base.view.AutoRecyclerView;

public class WinnerListDialog$$ViewBinder<T extends WinnerListDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = finder.castView(view, R.id.recy, "field 'recy'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    // The divider is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    // Rapid repeat taps are debounced; an accepted tap goes to ClickAgent.onClick and then to the
    // dialog's no-argument onClick, which dismisses it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        
        ClickAgent.onClick(this, v);
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the dialog's references to the old views.
    target.recy = null;
    target.refreshLayout = null;
    target.commonTitle = null;
    target.line = null;
    target.close = null;
  }
}
