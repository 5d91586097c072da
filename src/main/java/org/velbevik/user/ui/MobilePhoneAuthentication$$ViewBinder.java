/*
 * Connects the views of the phone-verification fragment's layout to its package-private fields and
 * routes their clicks back to the fragment. bind must run after the layout is inflated. It looks
 * up each required view by id, casts it to the field's type and stores it on the target. Four
 * views also get a debouncing click listener that reports the click to ClickAgent and then calls
 * the target's onClick. unbind clears the same eight fields, so code that runs after it, such as a
 * late network callback, finds null views.
 */
package org.velbevik.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public class MobilePhoneAuthentication$$ViewBinder<T extends MobilePhoneAuthentication> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error ButterKnife raises when the view is
    // missing; this one lookup serves both the field and the click listener.
    view = finder.findRequiredView(source, R.id.common_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.common_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The fragment's own onClick also calls ClickAgent.onClick, passing the fragment instead
        // of this listener, so each click reaches ClickAgent twice.
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    target.edtMobileHint = finder.castView(finder.findRequiredView(source, R.id.edt_mobile_hint, "field 'edtMobileHint'"), R.id.edt_mobile_hint, "field 'edtMobileHint'");
    target.mEdtMobile = finder.castView(finder.findRequiredView(source, R.id.edt_mobile, "field 'mEdtMobile'"), R.id.edt_mobile, "field 'mEdtMobile'");
    target.mEdtCode = finder.castView(finder.findRequiredView(source, R.id.edt_code, "field 'mEdtCode'"), R.id.edt_code, "field 'mEdtCode'");
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'onClick'");
    target.mBtnGetCode = finder.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    target.userPortrait = finder.castView(finder.findRequiredView(source, R.id.user_portrait, "field 'userPortrait'"), R.id.user_portrait, "field 'userPortrait'");
    view = finder.findRequiredView(source, R.id.edt_mobile_clear, "field 'mIvClear' and method 'onClick'");
    target.mIvClear = finder.castView(view, R.id.edt_mobile_clear, "field 'mIvClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    // change_phone has no field; it is bound only so that its clicks reach onClick.
    view = finder.findRequiredView(source, R.id.change_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.commonTitle = null;
    target.edtMobileHint = null;
    target.mEdtMobile = null;
    target.mEdtCode = null;
    target.mBtnGetCode = null;
    target.userPortrait = null;
    target.mIvClear = null;
  }
}
