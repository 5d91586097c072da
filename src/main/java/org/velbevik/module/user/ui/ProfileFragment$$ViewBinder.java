/*
 * Wires a ProfileFragment to its layout. bind finds each required view by id and casts the save
 * button, the profile field and the title into the target's fields. The save and back buttons get
 * a debounced listener that reports to ClickAgent and then calls target.onClick. unbind clears the
 * three fields.
 */
package org.velbevik.module.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class  ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.common_right_button, "field 'commonRightButton' and method 'onClick'");
    target.commonRightButton = (TextView) finder.castView(view, R.id.common_right_button, "field 'commonRightButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    // The profile EditText and the title are bound as fields only, with no click handler; the back
    // button below gets a handler but no field.
    view = (View) finder.findRequiredView(source, R.id.profile, "field 'profileEditText'");
    target.profileEditText = (EditText) finder.castView(view, R.id.profile, "field 'profileEditText'");
    view = (View) finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = (TextView) finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = (View) finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
  }

  @Override 
  public void unbind(T target) {
    target.commonRightButton = null;
    target.profileEditText = null;
    target.commonTitle = null;
  }
}
