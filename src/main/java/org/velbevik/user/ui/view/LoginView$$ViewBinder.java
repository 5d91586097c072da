/*
 * Connects LoginView's view fields to the views of its inflated layout and routes taps on ten of
 * them into LoginView.onViewClicked. bind looks up each id in source through the Finder, casts the
 * view to the field's type and stores it on target. For the clickable ids it then installs a
 * debouncing listener that first passes the listener and view to ClickAgent.onClick and then calls
 * target.onViewClicked with the tapped view. unbind nulls the same nineteen fields, so the target
 * must not touch them between unbind and a later bind.
 */
package org.velbevik.user.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

/**
 * The generic bound lets one binder serve LoginView or any subclass, because every assignment goes
 * through target's package-private fields.
 */
public class LoginView$$ViewBinder<T extends LoginView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the inflated layout must contain all nineteen ids, or binding
   * stops at the first one that is missing.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for each id, so each setOnClickListener call must stay directly
    // after the lookup of its own id, before view is reassigned.
    View view;
    // The description string is used only in the error raised when the id is absent or the cast
    // fails, so it should name the field it feeds.
    view = finder.findRequiredView(source, R.id.common_login_layout, "field 'commonLoginLayout'");
    target.commonLoginLayout = finder.castView(view, R.id.common_login_layout, "field 'commonLoginLayout'");
    // The description also names onViewClicked because this view gets a click listener below,
    // unlike the plain field bindings.
    view = finder.findRequiredView(source, R.id.login_close, "field 'loginClose' and method 'onViewClicked'");
    target.loginClose = finder.castView(view, R.id.login_close, "field 'loginClose'");
    // A debouncing listener ignores a second tap that arrives before the first one has been
    // handled, so a fast double tap on close or login reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // ClickAgent is called before the target, so it sees the click even when onViewClicked
        // returns early because no listener is set.
        ClickAgent.onClick(this, v);
        // All ten listeners call the same target method, which then tells the views apart with
        // view.getId(), so a new clickable id also needs a case in LoginView.onViewClicked.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onViewClicked'");
    target.loginRegister = finder.castView(view, R.id.login_register, "field 'loginRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_user_name, "field 'loginUserName'");
    target.loginUserName = finder.castView(view, R.id.login_user_name, "field 'loginUserName'");
    view = finder.findRequiredView(source, R.id.login_password_name, "field 'loginPasswordName'");
    target.loginPasswordName = finder.castView(view, R.id.login_password_name, "field 'loginPasswordName'");
    view = finder.findRequiredView(source, R.id.login_password_view, "field 'loginPasswordView' and method 'onViewClicked'");
    target.loginPasswordView = finder.castView(view, R.id.login_password_view, "field 'loginPasswordView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cache_login_password_view, "field 'cacheLoginPasswordView' and method 'onViewClicked'");
    target.cacheLoginPasswordView = finder.castView(view, R.id.cache_login_password_view, "field 'cacheLoginPasswordView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password, "field 'forgetPassWord' and method 'onViewClicked'");
    target.forgetPassWord = finder.castView(view, R.id.forget_password, "field 'forgetPassWord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.common_login, "field 'commonLoginText' and method 'onViewClicked'");
    target.commonLoginText = finder.castView(view, R.id.common_login, "field 'commonLoginText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.weixin_login, "field 'weixinLogin' and method 'onViewClicked'");
    target.weixinLogin = finder.castView(view, R.id.weixin_login, "field 'weixinLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.weibo_login, "field 'weiboLogin' and method 'onViewClicked'");
    target.weiboLogin = finder.castView(view, R.id.weibo_login, "field 'weiboLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.qq_login, "field 'qqLogin' and method 'onViewClicked'");
    target.qqLogin = finder.castView(view, R.id.qq_login, "field 'qqLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    // The remaining views are bound as fields only and get no click handling.
    view = finder.findRequiredView(source, R.id.cache_user_portrait, "field 'cacheUserPortrait'");
    target.cacheUserPortrait = finder.castView(view, R.id.cache_user_portrait, "field 'cacheUserPortrait'");
    view = finder.findRequiredView(source, R.id.cache_user_name, "field 'cacheUserName'");
    target.cacheUserName = finder.castView(view, R.id.cache_user_name, "field 'cacheUserName'");
    view = finder.findRequiredView(source, R.id.cache_login_password_name, "field 'cacheLoginPasswordName'");
    target.cacheLoginPasswordName = finder.castView(view, R.id.cache_login_password_name, "field 'cacheLoginPasswordName'");
    view = finder.findRequiredView(source, R.id.cache_login_layout, "field 'cacheLoginLayout'");
    target.cacheLoginLayout = finder.castView(view, R.id.cache_login_layout, "field 'cacheLoginLayout'");
    view = finder.findRequiredView(source, R.id.third_login_layout, "field 'thirdLoginLayout'");
    target.thirdLoginLayout = finder.castView(view, R.id.third_login_layout, "field 'thirdLoginLayout'");
    view = finder.findRequiredView(source, R.id.slide_view, "field 'slidingView'");
    target.slidingView = finder.castView(view, R.id.slide_view, "field 'slidingView'");
  }

  @Override
  public void unbind(T target) {
    target.commonLoginLayout = null;
    target.loginClose = null;
    target.loginRegister = null;
    target.loginUserName = null;
    target.loginPasswordName = null;
    target.loginPasswordView = null;
    target.cacheLoginPasswordView = null;
    target.login = null;
    target.forgetPassWord = null;
    target.commonLoginText = null;
    target.weixinLogin = null;
    target.weiboLogin = null;
    target.qqLogin = null;
    target.cacheUserPortrait = null;
    target.cacheUserName = null;
    target.cacheLoginPasswordName = null;
    target.cacheLoginLayout = null;
    target.thirdLoginLayout = null;
    target.slidingView = null;
  }
}
