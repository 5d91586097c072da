/*
 * Binds the five views of the play-list panel into FullPlayerListView. Clicks on the mode row and
 * the sort icon each go through a debouncing listener that reports to ClickAgent before calling
 * target.onClick. unbind nulls the five fields again.
 */
package org.velbevik.module.player.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class FullPlayerListView$$ViewBinder<T extends FullPlayerListView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.recy, "field 'mRecy'");
    view = finder.findRequiredView(source, R.id.play_list_mode, "field 'playListMode'");
    target.playListMode = finder.castView(view, R.id.play_list_mode, "field 'playListMode'");
    view = finder.findRequiredView(source, R.id.play_list_text, "field 'playListText'");
    target.playListText = finder.castView(view, R.id.play_list_text, "field 'playListText'");
    // The mode click is attached to play_list_mode_layout rather than the play_list_mode icon,
    // matching the ids FullPlayerListView.onClick switches on.
    view = finder.findRequiredView(source, R.id.play_list_mode_layout, "field 'playListModeLayout' and method 'onClick'");
    target.playListModeLayout = finder.castView(view, R.id.play_list_mode_layout, "field 'playListModeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.play_list_sort, "field 'playListSort' and method 'onClick'");
    target.playListSort = finder.castView(view, R.id.play_list_sort, "field 'playListSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this,v);target.onClick(v);
      }
    });
  }

  /**
   * Reached through FullPlayerListView.unbind; afterwards setAdapter, setPlaySortUI and
   * setPlayModelUI would dereference these null fields.
   */
  @Override
  public void unbind(T target) {
    target.mRecy = null;
    target.playListMode = null;
    target.playListText = null;
    target.playListModeLayout = null;
    target.playListSort = null;
  }
}
