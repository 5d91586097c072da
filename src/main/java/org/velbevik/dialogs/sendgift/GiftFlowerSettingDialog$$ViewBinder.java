/*
 * Connects the views of an inflated GiftFlowerSettingDialog layout to the dialog's fields, and
 * clears them again. The ButterKnife.bind call on a GiftFlowerSettingDialog drives bind, and
 * ButterKnife.unbind drives unbind. Between those two calls the fields point at live views.
 * Outside them the fields are null.
 */
package org.velbevik.dialogs.sendgift;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class GiftFlowerSettingDialog$$ViewBinder<T extends GiftFlowerSettingDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup uses findRequiredView, so a missing id fails at bind time. The quoted text names
    // the field in that failure message. castView then converts the found view to the field's
    // declared type.
    View view;
    view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = finder.castView(view, R.id.recy, "field 'recy'");
    view = finder.findRequiredView(source, R.id.send, "field 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'");
    target.linearLayout2 = finder.castView(view, R.id.linearLayout2, "field 'linearLayout2'");
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    // line1 and line2 are declared as plain View, so the found view is assigned directly with no
    // cast step.
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.nosave, "field 'nosave'");
    target.nosave = finder.castView(view, R.id.nosave, "field 'nosave'");
    view = finder.findRequiredView(source, R.id.mianlayout, "field 'mianlayout'");
    target.mianlayout = finder.castView(view, R.id.mianlayout, "field 'mianlayout'");
    // The layout id is buttom_layout but the field is buttomLayout. The message string uses the
    // field name, not the id.
    view = finder.findRequiredView(source, R.id.buttom_layout, "field 'buttomLayout'");
    target.buttomLayout = finder.castView(view, R.id.buttom_layout, "field 'buttomLayout'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same ten fields that bind set, so the dialog holds no views after unbind.
    target.recy = null;
    target.send = null;
    target.linearLayout2 = null;
    target.line1 = null;
    target.line2 = null;
    target.save = null;
    target.nosave = null;
    target.mianlayout = null;
    target.buttomLayout = null;
    target.topLayout = null;
  }
}
