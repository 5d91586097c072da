/*
 * Binds GiftRankFragment's two view fields through ButterKnife and sends clicks on the empty-state
 * view to the fragment's onClick, which reloads the list.
 */
package org.velbevik.liveroom.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.SingleLayoutListView;
import com.belnoro.android.base.view.WebErrorView;

import org.velbevik.R;

public class GiftRankFragment$$ViewBinder<T extends GiftRankFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ranking_empty_tip, "field 'rankingEmptyTip' and method 'onClick'");
    target.rankingEmptyTip = (WebErrorView) finder.castView(view, R.id.ranking_empty_tip, "field 'rankingEmptyTip'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps on the
    // error view do not each start a reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ranking_list, "field 'rankingList'");
    target.rankingList = (SingleLayoutListView) finder.castView(view, R.id.ranking_list, "field 'rankingList'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays attached to the view.
    target.rankingEmptyTip = null;
    target.rankingList = null;
  }
}
