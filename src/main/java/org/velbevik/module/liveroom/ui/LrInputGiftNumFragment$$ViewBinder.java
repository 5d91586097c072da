/*
 * Binds LrInputGiftNumFragment's four views by id, casting them to the field types, and nulls them
 * again in unbind. Only tv_input_gift_num gets a listener here: a debounced one that calls
 * ClickAgent.onClick and then the no-argument onClick submit handler. The outside click view is
 * only stored, because the fragment sets that view's listener itself.
 */
package org.velbevik.module.liveroom.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class LrInputGiftNumFragment$$ViewBinder<T extends org.velbevik.module.liveroom.ui.LrInputGiftNumFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_input_gift_click_view, "field 'tvInputGiftClickView'");
    target.tvInputGiftClickView = view;
    view = finder.findRequiredView(source, R.id.tv_input_gift_num, "field 'tvInputGiftNum' and method 'onClick'");
    target.tvInputGiftNum = finder.castView(view, R.id.tv_input_gift_num, "field 'tvInputGiftNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_input_gift_edit, "field 'tvInputGiftEdit'");
    target.tvInputGiftEdit = finder.castView(view, R.id.tv_input_gift_edit, "field 'tvInputGiftEdit'");
    view = finder.findRequiredView(source, R.id.input_gift_edit_layout, "field 'inputGiftEditLayout'");
    target.inputGiftEditLayout = finder.castView(view, R.id.input_gift_edit_layout, "field 'inputGiftEditLayout'");
  }

  /**
   * Clears the same four fields that bind set; the views keep their listeners.
   */
  @Override
  public void unbind(T target) {
    target.tvInputGiftClickView = null;
    target.tvInputGiftNum = null;
    target.tvInputGiftEdit = null;
    target.inputGiftEditLayout = null;
  }
}
