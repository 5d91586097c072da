/*
 * Binds the sixteen view fields of a RegisterView to the views with matching ids in its layout and
 * routes clicks on eleven of them to one handler. bind looks each id up in the source, casts it to
 * the field's type and stores it on the target. For clickable views it also attaches a listener
 * that calls ClickAgent.onClick and then target.onViewClicked, which picks the action by view id.
 * unbind clears every field bound here, so RegisterView methods that null-check their fields
 * become no-ops afterwards.
 */
package org.velbevik.user.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

/**
 * Each bound field must be reachable from this class, so it must not be private in RegisterView.
 */
public class RegisterView$$ViewBinder<T extends RegisterView> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are read through the finder from source, so bind must run after the layout has been
   * inflated into the hierarchy that source refers to.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used in the error raised when the id is absent from the layout or
    // the view cannot be cast, and it names both the field and the click method.
    view = finder.findRequiredView(source, R.id.login_close, "field 'loginClose' and method 'onViewClicked'");
    target.loginClose = finder.castView(view, R.id.login_close, "field 'loginClose'");
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one quick
    // double tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          // ClickAgent.onClick receives the listener and the view before the target handles the
          // click.
          ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one expression, so the shared view
    // variable is not needed for them.
    target.registerTeleText = finder.castView(finder.<View>findRequiredView(source, R.id.register_tele_text, "field 'registerTeleText'"), R.id.register_tele_text, "field 'registerTeleText'");
    target.registerTele = finder.castView(finder.<View>findRequiredView(source, R.id.register_tele, "field 'registerTele'"), R.id.register_tele, "field 'registerTele'");
    target.registerCode = finder.castView(finder.<View>findRequiredView(source, R.id.register_code, "field 'registerCode'"), R.id.register_code, "field 'registerCode'");
    view = finder.findRequiredView(source, R.id.register_code_button, "field 'registerCodeButton' and method 'onViewClicked'");
    target.registerCodeButton = finder.castView(view, R.id.register_code_button, "field 'registerCodeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    target.registerPasswordName = finder.castView(finder.<View>findRequiredView(source, R.id.register_password_name, "field 'registerPasswordName'"), R.id.register_password_name, "field 'registerPasswordName'");
    view = finder.findRequiredView(source, R.id.register_password_view, "field 'registerPasswordView' and method 'onViewClicked'");
    target.registerPasswordView = finder.castView(view, R.id.register_password_view, "field 'registerPasswordView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    // commonLoginLayout is bound but gets no listener; RegisterView never reads it in the code
    // here.
    target.commonLoginLayout = finder.castView(finder.<View>findRequiredView(source, R.id.common_login_layout, "field 'commonLoginLayout'"), R.id.common_login_layout, "field 'commonLoginLayout'");
    view = finder.findRequiredView(source, R.id.register, "field 'register' and method 'onViewClicked'");
    target.register = finder.castView(view, R.id.register, "field 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    // The same onViewClicked is reused for every clickable view, so adding a clickable view here
    // also needs a matching case in RegisterView.onViewClicked or the click falls to its default
    // branch.
    view = finder.findRequiredView(source, R.id.register_voice_text, "field 'voiceText' and method 'onViewClicked'");
    target.voiceText = finder.castView(view, R.id.register_voice_text, "field 'voiceText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.protocol_choice, "field 'protocolChoice' and method 'onViewClicked'");
    target.protocolChoice = finder.castView(view, R.id.protocol_choice, "field 'protocolChoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.server_protocol, "field 'serverProtocol' and method 'onViewClicked'");
    target.serverProtocol = finder.castView(view, R.id.server_protocol, "field 'serverProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_protocol, "field 'personalProtocol' and method 'onViewClicked'");
    target.personalProtocol = finder.castView(view, R.id.personal_protocol, "field 'personalProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.copyright_protocol, "field 'copyrightProtocol' and method 'onViewClicked'");
    target.copyrightProtocol = finder.castView(view, R.id.copyright_protocol, "field 'copyrightProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.complaint_protocol, "field 'complaintProtocol' and method 'onViewClicked'");
    target.complaintProtocol = finder.castView(view, R.id.complaint_protocol, "field 'complaintProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    // The clear button of the phone field is the last binding, and unbind clears it last as well.
    view = finder.findRequiredView(source, R.id.edt_mobile_clear, "field 'clearMobile' and method 'onViewClicked'");
    target.clearMobile = finder.castView(view, R.id.edt_mobile_clear, "field 'clearMobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views, and they only call
   * onViewClicked, which exits when no listener is set.
   */
  @Override public void unbind(T target) {
    target.loginClose = null;
    target.registerTeleText = null;
    target.registerTele = null;
    target.registerCode = null;
    target.registerCodeButton = null;
    target.registerPasswordName = null;
    target.registerPasswordView = null;
    target.commonLoginLayout = null;
    target.register = null;
    target.voiceText = null;
    target.protocolChoice = null;
    target.serverProtocol = null;
    target.personalProtocol = null;
    target.copyrightProtocol = null;
    target.complaintProtocol = null;
    target.clearMobile = null;
  }
}
