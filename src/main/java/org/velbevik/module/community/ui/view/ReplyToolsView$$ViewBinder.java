/*
 * Binds ReplyToolsView's three child fields from its layout, sends taps on the order row to the
 * view's onClick method, and clears the fields again in unbind.
 */
package org.velbevik.module.community.ui.view;

import android.view.View;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class ReplyToolsView$$ViewBinder<T extends org.velbevik.module.community.ui.view.ReplyToolsView> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'mTvCommentNum'");
    target.mTvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'mTvCommentNum'");
    view = finder.findRequiredView(source, R.id.ll_order, "field 'mLlOrder' and method 'onClick'");
    target.mLlOrder = finder.castView(view, R.id.ll_order, "field 'mLlOrder'");
    // The debouncing listener ignores taps that come too soon after another. It records each
    // accepted tap with ClickAgent before passing it on to target.onClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
          ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order, "field 'mTvOrder'");
    target.mTvOrder = finder.castView(view, R.id.tv_order, "field 'mTvOrder'");
  }

  @Override public void unbind(T target) {
    target.mTvCommentNum = null;
    // Only the fields are cleared; the click listener stays attached to the order row view.
    target.mLlOrder = null;
    target.mTvOrder = null;
  }
}
