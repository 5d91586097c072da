/*
 * Fills the view fields of a GiftGrabDialog from an inflated view tree, then clears them again.
 * bind looks up each id under source through the ButterKnife finder and casts the result to the
 * field's declared type. If an id is absent, the lookup fails with the quoted field description.
 * unbind sets the same fields back to null. bind must run before the dialog reads any of these
 * fields, and after unbind they are null again.
 */
package org.velbevik.liveroom.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class GiftGrabDialog$$ViewBinder<T extends org.velbevik.liveroom.ui.dialog.GiftGrabDialog> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup is required, so one missing id stops binding at that line with an error naming
   * the field. Fields earlier in the list are already set by then.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.viewpager = finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    target.indicator = finder.castView((View) finder.findRequiredView(source, R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
    target.sendGrabGift = finder.castView((View) finder.findRequiredView(source, R.id.send_grab_gift, "field 'sendGrabGift'"), R.id.send_grab_gift, "field 'sendGrabGift'");
    target.sendedtimes = finder.castView((View) finder.findRequiredView(source, R.id.sendedtimes, "field 'sendedtimes'"), R.id.sendedtimes, "field 'sendedtimes'");
    target.send = finder.castView((View) finder.findRequiredView(source, R.id.send, "field 'send'"), R.id.send, "field 'send'");
    // line1 and line2 are stored as plain View, so they skip castView and need no type check.
    target.line1 = (View) finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = (View) finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.now = finder.castView((View) finder.findRequiredView(source, R.id.now, "field 'now'"), R.id.now, "field 'now'");
    target.num1 = finder.castView((View) finder.findRequiredView(source, R.id.num1, "field 'num1'"), R.id.num1, "field 'num1'");
    target.unit = finder.castView((View) finder.findRequiredView(source, R.id.unit, "field 'unit'"), R.id.unit, "field 'unit'");
    target.linearLayout2 = finder.castView((View) finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'"), R.id.linearLayout2, "field 'linearLayout2'");
    target.mianlayout = finder.castView((View) finder.findRequiredView(source, R.id.mianlayout, "field 'mianlayout'"), R.id.mianlayout, "field 'mianlayout'");
    target.userList = finder.castView((View) finder.findRequiredView(source, R.id.user_list, "field 'userList'"), R.id.user_list, "field 'userList'");
    target.topLayout = finder.castView((View) finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'"), R.id.top_layout, "field 'topLayout'");
    target.bottomLayout = finder.castView((View) finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'"), R.id.bottom_layout, "field 'bottomLayout'");
  }

  /**
   * Clears every field that bind set, including the two separator views, so the dialog keeps no
   * reference to the destroyed view tree.
   */
  @Override public void unbind(T target) {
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
