/*
 * Fills CheckLiveDialog's three view fields from the inflated layout and clears them again, for
 * ButterKnife.bind and ButterKnife.unbind.
 */
package org.velbevik.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class CheckLiveDialog$$ViewBinder<T extends CheckLiveDialog> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
    target.edittext = finder.castView(view, R.id.edittext, "field 'edittext'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the dialog from holding views after its view is destroyed.
    target.edittext = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
