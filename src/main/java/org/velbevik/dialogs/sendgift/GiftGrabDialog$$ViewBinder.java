/*
 * Connects the fifteen views of an inflated GiftGrabDialog layout to the dialog's fields and
 * clears them again. bind looks up each id in the source through the ButterKnife finder and
 * assigns the view to its field, and unbind sets those same fields back to null. The fields are
 * therefore usable only between the two calls. The order of lookups follows the field list and has
 * no effect on the result.
 */
package org.velbevik.dialogs.sendgift;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class GiftGrabDialog$$ViewBinder<T extends GiftGrabDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup uses findRequiredView, so any id missing from the layout stops binding with a
    // failure. The quoted string names the field in that message.
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    // castView converts the found view to the type declared for the target field before
    // assignment.
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.send_grab_gift, "field 'sendGrabGift'");
    target.sendGrabGift = finder.castView(view, R.id.send_grab_gift, "field 'sendGrabGift'");
    view = finder.findRequiredView(source, R.id.sendedtimes, "field 'sendedtimes'");
    target.sendedtimes = finder.castView(view, R.id.sendedtimes, "field 'sendedtimes'");
    view = finder.findRequiredView(source, R.id.send, "field 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    // line1 and line2 are declared as plain View, so the view is assigned without going through
    // castView.
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.now, "field 'now'");
    target.now = finder.castView(view, R.id.now, "field 'now'");
    view = finder.findRequiredView(source, R.id.num1, "field 'num1'");
    target.num1 = finder.castView(view, R.id.num1, "field 'num1'");
    view = finder.findRequiredView(source, R.id.unit, "field 'unit'");
    target.unit = finder.castView(view, R.id.unit, "field 'unit'");
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'");
    target.linearLayout2 = finder.castView(view, R.id.linearLayout2, "field 'linearLayout2'");
    view = finder.findRequiredView(source, R.id.mianlayout, "field 'mianlayout'");
    target.mianlayout = finder.castView(view, R.id.mianlayout, "field 'mianlayout'");
    // The id user_list maps to the field userList and bottom_layout maps to bottomLayout. The
    // message strings use the field names.
    view = finder.findRequiredView(source, R.id.user_list, "field 'userList'");
    target.userList = finder.castView(view, R.id.user_list, "field 'userList'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set, so after unbind the dialog holds none of the
    // layout's views.
    target.viewpager = null;
    target.indicator = null;
    target.sendGrabGift = null;
    target.sendedtimes = null;
    target.send = null;
    target.line1 = null;
    target.line2 = null;
    target.now = null;
    target.num1 = null;
    target.unit = null;
    target.linearLayout2 = null;
    target.mianlayout = null;
    target.userList = null;
    target.topLayout = null;
    target.bottomLayout = null;
  }
}
