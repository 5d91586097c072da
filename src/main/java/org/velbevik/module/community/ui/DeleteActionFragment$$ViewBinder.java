/*
 * Connects the delete dialog's layout views to the fields of a DeleteActionFragment and routes its
 * two buttons to the fragment's onClick. bind looks up each required view by id, casts it and
 * stores it, and the two buttons get debounced listeners that first report the click to
 * ClickAgent. unbind clears the same five fields.
 */
package org.velbevik.module.community.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class DeleteActionFragment$$ViewBinder<T extends DeleteActionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view missing from the layout makes bind fail with the description string given
    // here.
    view = finder.findRequiredView(source, R.id.delete_image, "field 'deleteImage'");
    target.deleteImage = finder.castView(view, R.id.delete_image, "field 'deleteImage'");
    view = finder.findRequiredView(source, R.id.prop_number, "field 'propNumber'");
    target.propNumber = finder.castView(view, R.id.prop_number, "field 'propNumber'");
    view = finder.findRequiredView(source, R.id.delete_subject, "field 'deleteSubject'");
    target.deleteSubject = finder.castView(view, R.id.delete_subject, "field 'deleteSubject'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    // Clicks pass through a debouncing listener, so a rapid second tap is dropped. The click is
    // logged with ClickAgent before the fragment handles it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        ClickAgent.onClick(this,clicked);
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        ClickAgent.onClick(this,clicked);
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled. The click listeners stay on the views.
    target.deleteImage = null;
    target.propNumber = null;
    target.deleteSubject = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
