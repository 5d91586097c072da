/*
 * Wires each view of the bind-accounts layout to the matching field of the fragment, and sends
 * clicks on the three bind buttons to its single onClick. bind looks up every id inside source
 * through the finder, which throws with the given description if a required view is absent, then
 * casts the view to the field's type. The three divider lines are stored as plain View objects
 * without a cast. unbind clears the same sixteen fields that bind set, so the fragment keeps no
 * view references once it is torn down.
 */
package org.velbevik.user.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.CustomToolBar;

import org.velbevik.R;

public class BindUnionFragment$$ViewBinder<T extends BindUnionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the exception thrown when the id is missing from the
    // layout, so it names the field to make the failure easy to trace.
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
    target.mCustomBar = finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
    view = finder.findRequiredView(source, R.id.cb_bind_weixin, "field 'mCbBindWeixin'");
    target.mCbBindWeixin = finder.castView(view, R.id.cb_bind_weixin, "field 'mCbBindWeixin'");
    view = finder.findRequiredView(source, R.id.tv_bind_qq_name, "field 'mTvBindQqName'");
    target.mTvBindQqName = finder.castView(view, R.id.tv_bind_qq_name, "field 'mTvBindQqName'");
    // This description names both the field and onClick because the same view also receives a
    // click listener below; the reused local view still points at this button when the listener is
    // attached.
    view = finder.findRequiredView(source, R.id.tv_bind_weixin_button, "field 'mTvBindWeixinButton' and method 'onClick'");
    target.mTvBindWeixinButton = finder.castView(view, R.id.tv_bind_weixin_button, "field 'mTvBindWeixinButton'");
    // The debouncing listener drops further clicks until the main thread has run once more, so a
    // fast double tap cannot start two bind or unbind flows. All three buttons share one onClick,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_bind_qq, "field 'mCbBindQq'");
    target.mCbBindQq = finder.castView(view, R.id.cb_bind_qq, "field 'mCbBindQq'");
    view = finder.findRequiredView(source, R.id.tv_bind_weixin, "field 'wechatText'");
    target.wechatText = finder.castView(view, R.id.tv_bind_weixin, "field 'wechatText'");
    view = finder.findRequiredView(source, R.id.tv_bind_weixin_name, "field 'mTvBindWeiXinName'");
    target.mTvBindWeiXinName = finder.castView(view, R.id.tv_bind_weixin_name, "field 'mTvBindWeiXinName'");
    view = finder.findRequiredView(source, R.id.weixin_line, "field 'wechatLine'");
    // Divider lines are only recoloured, never cast, so the raw View from the finder is stored
    // directly.
    target.wechatLine = view;
    view = finder.findRequiredView(source, R.id.tv_bind_qq, "field 'qqText'");
    target.qqText = finder.castView(view, R.id.tv_bind_qq, "field 'qqText'");
    view = finder.findRequiredView(source, R.id.tv_bind_qq_button, "field 'mTvBindQqButton' and method 'onClick'");
    target.mTvBindQqButton = finder.castView(view, R.id.tv_bind_qq_button, "field 'mTvBindQqButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qq_line, "field 'qqLine'");
    target.qqLine = view;
    view = finder.findRequiredView(source, R.id.cb_bind_weibo, "field 'mCbBindWeibo'");
    target.mCbBindWeibo = finder.castView(view, R.id.cb_bind_weibo, "field 'mCbBindWeibo'");
    view = finder.findRequiredView(source, R.id.tv_bind_weibo_name, "field 'mTvBindWeiboName'");
    target.mTvBindWeiboName = finder.castView(view, R.id.tv_bind_weibo_name, "field 'mTvBindWeiboName'");
    view = finder.findRequiredView(source, R.id.tv_bind_weibo_button, "field 'mTvBindWeiboButton' and method 'onClick'");
    target.mTvBindWeiboButton = finder.castView(view, R.id.tv_bind_weibo_button, "field 'mTvBindWeiboButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bind_weibo, "field 'weiboText'");
    target.weiboText = finder.castView(view, R.id.tv_bind_weibo, "field 'weiboText'");
    view = finder.findRequiredView(source, R.id.weibo_line, "field 'weiboLine'");
    target.weiboLine = view;
  }

  /**
   * Called from the fragment's onDestroy through ButterKnife.unbind. Any code that touches these
   * fields afterwards will get null.
   */
  @Override
  public void unbind(T target) {
    target.mCustomBar = null;
    target.mCbBindWeixin = null;
    target.mTvBindQqName = null;
    target.mTvBindWeixinButton = null;
    target.mCbBindQq = null;
    target.wechatText = null;
    target.mTvBindWeiXinName = null;
    target.wechatLine = null;
    target.qqText = null;
    target.mTvBindQqButton = null;
    target.qqLine = null;
    target.mCbBindWeibo = null;
    target.mTvBindWeiboName = null;
    target.mTvBindWeiboButton = null;
    target.weiboText = null;
    target.weiboLine = null;
  }
}
