/*
 * Connects the fragment's layout to its view fields and its click handling. bind looks up each id
 * in the source view, casts the result into the matching field of the fragment, and attaches a
 * click listener to the three bind buttons; unbind clears the same ten fields. Every lookup is
 * required, so bind must run on the fully inflated layout, and the fragment's onClick receives
 * only the clicks wired here.
 */
package org.velbevik.user.ui.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

public class BindUnionFragment$$ViewBinder<T extends BindUnionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call must follow its own
    // button's lookup before view is reassigned to the next id.
    View view;
    // The quoted text only names the field in the error findRequiredView raises when the id is
    // missing from source.
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
    target.mCustomBar = finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
    view = finder.findRequiredView(source, R.id.cb_bind_weixin, "field 'mCbBindWeixin'");
    target.mCbBindWeixin = finder.castView(view, R.id.cb_bind_weixin, "field 'mCbBindWeixin'");
    view = finder.findRequiredView(source, R.id.tv_bind_qq_name, "field 'mTvBindQqName'");
    target.mTvBindQqName = finder.castView(view, R.id.tv_bind_qq_name, "field 'mTvBindQqName'");
    view = finder.findRequiredView(source, R.id.tv_bind_weixin_button, "field 'mTvBindWeixinButton' and method 'onClick'");
    target.mTvBindWeixinButton = finder.castView(view, R.id.tv_bind_weixin_button, "field 'mTvBindWeixinButton'");
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession, so one tap
    // cannot start two auth or unbind flows; the click is reported to ClickAgent first, then
    // passed to the fragment's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_bind_qq, "field 'mCbBindQq'");
    target.mCbBindQq = finder.castView(view, R.id.cb_bind_qq, "field 'mCbBindQq'");
    view = finder.findRequiredView(source, R.id.tv_bind_weixin_name, "field 'mTvBindWeiXinName'");
    target.mTvBindWeiXinName = finder.castView(view, R.id.tv_bind_weixin_name, "field 'mTvBindWeiXinName'");
    view = finder.findRequiredView(source, R.id.tv_bind_qq_button, "field 'mTvBindQqButton' and method 'onClick'");
    target.mTvBindQqButton = finder.castView(view, R.id.tv_bind_qq_button, "field 'mTvBindQqButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_bind_weibo, "field 'mCbBindWeibo'");
    target.mCbBindWeibo = finder.castView(view, R.id.cb_bind_weibo, "field 'mCbBindWeibo'");
    view = finder.findRequiredView(source, R.id.tv_bind_weibo_name, "field 'mTvBindWeiboName'");
    target.mTvBindWeiboName = finder.castView(view, R.id.tv_bind_weibo_name, "field 'mTvBindWeiboName'");
    view = finder.findRequiredView(source, R.id.tv_bind_weibo_button, "field 'mTvBindWeiboButton' and method 'onClick'");
    target.mTvBindWeiboButton = finder.castView(view, R.id.tv_bind_weibo_button, "field 'mTvBindWeiboButton'");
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
    // Only the fields are cleared; the click listeners stay on the views and still reference
    // target.
    target.mCustomBar = null;
    target.mCbBindWeixin = null;
    target.mTvBindQqName = null;
    target.mTvBindWeixinButton = null;
    target.mCbBindQq = null;
    target.mTvBindWeiXinName = null;
    target.mTvBindQqButton = null;
    target.mCbBindWeibo = null;
    target.mTvBindWeiboName = null;
    target.mTvBindWeiboButton = null;
  }
}
