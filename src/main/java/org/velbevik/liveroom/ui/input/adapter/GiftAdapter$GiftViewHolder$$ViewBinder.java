/*
 * Looks up the six views of a gift cell by id in the source view, casts each one to the type of
 * the matching GiftViewHolder field and stores it there, while unbind clears the same six fields.
 */
package org.velbevik.liveroom.ui.input.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class GiftAdapter$GiftViewHolder$$ViewBinder<T extends GiftAdapter.GiftViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup gets the field name as a description, so an error raised for a missing id or a
    // wrong view type names the field it was meant for.
    view = finder.findRequiredView(source, R.id.sdv_gift_layout, "field 'sdvGiftLayout'");
    target.sdvGiftLayout = finder.castView(view, R.id.sdv_gift_layout, "field 'sdvGiftLayout'");
    view = finder.findRequiredView(source, R.id.rl_portrait, "field 'rlPortrait'");
    target.rlPortrait = finder.castView(view, R.id.rl_portrait, "field 'rlPortrait'");
    view = finder.findRequiredView(source, R.id.sdv_gift, "field 'sdvGift'");
    target.sdvGift = finder.castView(view, R.id.sdv_gift, "field 'sdvGift'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = finder.castView(view, R.id.tv_point, "field 'tvPoint'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the holder's view fields are null, so bind has to run again before the holder
    // touches its views.
    target.sdvGiftLayout = null;
    target.rlPortrait = null;
    target.sdvGift = null;
    target.tvNumber = null;
    target.tvName = null;
    target.tvPoint = null;
  }
}
