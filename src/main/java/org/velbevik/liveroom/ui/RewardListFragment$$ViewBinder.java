/*
 * Connects a RewardListFragment to its inflated layout: bind finds five required views by id in
 * source, casts each to its field's declared type and stores it on the target, and unbind nulls
 * those same five fields. bind must run after the layout exists. Both methods must cover the same
 * set of view fields that the fragment declares.
 */
package org.velbevik.liveroom.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.SingleLayoutListView;
import com.belnoro.android.base.view.WebErrorView;

import org.velbevik.R;

public class RewardListFragment$$ViewBinder<T extends org.velbevik.liveroom.ui.RewardListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks any of these ids cannot be bound; the quoted
    // field name identifies which one.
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

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the old views; the fragment must not
    // use them after unbind.
    target.rankingEmptyTip = null;
    target.rankingList = null;
    target.rankTotal = null;
    target.rankClose = null;
    target.awardNameView = null;
  }
}
