/*
 * Supplies the view-binding step for RewardListFragment: bind looks up five required views in the
 * source by id and assigns them to the target's package-private fields, and unbind clears those
 * same five fields.
 */
package org.velbevik.module.community.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class RewardListFragment$$ViewBinder<T extends RewardListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here rather than leaving a
   * null field; the string names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ranking_empty_tip, "field 'rankingEmptyTip'");
    target.rankingEmptyTip = finder.castView(view, R.id.ranking_empty_tip, "field 'rankingEmptyTip'");
    view = finder.findRequiredView(source, R.id.ranking_list, "field 'rankingList'");
    target.rankingList = finder.castView(view, R.id.ranking_list, "field 'rankingList'");
    view = finder.findRequiredView(source, R.id.rank_total, "field 'rankTotal'");
    target.rankTotal = finder.castView(view, R.id.rank_total, "field 'rankTotal'");
    view = finder.findRequiredView(source, R.id.ranking_close, "field 'rankClose'");
    target.rankClose = finder.castView(view, R.id.ranking_close, "field 'rankClose'");
    view = finder.findRequiredView(source, R.id.award_name, "field 'awardNameView'");
    target.awardNameView = finder.castView(view, R.id.award_name, "field 'awardNameView'");
  }

  /**
   * Nulls every field that bind set, so the fragment holds no references into a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.rankingEmptyTip = null;
    target.rankingList = null;
    target.rankTotal = null;
    target.rankClose = null;
    target.awardNameView = null;
  }
}
