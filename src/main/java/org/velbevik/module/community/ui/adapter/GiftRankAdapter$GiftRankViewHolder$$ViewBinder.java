/*
 * Binds the four GiftRankViewHolder fields to their views in a gift rank row, looking each up by
 * id and casting it to the field's type, and nulls them again in unbind. Binding happens when the
 * holder's constructor calls ButterKnife.bind, before getView fills the views.
 */
package org.velbevik.module.community.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class GiftRankAdapter$GiftRankViewHolder$$ViewBinder<T extends GiftRankAdapter.GiftRankViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view is required, so a layout lacking one of these ids fails at bind time instead of
    // handing getView a null field.
    view = finder.findRequiredView(source, R.id.gift_rank_image, "field 'giftRankImage'");
    target.giftRankImage = finder.castView(view, R.id.gift_rank_image, "field 'giftRankImage'");
    view = finder.findRequiredView(source, R.id.gift_rank_award_name, "field 'giftRankAwardName'");
    target.giftRankAwardName = finder.castView(view, R.id.gift_rank_award_name, "field 'giftRankAwardName'");
    view = finder.findRequiredView(source, R.id.gift_rank_award_username, "field 'giftRankAwardUsername'");
    target.giftRankAwardUsername = finder.castView(view, R.id.gift_rank_award_username, "field 'giftRankAwardUsername'");
    view = finder.findRequiredView(source, R.id.gift_rank_num, "field 'giftRankNum'");
    target.giftRankNum = finder.castView(view, R.id.gift_rank_num, "field 'giftRankNum'");
  }

  @Override public void unbind(T target) {
    target.giftRankImage = null;
    target.giftRankAwardName = null;
    target.giftRankAwardUsername = null;
    target.giftRankNum = null;
  }
}
