/*
 * Looks up the five views of a gift grid cell by resource id, casts each to its field's type and
 * stores it on a GiftAdapter.GiftViewHolder, then nulls those fields again on unbind. The holder's
 * constructor calls ButterKnife.bind(this, itemView), which uses this binder for that holder type.
 */
package org.velbevik.newliveroom.ui.input.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class GiftAdapter$GiftViewHolder$$ViewBinder<T extends GiftAdapter.GiftViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout lacking one of these ids fails here instead of leaving
    // a null field. The quoted field name is only used to describe such a failure.
    view = (View) finder.findRequiredView(source, R.id.sdv_gift_layout, "field 'sdvGiftLayout'");
    target.sdvGiftLayout = (RelativeLayout) finder.castView(view, R.id.sdv_gift_layout, "field 'sdvGiftLayout'");
    view = (View) finder.findRequiredView(source, R.id.sdv_gift, "field 'sdvGift'");
    target.sdvGift = (AImageView) finder.castView(view, R.id.sdv_gift, "field 'sdvGift'");
    view = (View) finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = (TextView) finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = (TextView) finder.castView(view, R.id.tv_point, "field 'tvPoint'");
  }

  @Override
  public void unbind(T target) {
    // Dropping all five references lets the holder stop pointing at views it no longer owns.
    target.sdvGiftLayout = null;
    target.sdvGift = null;
    target.tvNumber = null;
    target.tvName = null;
    target.tvPoint = null;
  }
}
