/*
 * Looks up every view that GiftRankDetailFragment's @Bind fields name in the given source, and
 * assigns each to its field, casting it to the field's type. unbind nulls the same eight fields.
 * The description string passed with each lookup names the field and is used if the required view
 * is absent.
 */
package org.velbevik.module.community.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class GiftRankDetailFragment$$ViewBinder<T extends GiftRankDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    // line1 and line2 are declared as plain View, so the found view is assigned directly and needs
    // no castView.
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv_1, "field 'tv1'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these drops the fragment's hold on the old view tree; the fields must not be used
    // again until bind runs.
    target.rankingEmptyTip = null;
    target.rankingList = null;
    target.rankTotal = null;
    target.rankClose = null;
    target.awardNameView = null;
    target.line1 = null;
    target.line2 = null;
    target.tv1 = null;
  }
}
