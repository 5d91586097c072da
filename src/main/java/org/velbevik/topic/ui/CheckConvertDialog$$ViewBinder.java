/*
 * Connects CheckConvertDialog's four view fields to the inflated layout. bind looks up each view
 * by id in the given source and casts it into the matching field. unbind sets the same fields back
 * to null, so the dialog holds no views once its view is gone.
 */
package org.velbevik.topic.ui;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class CheckConvertDialog$$ViewBinder<T extends CheckConvertDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each lookup is required, and the quoted field name is what the finder reports when the id is
    // missing.
    target.edittext = (EditText) finder.castView(finder.findRequiredView(source, R.id.edittext, "field 'edittext'"), R.id.edittext, "field 'edittext'");
    target.titleText = (TextView) finder.castView(finder.findRequiredView(source, R.id.title, "field 'titleText'"), R.id.title, "field 'titleText'");
    target.btnCancel = (TextView) finder.castView(finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'"), R.id.btn_cancel, "field 'btnCancel'");
    target.btnOk = (TextView) finder.castView(finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'"), R.id.btn_ok, "field 'btnOk'");
  }

  @Override public void unbind(T target) {
    target.edittext = null;
    target.titleText = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
