/*
 * Binds LrInputGiftNumFragment's view fields from its layout, wires its back and send buttons, and
 * clears those fields again in unbind. bind looks up each required view by id through the Finder
 * and casts it to the field's type, so a missing id or a wrong widget type is reported at bind
 * time with the quoted field name. Both buttons call the same target.onViewClicked, which tells
 * them apart by view id. unbind nulls only the five fields and leaves the click listeners on the
 * views.
 */
package org.velbevik.liveroom.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class LrInputGiftNumFragment$$ViewBinder<T extends LrInputGiftNumFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The click view is kept as a plain View, so it needs no cast step.
    target.tvInputGiftClickView = (View) finder.findRequiredView(source, R.id.tv_input_gift_click_view, "field 'tvInputGiftClickView'");
    target.tvInputGiftCurrent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_input_gift_current, "field 'tvInputGiftCurrent'"), R.id.tv_input_gift_current, "field 'tvInputGiftCurrent'");
    target.aImageView = (AImageView) finder.castView((View) finder.findRequiredView(source, R.id.aiv_gift_image, "field 'aImageView'"), R.id.aiv_gift_image, "field 'aImageView'");
    target.tvInputGiftEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.tv_input_gift_edit, "field 'tvInputGiftEdit'"), R.id.tv_input_gift_edit, "field 'tvInputGiftEdit'");
    target.inputGiftEditLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.input_gift_edit_layout, "field 'inputGiftEditLayout'"), R.id.input_gift_edit_layout, "field 'inputGiftEditLayout'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_gift_num_back, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run once more, so
    // a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each click is reported to the statistics agent before the fragment handles it.
        ClickAgent.onClick(this, p0);
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_gift_num_send, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Once these are null, the fragment must not touch the views until bind runs again.
    target.tvInputGiftClickView = null;
    target.tvInputGiftCurrent = null;
    target.aImageView = null;
    target.tvInputGiftEdit = null;
    target.inputGiftEditLayout = null;
  }
}
