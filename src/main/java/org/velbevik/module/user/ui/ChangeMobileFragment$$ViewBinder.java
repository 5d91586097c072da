/*
 * Wires ChangeMobileFragment to its layout. bind resolves each required id, casts the view into
 * the matching field and gives four views a debouncing listener that reports the click to
 * ClickAgent and forwards it to the fragment's onClick: back, clear mobile, get code and
 * change_phone. unbind nulls the eight bound fields, so the fragment no longer holds its views.
 */
package org.velbevik.module.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class ChangeMobileFragment$$ViewBinder<T extends ChangeMobileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If a required view is missing, the finder throws, and this description names the field and
    // the click method affected.
    view = finder.findRequiredView(source, R.id.common_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.common_back, "field 'ivBack'");
    // The debouncing listener ignores repeat taps until the current click has run, so one burst of
    // taps sends a single request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_mobile_clear, "field 'clearMobile' and method 'onClick'");
    target.clearMobile = finder.castView(view, R.id.edt_mobile_clear, "field 'clearMobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    // These four views are only stored: the title, the mobile hint, the two inputs and the
    // portrait. They get no click listener.
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.edt_mobile_hint, "field 'edtMobileHint'");
    target.edtMobileHint = finder.castView(view, R.id.edt_mobile_hint, "field 'edtMobileHint'");
    view = finder.findRequiredView(source, R.id.edt_mobile, "field 'mEdtMobile'");
    target.mEdtMobile = finder.castView(view, R.id.edt_mobile, "field 'mEdtMobile'");
    view = finder.findRequiredView(source, R.id.edt_code, "field 'mEdtCode'");
    target.mEdtCode = finder.castView(view, R.id.edt_code, "field 'mEdtCode'");
    view = finder.findRequiredView(source, R.id.user_portrait, "field 'userPortrait'");
    target.userPortrait = finder.castView(view, R.id.user_portrait, "field 'userPortrait'");
    // The get-code button is both stored and clickable, because the fragment changes its text and
    // clickability during the countdown.
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'onClick'");
    target.mBtnGetCode = finder.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    // change_phone has no field: it is looked up only to attach the listener, so the fragment
    // cannot reach this view directly and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.change_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this every bound field is null, so code that runs later and touches these views must
    // check for null, as onOpen does for mBtnGetCode.
    target.ivBack = null;
    target.clearMobile = null;
    target.commonTitle = null;
    target.edtMobileHint = null;
    target.mEdtMobile = null;
    target.mEdtCode = null;
    target.userPortrait = null;
    target.mBtnGetCode = null;
  }
}
