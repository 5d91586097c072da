/*
 * Connects the seven view fields of GiftDetailRankAdapter's row holder to the views of an inflated
 * row, and clears them again. bind finds each view by resource id with findRequiredView, which
 * fails with an error that names the quoted field when the id is not in the row. It then casts the
 * view to the field's declared type with castView. unbind nulls the same seven fields.
 */
package org.velbevik.liveroom.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class GiftDetailRankAdapter$RankingViewHolder$$ViewBinder<T extends GiftDetailRankAdapter.RankingViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The holder's constructor calls ButterKnife.bind(this, view), so source is the row view that
   * getView just inflated. Every field is required, so the row layout must contain all seven ids.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ranking_item_position, "field 'rankingItemPosition'");
    target.rankingItemPosition = finder.castView(view, R.id.ranking_item_position, "field 'rankingItemPosition'");
    view = finder.findRequiredView(source, R.id.rank_item_image, "field 'rankItemImage'");
    target.rankItemImage = finder.castView(view, R.id.rank_item_image, "field 'rankItemImage'");
    view = finder.findRequiredView(source, R.id.rank_item_name, "field 'rankItemName'");
    target.rankItemName = finder.castView(view, R.id.rank_item_name, "field 'rankItemName'");
    view = finder.findRequiredView(source, R.id.rank_item_grade, "field 'rankItemGrade'");
    target.rankItemGrade = finder.castView(view, R.id.rank_item_grade, "field 'rankItemGrade'");
    view = finder.findRequiredView(source, R.id.ranking_item_number, "field 'rankingItemNumber'");
    target.rankingItemNumber = finder.castView(view, R.id.ranking_item_number, "field 'rankingItemNumber'");
    // rankingItemLine is declared as a plain View, so the found view is assigned directly with no
    // cast.
    view = finder.findRequiredView(source, R.id.ranking_item_line, "field 'rankingItemLine'");
    target.rankingItemLine = view;
    view = finder.findRequiredView(source, R.id.aiv_gift, "field 'aivGift'");
    target.aivGift = finder.castView(view, R.id.aiv_gift, "field 'aivGift'");
  }

  /**
   * Clears exactly the fields that bind fills. A field added to the holder must be added to both
   * methods.
   */
  @Override public void unbind(T target) {
    target.rankingItemPosition = null;
    target.rankItemImage = null;
    target.rankItemName = null;
    target.rankItemGrade = null;
    target.rankingItemNumber = null;
    target.rankingItemLine = null;
    target.aivGift = null;
  }
}
