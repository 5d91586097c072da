/*
 * Binds ProgramNotificationFragment's two annotated view fields to views found by id in the given
 * source through ButterKnife's Finder, and clears them on unbind.
 */
package org.velbevik.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class ProgramNotificationFragment$$ViewBinder<T extends org.velbevik.fragment.ProgramNotificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field, if the id is absent; castView then converts the
    // view to the field's type.
    view = finder.findRequiredView(source, R.id.notification_switch_btn, "field 'notificationSwitchBtn'");
    target.notificationSwitchBtn = finder.castView(view, R.id.notification_switch_btn, "field 'notificationSwitchBtn'");
    view = finder.findRequiredView(source, R.id.program_message_list, "field 'programMessageList'");
    target.programMessageList = finder.castView(view, R.id.program_message_list, "field 'programMessageList'");
  }

  /**
   * Clears both fields so the fragment holds no references to the detached views.
   */
  @Override public void unbind(T target) {
    target.notificationSwitchBtn = null;
    target.programMessageList = null;
  }
}
