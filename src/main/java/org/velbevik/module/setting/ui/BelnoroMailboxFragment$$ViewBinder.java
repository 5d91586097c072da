/*
 * Wires the mailbox fragment to its inflated views. Each field is looked up by id in source,
 * checked against the field's type and stored on target. The commit button then gets a debounced
 * listener that records the click and forwards it to target.onClick. unbind releases the stored
 * views but leaves the commit listener in place.
 */
package org.velbevik.module.setting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.base.view.AutoRecyclerView;

/**
 * Binds the fields and the commit click of BelnoroMailboxFragment to the views of its layout.
 */
public class BelnoroMailboxFragment$$ViewBinder<T extends org.velbevik.module.setting.ui.BelnoroMailboxFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout, and the quoted description names
    // the field in that error. castView then fails if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomToolBar'");
    target.mCustomToolBar = (CustomToolBar) finder.castView(view, R.id.custom_bar, "field 'mCustomToolBar'");
    view = finder.findRequiredView(source, R.id.auto_recy, "field 'mAutoRecy'");
    target.mAutoRecy = (AutoRecyclerView) finder.castView(view, R.id.auto_recy, "field 'mAutoRecy'");
    view = finder.findRequiredView(source, R.id.edt_content, "field 'mEdtContent'");
    target.mEdtContent = (EditText) finder.castView(view, R.id.edt_content, "field 'mEdtContent'");
    view = finder.findRequiredView(source, R.id.edt_contact, "field 'mEdtContact'");
    target.mEdtContact = (EditText) finder.castView(view, R.id.edt_contact, "field 'mEdtContact'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
    target.mTvInfo = (TextView) finder.castView(view, R.id.tv_info, "field 'mTvInfo'");
    view = finder.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          ClickAgent.onClick(this, p0);
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared here. The fragment calls this through ButterKnife.unbind in its
    // onDestroy.
    target.mCustomToolBar = null;
    target.mAutoRecy = null;
    target.mEdtContent = null;
    target.mEdtContact = null;
    target.mTvInfo = null;
  }
}
