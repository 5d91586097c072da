/*
 * Connects the nickname screen's views. bind finds each required view by id and stores the save
 * button, title, text field and title bar in the target. Clicks on both the save button and the
 * back button go to the target's onClick with the clicked view, through debouncing listeners.
 * unbind nulls the four stored fields.
 */
package org.velbevik.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class NickNameFragment$$ViewBinder<T extends NickNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_right_button, "field 'commonRightButton' and method 'onClick'");
    target.commonRightButton = finder.castView(view, R.id.common_right_button, "field 'commonRightButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.nickname_edit, "field 'nickname_edit'");
    target.nickname_edit = finder.castView(view, R.id.nickname_edit, "field 'nickname_edit'");
    view = finder.findRequiredView(source, R.id.rl_bar, "field 'rlBar'");
    target.rlBar = finder.castView(view, R.id.rl_bar, "field 'rlBar'");
    // The back button is found only to attach a listener and is never stored, so unbind has
    // nothing to clear for it; onClick tells the two buttons apart by view id.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.commonRightButton = null;
    target.commonTitle = null;
    target.nickname_edit = null;
    target.rlBar = null;
  }
}
