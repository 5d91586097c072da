/*
 * Binds the message fragment's views to its fields by resource id and wires the back button's
 * click, then clears those same fields on unbind. Each lookup goes through the finder with the
 * source, so a missing view fails with a message naming the field, and castView checks the view
 * against the field's type.
 */
package org.velbevik.module.mine.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.module.input.ui.view.LiveRoomInputModuleView;
import com.belnoro.android.base.view.AutoRecyclerView;

public class MyMessageListFragment$$ViewBinder<T extends org.velbevik.module.mine.ui.MyMessageListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same looked-up view is stored in messageBack and given the click listener below.
    view = (View) finder.findRequiredView(source, R.id.message_back, "field 'messageBack' and method 'onViewClicked'");
    target.messageBack = (ImageView) finder.castView(view, R.id.message_back, "field 'messageBack'");
    // DebouncingOnClickListener drops rapid repeat clicks until it re-enables itself, so a burst
    // of taps leads to one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click is reported to ClickAgent before the fragment handles it.
        ClickAgent.onClick(this, p0);
        target.onViewClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.message_title, "field 'messageTitle'");
    target.messageTitle = (TextView) finder.castView(view, R.id.message_title, "field 'messageTitle'");
    view = (View) finder.findRequiredView(source, R.id.recy_view, "field 'recyView'");
    target.recyView = (AutoRecyclerView) finder.castView(view, R.id.recy_view, "field 'recyView'");
    view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (AjSwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.input_view, "field 'inputView'");
    target.inputView = (LiveRoomInputModuleView) finder.castView(view, R.id.input_view, "field 'inputView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the old view hierarchy once it is
    // unbound.
    target.messageBack = null;
    target.messageTitle = null;
    target.recyView = null;
    target.refreshLayout = null;
    target.inputView = null;
  }
}
