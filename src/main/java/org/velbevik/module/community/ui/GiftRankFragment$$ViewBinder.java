/*
 * Assigns GiftRankFragment's two bound views and hooks the empty-tip view so a click is reported
 * to ClickAgent and then calls the fragment's onClick(). unbind nulls both fields.
 */
package org.velbevik.module.community.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class GiftRankFragment$$ViewBinder<T extends GiftRankFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ranking_empty_tip, "field 'rankingEmptyTip' and method 'onClick'");
    target.rankingEmptyTip = finder.castView(view, R.id.ranking_empty_tip, "field 'rankingEmptyTip'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its posted re-enable
    // runs, so a rapid double tap triggers one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        ClickAgent.onClick(this, clickedView);
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ranking_list, "field 'rankingList'");
    target.rankingList = finder.castView(view, R.id.ranking_list, "field 'rankingList'");
  }

  @Override
  public void unbind(T target) {
    target.rankingEmptyTip = null;
    target.rankingList = null;
  }
}
