/*
 * Wires the views of a CheckPhoneDialog to its fields after inflation and sends four of them to
 * its single click handler. bind looks up each view by id in the source and casts it into the
 * matching field. For the close, code-request, voice-text and finish views it also installs a
 * debouncing listener that reports the click to ClickAgent and then calls target.onViewClicked.
 * unbind clears the same six fields, so bind must run before the fields are read and unbind only
 * after the view is gone.
 */
package org.velbevik.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class CheckPhoneDialog$$ViewBinder<T extends CheckPhoneDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a renamed or removed view breaks binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.authentication_close, "field 'authenticationClose' and method 'onViewClicked'");
    target.authenticationClose = finder.castView(view, R.id.authentication_close, "field 'authenticationClose'");
    // DebouncingOnClickListener drops a second click that comes in quick succession, so a double
    // tap does not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        // The click is reported to ClickAgent first and only then handed to the dialog's handler.
        ClickAgent.onClick(this, v);

        target.onViewClicked(v);
      }
    });
    // The two input fields are only bound and get no listener, because onViewClicked has no case
    // for them.
    view = finder.findRequiredView(source, R.id.authentication_mobile, "field 'authenticationMobile'");
    target.authenticationMobile = finder.castView(view, R.id.authentication_mobile, "field 'authenticationMobile'");
    view = finder.findRequiredView(source, R.id.authentication_code, "field 'authenticationCode'");
    target.authenticationCode = finder.castView(view, R.id.authentication_code, "field 'authenticationCode'");
    view = finder.findRequiredView(source, R.id.authentication_code_click, "field 'authenticationCodeClick' and method 'onViewClicked'");
    target.authenticationCodeClick = finder.castView(view, R.id.authentication_code_click, "field 'authenticationCodeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        ClickAgent.onClick(this, v);

        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.authentication_voice_text, "field 'authenticationVoiceText' and method 'onViewClicked'");
    target.authenticationVoiceText = finder.castView(view, R.id.authentication_voice_text, "field 'authenticationVoiceText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        ClickAgent.onClick(this, v);

        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.authentication_finish, "field 'authenticationFinish' and method 'onViewClicked'");
    target.authenticationFinish = finder.castView(view, R.id.authentication_finish, "field 'authenticationFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {

        ClickAgent.onClick(this, v);

        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this every bound field is null, so any code that runs later must check before touching
    // a view.
    target.authenticationClose = null;
    target.authenticationMobile = null;
    target.authenticationCode = null;
    target.authenticationCodeClick = null;
    target.authenticationVoiceText = null;
    target.authenticationFinish = null;
  }
}
