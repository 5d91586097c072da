/*
 * Connects the five view fields of GiftRankAdapter's row holder to the views of an inflated row,
 * and clears them again. bind finds each view by id with findRequiredView, which fails with an
 * error that names the quoted field when the id is not in the row. It then casts the view to the
 * field's type. unbind nulls the same five fields.
 */
package org.velbevik.liveroom.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class GiftRankAdapter$GiftRankViewHolder$$ViewBinder<T extends GiftRankAdapter.GiftRankViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view passed by the holder's constructor. All five ids are required in the
   * gift_rank_item layout.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gift_rank_image, "field 'giftRankImage'");
    target.giftRankImage = finder.castView(view, R.id.gift_rank_image, "field 'giftRankImage'");
    view = finder.findRequiredView(source, R.id.gift_rank_award_name, "field 'giftRankAwardName'");
    target.giftRankAwardName = finder.castView(view, R.id.gift_rank_award_name, "field 'giftRankAwardName'");
    view = finder.findRequiredView(source, R.id.gift_rank_award_username, "field 'giftRankAwardUsername'");
    target.giftRankAwardUsername = finder.castView(view, R.id.gift_rank_award_username, "field 'giftRankAwardUsername'");
    view = finder.findRequiredView(source, R.id.gift_rank_num, "field 'giftRankNum'");
    target.giftRankNum = finder.castView(view, R.id.gift_rank_num, "field 'giftRankNum'");
    // llAwardUser is cast to LinearLayout, so that id must be on a LinearLayout in the layout.
    view = finder.findRequiredView(source, R.id.ll_award_user, "field 'llAwardUser'");
    target.llAwardUser = finder.castView(view, R.id.ll_award_user, "field 'llAwardUser'");
  }

  /**
   * Clears exactly the fields that bind fills. Keep both methods in step when the holder changes.
   */
  @Override public void unbind(T target) {
    target.giftRankImage = null;
    target.giftRankAwardName = null;
    target.giftRankAwardUsername = null;
    target.giftRankNum = null;
    target.llAwardUser = null;
  }
}
