/*
 * Binds the dialog's views and releases them again. bind finds the text field and both buttons by
 * id in the inflated view, casts them to their field types and stores them in the dialog's
 * package-private fields. unbind sets those fields back to null.
 */
package org.velbevik.topic.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class CheckConvertTopDialog$$ViewBinder<T extends CheckConvertTopDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView and castView fail when an id is missing or has the wrong view type, so the
   * dialog's layout must contain all three ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
    target.edittext = (EditText) finder.castView(view, R.id.edittext, "field 'edittext'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = (TextView) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = (TextView) finder.castView(view, R.id.btn_ok, "field 'btnOk'");
  }

  @Override public void unbind(T target) {
    target.edittext = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
