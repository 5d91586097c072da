/*
 * Binds the seven views of a BindMobileFragment layout to the fragment's fields and clears them
 * again. bind finds each view by id through the Finder, casts it into the matching field, and
 * gives the back, skip and commit views a debouncing listener. That listener reports the click to
 * ClickAgent and then calls the fragment's one onClick method, which tells the views apart by id.
 * unbind nulls the same seven fields so that the fragment keeps no views once its view is gone.
 */
package org.velbevik.user.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

public class BindMobileFragment$$ViewBinder<T extends org.velbevik.user.ui.account.BindMobileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout lacks this id, so a
    // renamed or removed view shows up at bind time and not later as a null field.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on back, skip or commit
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_jump_off, "field 'mTvJumpOff' and method 'onClick'");
    target.mTvJumpOff = finder.castView(view, R.id.tv_jump_off, "field 'mTvJumpOff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    // These four views are only displayed or read, so they get a field but no listener.
    target.mViewUserPortrait = finder.castView(finder.findRequiredView(source, R.id.view_user_portrait, "field 'mViewUserPortrait'"), R.id.view_user_portrait, "field 'mViewUserPortrait'");
    target.mIvLogo = finder.castView(finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'"), R.id.iv_logo, "field 'mIvLogo'");
    target.mTvUserNick = finder.castView(finder.findRequiredView(source, R.id.tv_user_nick, "field 'mTvUserNick'"), R.id.tv_user_nick, "field 'mTvUserNick'");
    target.mEdtUserName = finder.castView(finder.findRequiredView(source, R.id.edt_user_name, "field 'mEdtUserName'"), R.id.edt_user_name, "field 'mEdtUserName'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onClick'");
    target.mTvCommit = finder.castView(view, R.id.tv_commit, "field 'mTvCommit'");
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
    target.mIvBack = null;
    target.mTvJumpOff = null;
    target.mViewUserPortrait = null;
    target.mIvLogo = null;
    target.mTvUserNick = null;
    target.mEdtUserName = null;
    target.mTvCommit = null;
  }
}
