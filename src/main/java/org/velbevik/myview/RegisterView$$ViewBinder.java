/*
 * Connects a RegisterView to the views of its inflated layout: bind looks up each required view by
 * id, stores it in the matching field of the target, and gives eleven of those views a click
 * listener. Every listener first passes the click to ClickAgent.onClick and then calls the single
 * target.onViewClicked, which tells the views apart by id. unbind later sets all sixteen fields
 * back to null, so the target must not touch them after that without a null check.
 */
package org.velbevik.myview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

/**
 * Typed on T extends RegisterView, so it can write the package-private view fields of RegisterView
 * and call its onViewClicked directly.
 */
public class RegisterView$$ViewBinder<T extends RegisterView> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that was passed to ButterKnife.bind; finder does the id lookups and casts
   * against it, and view is reused for each lookup in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method so that the failure says which binding was missing.
    view = finder.findRequiredView(source, R.id.login_close, "field 'loginClose' and method 'onViewClicked'");
    // castView converts the found view to the declared field type, so a layout view of another
    // type fails here rather than at a later use.
    target.loginClose = finder.castView(view, R.id.login_close, "field 'loginClose'");
    // DebouncingOnClickListener drops fast repeat clicks before doClick runs, which keeps a double
    // tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // ClickAgent receives the listener and the view before the target does, so it sees every
        // click that reaches onViewClicked.
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    // registerTeleText gets only a field and no listener, as do registerTele, registerCode,
    // registerPasswordName and commonLoginLayout.
    view = finder.findRequiredView(source, R.id.register_tele_text, "field 'registerTeleText'");
    target.registerTeleText = finder.castView(view, R.id.register_tele_text, "field 'registerTeleText'");
    view = finder.findRequiredView(source, R.id.register_tele, "field 'registerTele'");
    target.registerTele = finder.castView(view, R.id.register_tele, "field 'registerTele'");
    view = finder.findRequiredView(source, R.id.register_code, "field 'registerCode'");
    target.registerCode = finder.castView(view, R.id.register_code, "field 'registerCode'");
    view = finder.findRequiredView(source, R.id.register_code_button, "field 'registerCodeButton' and method 'onViewClicked'");
    target.registerCodeButton = finder.castView(view, R.id.register_code_button, "field 'registerCodeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_password_name, "field 'registerPasswordName'");
    target.registerPasswordName = finder.castView(view, R.id.register_password_name, "field 'registerPasswordName'");
    view = finder.findRequiredView(source, R.id.register_password_view, "field 'registerPasswordView' and method 'onViewClicked'");
    target.registerPasswordView = finder.castView(view, R.id.register_password_view, "field 'registerPasswordView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.common_login_layout, "field 'commonLoginLayout'");
    target.commonLoginLayout = finder.castView(view, R.id.common_login_layout, "field 'commonLoginLayout'");
    // The register button is always wired here, and RegisterView turns its clickability on and off
    // as the three text fields fill or empty.
    view = finder.findRequiredView(source, R.id.register, "field 'register' and method 'onViewClicked'");
    target.register = finder.castView(view, R.id.register, "field 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    // voiceText is clickable and is also the view whose text setVoiceText later replaces.
    view = finder.findRequiredView(source, R.id.register_voice_text, "field 'voiceText' and method 'onViewClicked'");
    target.voiceText = finder.castView(view, R.id.register_voice_text, "field 'voiceText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.protocol_choice, "field 'protocolChoice' and method 'onViewClicked'");
    target.protocolChoice = finder.castView(view, R.id.protocol_choice, "field 'protocolChoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.server_protocol, "field 'serverProtocol' and method 'onViewClicked'");
    target.serverProtocol = finder.castView(view, R.id.server_protocol, "field 'serverProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_protocol, "field 'personalProtocol' and method 'onViewClicked'");
    target.personalProtocol = finder.castView(view, R.id.personal_protocol, "field 'personalProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.copyright_protocol, "field 'copyrightProtocol' and method 'onViewClicked'");
    target.copyrightProtocol = finder.castView(view, R.id.copyright_protocol, "field 'copyrightProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.complaint_protocol, "field 'complaintProtocol' and method 'onViewClicked'");
    target.complaintProtocol = finder.castView(view, R.id.complaint_protocol, "field 'complaintProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    // The clear icon's listener is set whatever its visibility; RegisterView hides it while the
    // phone field is empty.
    view = finder.findRequiredView(source, R.id.edt_mobile_clear, "field 'clearMobile' and method 'onViewClicked'");
    target.clearMobile = finder.castView(view, R.id.edt_mobile_clear, "field 'clearMobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the same sixteen fields that bind filled, and only those; the click listeners stay on
   * the views themselves.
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
