/*
 * Binds the views of a CommonLiveFragment layout to its fields and wires click handlers onto its
 * three sort tabs, then clears those fields on unbind. bind looks up each id in the source, fails
 * on a missing required view and casts the view to the field's type. For each tab it installs a
 * debounced listener that reports the click to ClickAgent and then calls the matching fragment
 * method.
 */
package org.velbevik.module.program;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.view.AutoRecyclerView;

public class CommonLiveFragment$$ViewBinder<T extends CommonLiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, and the method where there is one, so a missing or
    // wrongly typed view fails with a message that points at it.
    view = finder.findRequiredView(source, R.id.recy, "field 'autoRecy'");
    target.autoRecy = (AutoRecyclerView) finder.castView(view, R.id.recy, "field 'autoRecy'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (AjSwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.global_tag_linearlayout, "field 'globalTagLinearlayout'");
    target.globalTagLinearlayout = (LinearLayout) finder.castView(view, R.id.global_tag_linearlayout, "field 'globalTagLinearlayout'");
    view = finder.findRequiredView(source, R.id.global_program_all, "field 'globalProgramAll' and method 'onGlobalAllClick'");
    target.globalProgramAll = (TextView) finder.castView(view, R.id.global_program_all, "field 'globalProgramAll'");
    // DebouncingOnClickListener ignores further clicks until the main thread has moved on from an
    // accepted one, so a quick double tap starts at most one tab switch; the fragment handler runs
    // after ClickAgent has seen the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        ClickAgent.onClick(this, view);
        target.onGlobalAllClick();
      }
    });
    view = finder.findRequiredView(source, R.id.global_program_mostlisten, "field 'globalProgramMostlisten' and method 'onGlobalListenClick'");
    target.globalProgramMostlisten = (TextView) finder.castView(view, R.id.global_program_mostlisten, "field 'globalProgramMostlisten'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        ClickAgent.onClick(this, view);
        target.onGlobalListenClick();
      }
    });
    view = finder.findRequiredView(source, R.id.global_program_mostfans, "field 'globalProgramMostfans' and method 'onGlobalFansClick'");
    target.globalProgramMostfans = (TextView) finder.castView(view, R.id.global_program_mostfans, "field 'globalProgramMostfans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        ClickAgent.onClick(this, view);
        target.onGlobalFansClick();
      }
    });
    view = finder.findRequiredView(source, R.id.error_back, "field 'webErrorView'");
    target.webErrorView = (WebErrorView) finder.castView(view, R.id.error_back, "field 'webErrorView'");
  }

  /**
   * Nulls every bound field so the fragment keeps no view references once its view is gone; the
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.autoRecy = null;
    target.refreshLayout = null;
    target.globalTagLinearlayout = null;
    target.globalProgramAll = null;
    target.globalProgramMostlisten = null;
    target.globalProgramMostfans = null;
    target.webErrorView = null;
  }
}
