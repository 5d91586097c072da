/*
 * Connects LrInputGiftNumFragment to its inflated layout. bind looks up each view id in source,
 * stores the view in the matching fragment field, and routes clicks on the back and send ids to
 * the fragment's onViewClicked, which tells the two apart by id. unbind clears the stored fields
 * once the fragment's view is destroyed.
 */
package org.velbevik.newliveroom.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class LrInputGiftNumFragment$$ViewBinder<T extends org.velbevik.newliveroom.ui.dialog.LrInputGiftNumFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing; this view is kept
    // as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.tv_input_gift_click_view, "field 'tvInputGiftClickView'");
    target.tvInputGiftClickView = view;
    view = finder.findRequiredView(source, R.id.tv_input_gift_current, "field 'tvInputGiftCurrent'");
    target.tvInputGiftCurrent = finder.castView(view, R.id.tv_input_gift_current, "field 'tvInputGiftCurrent'");
    view = finder.findRequiredView(source, R.id.aiv_gift_image, "field 'aImageView'");
    target.aImageView = finder.castView(view, R.id.aiv_gift_image, "field 'aImageView'");
    view = finder.findRequiredView(source, R.id.tv_input_gift_edit, "field 'tvInputGiftEdit'");
    target.tvInputGiftEdit = finder.castView(view, R.id.tv_input_gift_edit, "field 'tvInputGiftEdit'");
    view = finder.findRequiredView(source, R.id.input_gift_edit_layout, "field 'inputGiftEditLayout'");
    target.inputGiftEditLayout = finder.castView(view, R.id.input_gift_edit_layout, "field 'inputGiftEditLayout'");
    view = finder.findRequiredView(source, R.id.iv_gift_num_back, "method 'onViewClicked'");
    // Both buttons use the debouncing listener type, which drops a click that arrives right after
    // another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_gift_num_send, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views.
    target.tvInputGiftClickView = null;
    target.tvInputGiftCurrent = null;
    target.aImageView = null;
    target.tvInputGiftEdit = null;
    target.inputGiftEditLayout = null;
  }
}
