/*
 * Connects the six view fields of RankingAdapter's row holder to the views of an inflated row, and
 * clears them again. bind finds each view by id with findRequiredView, which fails with an error
 * that names the quoted field when the id is absent. It then casts the view to the field's type.
 * unbind nulls the same six fields.
 */
package org.velbevik.liveroom.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class RankingAdapter$RankingViewHolder$$ViewBinder<T extends RankingAdapter.RankingViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view from the holder's constructor. All six ids must exist in the
   * item_ranking_detail layout.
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
    // rankingItemLine is a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.ranking_item_line, "field 'rankingItemLine'");
    target.rankingItemLine = view;
  }

  /**
   * Clears the same six fields that bind fills. A field added to the holder needs a line in both
   * methods.
   */
  @Override public void unbind(T target) {
    target.rankingItemPosition = null;
    target.rankItemImage = null;
    target.rankItemName = null;
    target.rankItemGrade = null;
    target.rankingItemNumber = null;
    target.rankingItemLine = null;
  }
}
