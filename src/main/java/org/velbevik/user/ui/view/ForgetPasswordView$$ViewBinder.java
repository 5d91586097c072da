/*
 * Wires the widgets of a ForgetPasswordView to its fields and routes its clicks. bind looks up
 * each view by id in source, casts it to the field's widget type and stores it on the target. Five
 * of them (back, clear-mobile, commit, get-code and voice text) also get a debounced click
 * listener that passes the click to ClickAgent and then to target.onViewClicked, which tells them
 * apart by id. unbind nulls the same ten fields, which the view's null checks depend on.
 */
package org.velbevik.user.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

public class ForgetPasswordView$$ViewBinder<T extends ForgetPasswordView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from source, so a layout missing one of these ids
   * stops binding partway, with earlier fields set and later ones still null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every clickable widget, so its listener must be attached
    // right after the cast and before the next lookup replaces it.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        // ClickAgent receives the click first, so it sees it even when onViewClicked ignores it
        // because no listener is set.
        ClickAgent.onClick(this,clicked);
        target.onViewClicked(clicked);
      }
    });
    // Widgets that are not clicked get no listener; castView fails if the widget in the layout is
    // not of the field's type.
    target.edtMobileHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.edt_mobile_hint, "field 'edtMobileHint'"), R.id.edt_mobile_hint, "field 'edtMobileHint'");
    view = (View) finder.findRequiredView(source, R.id.edt_mobile_clear, "field 'edtMobileClear' and method 'onViewClicked'");
    target.edtMobileClear = (ImageView) finder.castView(view, R.id.edt_mobile_clear, "field 'edtMobileClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        ClickAgent.onClick(this,clicked);
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = (Button) finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        ClickAgent.onClick(this,clicked);
        target.onViewClicked(clicked);
      }
    });
    target.mEdtMobile = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_mobile, "field 'mEdtMobile'"), R.id.edt_mobile, "field 'mEdtMobile'");
    target.mEdtCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_code, "field 'mEdtCode'"), R.id.edt_code, "field 'mEdtCode'");
    view = (View) finder.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'onViewClicked'");
    target.mBtnGetCode = (TextView) finder.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        ClickAgent.onClick(this,clicked);
        target.onViewClicked(clicked);
      }
    });
    target.mEdtNewPwd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_new_pwd, "field 'mEdtNewPwd'"), R.id.edt_new_pwd, "field 'mEdtNewPwd'");
    target.mEdtConfirmPwd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_confirm_pwd, "field 'mEdtConfirmPwd'"), R.id.edt_confirm_pwd, "field 'mEdtConfirmPwd'");
    view = (View) finder.findRequiredView(source, R.id.register_voice_text, "field 'voiceText' and method 'onViewClicked'");
    target.voiceText = (TextView) finder.castView(view, R.id.register_voice_text, "field 'voiceText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        ClickAgent.onClick(this,clicked);
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the fields are cleared, not the listeners; the null guards in setTimeText, reSetTimeText
   * and setFixedMobile rely on these fields being null after unBind.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.edtMobileHint = null;
    target.edtMobileClear = null;
    target.btnCommit = null;
    target.mEdtMobile = null;
    target.mEdtCode = null;
    target.mBtnGetCode = null;
    target.mEdtNewPwd = null;
    target.mEdtConfirmPwd = null;
    target.voiceText = null;
  }
}
