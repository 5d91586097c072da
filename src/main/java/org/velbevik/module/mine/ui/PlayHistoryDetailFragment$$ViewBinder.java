/*
 * Binds the four views of the play history fragment's layout onto its fields and sends the error
 * view's clicks to the fragment's onClick. unbind clears those same fields, so the fragment
 * null-checks them once it is torn down.
 */
package org.velbevik.module.mine.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.view.AutoRecyclerView;

public class PlayHistoryDetailFragment$$ViewBinder<T extends PlayHistoryDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.play_history, "field 'playHistory'");
    target.playHistory = finder.castView(view, R.id.play_history, "field 'playHistory'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.play_history_empty_img, "field 'playHistoryEmptyImg'");
    target.playHistoryEmptyImg = finder.castView(view, R.id.play_history_empty_img, "field 'playHistoryEmptyImg'");
    // The description string names both the field and the click handler because this one view gets
    // both; findRequiredView throws when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.play_history_error_img, "field 'playHistoryErrorImg' and method 'onClick'");
    target.playHistoryErrorImg = finder.castView(view, R.id.play_history_error_img, "field 'playHistoryErrorImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        // The click is reported to ClickAgent before the fragment handler runs, and the debouncing
        // base class drops repeat clicks that come in quick succession.
        ClickAgent.onClick(this, clickedView);
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.playHistory = null;
    target.refreshLayout = null;
    target.playHistoryEmptyImg = null;
    target.playHistoryErrorImg = null;
  }
}
