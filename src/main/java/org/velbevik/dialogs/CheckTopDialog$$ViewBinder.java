/*
 * Binds the edit text and the two buttons of a CheckTopDialog by id, and each lookup fails if its
 * view is absent. unbind nulls the same three fields. The buttons get no listener here because
 * CheckTopDialog sets its own click handling.
 */
package org.velbevik.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class CheckTopDialog$$ViewBinder<T extends CheckTopDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
    target.edittext = finder.castView(view, R.id.edittext, "field 'edittext'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
  }

  @Override
  public void unbind(T target) {
    target.edittext = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
