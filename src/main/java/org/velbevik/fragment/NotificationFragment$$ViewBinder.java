/*
 * Binds the four NotificationFragment views by resource id and clears them again on unbind. Each
 * view goes through findRequiredView, so a layout lacking any of the ids fails during bind with
 * the field name given in the description string. castView then converts each one to its field's
 * declared type. unbind nulls every field so the target drops its references to the old view tree.
 */
package org.velbevik.fragment;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class NotificationFragment$$ViewBinder<T extends NotificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notification_switch_btn, "field 'notificationSwitchBtn'");
    target.notificationSwitchBtn = finder.castView(view, R.id.notification_switch_btn, "field 'notificationSwitchBtn'");
    view = finder.findRequiredView(source, R.id.notification_clock_layout, "field 'notificationClockLayout'");
    target.notificationClockLayout = finder.castView(view, R.id.notification_clock_layout, "field 'notificationClockLayout'");
    view = finder.findRequiredView(source, R.id.notification_message_layout, "field 'notificationMessageLayout'");
    target.notificationMessageLayout = finder.castView(view, R.id.notification_message_layout, "field 'notificationMessageLayout'");
    view = finder.findRequiredView(source, R.id.notification_program_layout, "field 'notificationProgramLayout'");
    target.notificationProgramLayout = finder.castView(view, R.id.notification_program_layout, "field 'notificationProgramLayout'");
  }

  @Override public void unbind(T target) {
    target.notificationSwitchBtn = null;
    target.notificationClockLayout = null;
    target.notificationMessageLayout = null;
    target.notificationProgramLayout = null;
  }
}
