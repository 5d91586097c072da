/*
 * Connects the views of a TouchButton to its fields. bind looks up each id in the source view,
 * casts it to the field's declared type and stores it on the target, and unbind sets the same
 * fields back to null. TouchButton.init calls ButterKnife.bind(this) right after inflating its
 * layout, so every id used here must exist in that layout.
 */
package org.velbevik.liveroom.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class TouchButton$$ViewBinder<T extends TouchButton> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so an id absent from the source makes binding fail, and the
   * quoted field description appears in that error. No optional views are bound here.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
    target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
    view = finder.findRequiredView(source, R.id.giftgot, "field 'giftgot'");
    target.giftgot = finder.castView(view, R.id.giftgot, "field 'giftgot'");
    view = finder.findRequiredView(source, R.id.textView5, "field 'textView5'");
    target.textView5 = finder.castView(view, R.id.textView5, "field 'textView5'");
    view = finder.findRequiredView(source, R.id.textView6, "field 'textView6'");
    target.textView6 = finder.castView(view, R.id.textView6, "field 'textView6'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    // back is declared as a plain View, so the found view is stored as is, with no cast.
    target.back = view;
    view = finder.findRequiredView(source, R.id.bocai_live_item_icon_layout, "field 'bocaiLiveItemIconLayout'");
    target.bocaiLiveItemIconLayout = finder.castView(view, R.id.bocai_live_item_icon_layout, "field 'bocaiLiveItemIconLayout'");
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = finder.castView(view, R.id.detail, "field 'detail'");
  }

  /**
   * Clears exactly the ten fields that bind set; mianView is left alone because TouchButton
   * assigns it itself in init.
   */
  @Override public void unbind(T target) {
    target.head = null;
    target.textView2 = null;
    target.textView3 = null;
    target.giftgot = null;
    target.textView5 = null;
    target.textView6 = null;
    target.img = null;
    target.back = null;
    target.bocaiLiveItemIconLayout = null;
    target.detail = null;
  }
}
