/*
 * Connects the report dialog's views to its fields and handlers. bind finds the title, button grid
 * and text box by id and assigns them to the dialog. It then routes taps on the cancel and ok
 * views through the click agent into cancel and ok. unbind clears only the three fields; the
 * cancel and ok views are never stored, so nothing for them needs clearing.
 */
package org.velbevik.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import com.belnoro.android.base.view.AutoRecyclerView;

public class ReportDialog$$ViewBinder<T extends ReportDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.arv_btns, "field 'mArvBtns'");
    target.mArvBtns = finder.castView(view, R.id.arv_btns, "field 'mArvBtns'");
    view = finder.findRequiredView(source, R.id.edittext, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edittext, "field 'mEditText'");
    // findRequiredView fails if the layout lacks the id, so the layout must contain both tv_cancel
    // and tv_ok.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.cancel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.ok(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvTitle = null;
    target.mArvBtns = null;
    target.mEditText = null;
  }
}
