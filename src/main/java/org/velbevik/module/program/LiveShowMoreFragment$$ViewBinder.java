/*
 * Binds four views of a LiveShowMoreFragment by id and clears them on unbind. Each lookup uses
 * findRequiredView, which fails naming the quoted field when the id is missing, followed by a cast
 * to the field's type. The empty-tip view also gets a DebouncingOnClickListener, which drops
 * clicks arriving too soon after the previous one. Each accepted click goes to ClickAgent and then
 * to the fragment's onViewClicked.
 */
package org.velbevik.module.program;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.view.AutoRecyclerView;

public class LiveShowMoreFragment$$ViewBinder<T extends org.velbevik.module.program.LiveShowMoreFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'customBar'");
    target.customBar = finder.castView(view, R.id.custom_bar, "field 'customBar'");
    view = finder.findRequiredView(source, R.id.liveshow_result_empty_tip, "field 'liveshowResultEmptyTip' and method 'onViewClicked'");
    target.liveshowResultEmptyTip = finder.castView(view, R.id.liveshow_result_empty_tip, "field 'liveshowResultEmptyTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // ClickAgent sees the click before the fragment handles it.
        ClickAgent.onClick(this, clicked);
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.auto_recy, "field 'autoRecy'");
    target.autoRecy = finder.castView(view, R.id.auto_recy, "field 'autoRecy'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.customBar = null;
    target.liveshowResultEmptyTip = null;
    target.autoRecy = null;
    target.refreshLayout = null;
  }
}
