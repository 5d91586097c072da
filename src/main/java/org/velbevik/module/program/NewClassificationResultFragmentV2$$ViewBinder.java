/*
 * Connects the fragment's layout to its fields. bind looks up each view by resource id, casts it
 * to the field's declared type and stores it on the target. For the four scene tabs and the error
 * view, it also installs a click listener that reports the click to ClickAgent and then forwards
 * it to the target's onClick. unbind clears the same eight fields. bind must run after the layout
 * is inflated and before any field is used, and unbind pairs with it when the view is torn down.
 */
package org.velbevik.module.program;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.module.program.view.SearchTagsLayout;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.view.AutoRecyclerView;

public class NewClassificationResultFragmentV2$$ViewBinder<T extends NewClassificationResultFragmentV2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so a
    // layout missing one of these views fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.search_tag_search_layout, "field 'searchTagSearchLayout'");
    target.searchTagSearchLayout = finder.castView(view, R.id.search_tag_search_layout, "field 'searchTagSearchLayout'");
    view = finder.findRequiredView(source, R.id.scene_all, "field 'sceneAll' and method 'onClick'");
    target.sceneAll = finder.castView(view, R.id.scene_all, "field 'sceneAll'");
    // Each tab gets its own debouncing listener, which drops a second tap that arrives before its
    // reset runs on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The click is reported first and then delegated; the target's onClick switches on the
          // view id to pick the action.
          ClickAgent.onClick(this, p0);
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scene_live, "field 'sceneLive' and method 'onClick'");
    target.sceneLive = finder.castView(view, R.id.scene_live, "field 'sceneLive'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          ClickAgent.onClick(this, p0);
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scene_listen, "field 'sceneListen' and method 'onClick'");
    target.sceneListen = finder.castView(view, R.id.scene_listen, "field 'sceneListen'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          ClickAgent.onClick(this, p0);
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scene_fans, "field 'sceneFans' and method 'onClick'");
    target.sceneFans = finder.castView(view, R.id.scene_fans, "field 'sceneFans'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          ClickAgent.onClick(this, p0);
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recy, "field 'autoRecy'");
    target.autoRecy = finder.castView(view, R.id.recy, "field 'autoRecy'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    // The fragment's initViews later sets its own click listener on this same view, and a view
    // keeps only one, so this listener does not stay in effect.
    view = finder.findRequiredView(source, R.id.error_back, "field 'webErrorView' and method 'onClick'");
    target.webErrorView = finder.castView(view, R.id.error_back, "field 'webErrorView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          ClickAgent.onClick(this, p0);
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners stay attached to the views themselves.
    target.searchTagSearchLayout = null;
    target.sceneAll = null;
    target.sceneLive = null;
    target.sceneListen = null;
    target.sceneFans = null;
    target.autoRecy = null;
    target.refreshLayout = null;
    target.webErrorView = null;
  }
}
