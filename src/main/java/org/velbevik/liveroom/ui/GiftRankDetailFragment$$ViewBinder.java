/*
 * Connects GiftRankDetailFragment's view fields to the views in its inflated layout through
 * ButterKnife. bind looks up each id in source, requires it to be present and casts it to the
 * field's type; unbind clears the same eight fields to null.
 */
package org.velbevik.liveroom.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.SingleLayoutListView;
import com.belnoro.android.base.view.WebErrorView;

import org.velbevik.R;

public class GiftRankDetailFragment$$ViewBinder<T extends GiftRankDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain every id used here;
    // the quoted text names the field in that failure message.
    view = finder.findRequiredView(source, R.id.ranking_empty_tip, "field 'rankingEmptyTip'");
    target.rankingEmptyTip = (WebErrorView) finder.castView(view, R.id.ranking_empty_tip, "field 'rankingEmptyTip'");
    view = finder.findRequiredView(source, R.id.ranking_list, "field 'rankingList'");
    target.rankingList = (SingleLayoutListView) finder.castView(view, R.id.ranking_list, "field 'rankingList'");
    view = finder.findRequiredView(source, R.id.rank_total, "field 'rankTotal'");
    target.rankTotal = (TextView) finder.castView(view, R.id.rank_total, "field 'rankTotal'");
    view = finder.findRequiredView(source, R.id.ranking_close, "field 'rankClose'");
    target.rankClose = (ImageView) finder.castView(view, R.id.ranking_close, "field 'rankClose'");
    view = finder.findRequiredView(source, R.id.award_name, "field 'awardNameView'");
    target.awardNameView = (TextView) finder.castView(view, R.id.award_name, "field 'awardNameView'");
    // line1 and line2 are declared as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
    target.tv1 = (TextView) finder.castView(view, R.id.tv_1, "field 'tv1'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the view tree; GiftRankDetailFragment
    // calls ButterKnife.unbind from onDestroy.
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
