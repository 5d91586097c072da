/*
 * Binds the five views of a gift item to GiftViewHolder's fields by id through ButterKnife's
 * Finder, and unbind clears those fields again. findRequiredView fails when the layout lacks an
 * id, and castView checks each view's type; the quoted string names the field for the error
 * message.
 */
package org.velbevik.module.input.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class GiftAdapter$GiftViewHolder$$ViewBinder<T extends GiftAdapter.GiftViewHolder> implements ButterKnife.ViewBinder<T> {
    public GiftAdapter$GiftViewHolder$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.sdv_gift_layout, "field \'sdvGiftLayout\'");
        target.sdvGiftLayout = (LinearLayout)finder.castView(view, R.id.sdv_gift_layout, "field \'sdvGiftLayout\'");
        view = (View)finder.findRequiredView(source, R.id.sdv_gift, "field \'sdvGift\'");
        target.sdvGift = (AImageView)finder.castView(view, R.id.sdv_gift, "field \'sdvGift\'");
        view = (View)finder.findRequiredView(source, R.id.tv_tag, "field \'tvTag\'");
        target.tvTag = (TextView)finder.castView(view, R.id.tv_tag, "field \'tvTag\'");
        view = (View)finder.findRequiredView(source, R.id.tv_name, "field \'tvName\'");
        target.tvName = (TextView)finder.castView(view, R.id.tv_name, "field \'tvName\'");
        view = (View)finder.findRequiredView(source, R.id.tv_point, "field \'tvPoint\'");
        target.tvPoint = (TextView)finder.castView(view, R.id.tv_point, "field \'tvPoint\'");
    }

    /**
     * Clearing the references stops the holder from keeping the item views alive after unbinding.
     */
    public void unbind(T target) {
        target.sdvGiftLayout = null;
        target.sdvGift = null;
        target.tvTag = null;
        target.tvName = null;
        target.tvPoint = null;
    }
}
