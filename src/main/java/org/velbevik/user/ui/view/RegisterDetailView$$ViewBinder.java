/*
 * Connects a RegisterDetailView to the widgets of its inflated layout. bind looks up each view by
 * id, stores it in the matching field of the target, and gives each clickable widget a listener
 * that forwards the click to target.onViewClicked. unbind clears the same nine fields, so it
 * mirrors bind and belongs after it. ButterKnife.bind and ButterKnife.unbind on the view are what
 * reach these methods.
 */
package org.velbevik.user.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

/**
 * The type bound lets this binder serve RegisterDetailView or a subclass, since it only touches
 * the fields and onViewClicked declared there.
 */
public class RegisterDetailView$$ViewBinder<T extends RegisterDetailView> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view. Each lookup throws when its id is missing and names the
   * field in the message, so a layout lacking one of these ids fails here rather than on first
   * use.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one variable is reused for every lookup, so each listener attaches to the widget stored
    // just before it.
    View view;
    view = finder.findRequiredView(source, R.id.skip_register_detail, "field 'skipRegisterDetail' and method 'onViewClicked'");
    target.skipRegisterDetail = (TextView) finder.castView(view, R.id.skip_register_detail, "field 'skipRegisterDetail'");
    // A click goes first to ClickAgent with this listener and the view, then to the single
    // onViewClicked method, which tells the widgets apart by id. The debouncing base drops a click
    // that comes right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_detail_icon, "field 'registerDetailIcon' and method 'onViewClicked'");
    target.registerDetailIcon = (AImageView) finder.castView(view, R.id.register_detail_icon, "field 'registerDetailIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);target.onViewClicked(v);
      }
    });
    // The nick and username edit fields get no listener; taps on the TextViews bound next to them
    // are what move focus in.
    view = finder.findRequiredView(source, R.id.register_detail_nick, "field 'registerDetailNick'");
    target.registerDetailNick = (EditText) finder.castView(view, R.id.register_detail_nick, "field 'registerDetailNick'");
    view = finder.findRequiredView(source, R.id.register_detail_nick_click, "field 'registerDetailNickClick' and method 'onViewClicked'");
    target.registerDetailNickClick = (TextView) finder.castView(view, R.id.register_detail_nick_click, "field 'registerDetailNickClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_detail_username, "field 'registerDetailUsername'");
    target.registerDetailUsername = (EditText) finder.castView(view, R.id.register_detail_username, "field 'registerDetailUsername'");
    view = finder.findRequiredView(source, R.id.register_detail_username_click, "field 'registerDetailUsernameClick' and method 'onViewClicked'");
    target.registerDetailUsernameClick = (TextView) finder.castView(view, R.id.register_detail_username_click, "field 'registerDetailUsernameClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_detail_male, "field 'registerDetailMale' and method 'onViewClicked'");
    // castView throws if the widget under this id is not a CircleSexCheckView, naming the field in
    // the message.
    target.registerDetailMale = (CircleSexCheckView) finder.castView(view, R.id.register_detail_male, "field 'registerDetailMale'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_detail_female, "field 'registerDetailFemale' and method 'onViewClicked'");
    target.registerDetailFemale = (CircleSexCheckView) finder.castView(view, R.id.register_detail_female, "field 'registerDetailFemale'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.register_detail_finish, "field 'registerDetailFinish' and method 'onViewClicked'");
    target.registerDetailFinish = (TextView) finder.castView(view, R.id.register_detail_finish, "field 'registerDetailFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls the fields so the target stops holding the widgets; the click listeners set in bind stay
   * on the views.
   */
  @Override
  public void unbind(T target) {
    target.skipRegisterDetail = null;
    target.registerDetailIcon = null;
    target.registerDetailNick = null;
    target.registerDetailNickClick = null;
    target.registerDetailUsername = null;
    target.registerDetailUsernameClick = null;
    target.registerDetailMale = null;
    target.registerDetailFemale = null;
    target.registerDetailFinish = null;
  }
}
