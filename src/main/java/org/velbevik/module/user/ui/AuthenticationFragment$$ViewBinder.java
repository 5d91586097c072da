/*
 * Connects AuthenticationFragment's three annotated views to the inflated layout. bind looks up
 * each id, casts the view into its field and gives the back button and the continue text a
 * debouncing listener. That listener reports the click to ClickAgent and then calls onViewClicked.
 * unbind clears the three fields.
 */
package org.velbevik.module.user.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class AuthenticationFragment$$ViewBinder<T extends AuthenticationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and this description names the
    // field and method in the error.
    view = finder.findRequiredView(source, R.id.common_back, "field 'commonBack' and method 'onViewClicked'");
    target.commonBack = finder.castView(view, R.id.common_back, "field 'commonBack'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.authentication_mobile, "field 'authenticationMobile'");
    target.authenticationMobile = finder.castView(view, R.id.authentication_mobile, "field 'authenticationMobile'");
    view = finder.findRequiredView(source, R.id.authentication_click, "field 'authenticationClick' and method 'onViewClicked'");
    target.authenticationClick = finder.castView(view, R.id.authentication_click, "field 'authenticationClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind the fields are null, so any code that touches these views after the view is
    // gone must check for null.
    target.commonBack = null;
    target.authenticationMobile = null;
    target.authenticationClick = null;
  }
}
