/*
 * Binds the two buttons of DeletePlayListDialogFragment from a view tree. Each button is looked up
 * by id and stored in the target's field. It is then wired so that a click is logged through
 * ClickAgent before going to the target's onClick. unbind clears both fields.
 */
package org.velbevik.module.player.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class DeletePlayListDialogFragment$$ViewBinder<T extends org.velbevik.module.player.ui.dialog.DeletePlayListDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is not in the inflated layout.
    view = finder.findRequiredView(source, R.id.delete_play_list_button_cancel, "field 'deletePlayListButtonCancel' and method 'onClick'");
    target.deletePlayListButtonCancel = finder.castView(view, R.id.delete_play_list_button_cancel, "field 'deletePlayListButtonCancel'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
		  ClickAgent.onClick(this, clickedView);
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_play_list_button_sure, "field 'deletePlayListButtonSure' and method 'onClick'");
    target.deletePlayListButtonSure = finder.castView(view, R.id.delete_play_list_button_sure, "field 'deletePlayListButtonSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
		  ClickAgent.onClick(this, clickedView);
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.deletePlayListButtonCancel = null;
    target.deletePlayListButtonSure = null;
  }
}
