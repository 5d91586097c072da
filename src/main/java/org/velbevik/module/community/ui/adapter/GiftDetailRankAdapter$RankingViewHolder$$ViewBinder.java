/*
 * Connects each RankingViewHolder field to its view in an inflated ranking row, and releases those
 * references again. bind runs when the holder's constructor calls ButterKnife.bind, and it must
 * finish before getView writes to any field. unbind nulls the same six fields.
 */
package org.velbevik.module.community.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class GiftDetailRankAdapter$RankingViewHolder$$ViewBinder<T extends GiftDetailRankAdapter.RankingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout missing any of these ids fails here instead of
    // leaving a null field. castView then converts the found view to the field's declared type.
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
    // The divider needs no cast because its field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.ranking_item_line, "field 'rankingItemLine'");
    target.rankingItemLine = view;
  }

  @Override public void unbind(T target) {
    target.rankingItemPosition = null;
    target.rankItemImage = null;
    target.rankItemName = null;
    target.rankItemGrade = null;
    target.rankingItemNumber = null;
    target.rankingItemLine = null;
  }
}
