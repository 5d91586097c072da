/*
 * Connects a RankingAdapter.RankingViewHolder to its row view. bind finds six views by id and
 * stores them in the holder: the position text, avatar image, name, grade image, amount text and
 * divider. unbind nulls all six fields so the holder no longer keeps the row's views.
 */
package org.velbevik.module.community.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class RankingAdapter$RankingViewHolder$$ViewBinder<T extends RankingAdapter.RankingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.ranking_item_line, "field 'rankingItemLine'");
    // The divider is stored as a plain View with no cast, because the adapter only changes its
    // visibility and background colour.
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
