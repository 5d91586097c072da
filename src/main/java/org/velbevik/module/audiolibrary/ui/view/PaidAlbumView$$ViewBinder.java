/*
 * Connects PaidAlbumView's nine view fields to the views in its inflated layout and routes four of
 * those views' clicks back to the view. bind() finds each view by resource id in the source and
 * casts it to the field's type. It also gives the reply tools, post-comment, try and buy views a
 * click listener that reports to ClickAgent before calling target.onClick. unbind() nulls the same
 * nine fields, so binding and unbinding must be paired on the same target.
 */
package org.velbevik.module.audiolibrary.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class PaidAlbumView$$ViewBinder<T extends PaidAlbumView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout without any of these ids fails during
   * bind. The quoted description only names the field or method in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
    target.mCustomBar = finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.reply_tools_view, "field 'mReplyToolsView' and method 'onClick'");
    target.mReplyToolsView = finder.castView(view, R.id.reply_tools_view, "field 'mReplyToolsView'");
    // ButterKnife's debouncing listener drops rapid repeat clicks. The statistics call runs first,
    // so every forwarded click is counted even if target.onClick throws.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked) {
        ClickAgent.onClick(this, clicked);
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_post_comment, "field 'mIvPostComment' and method 'onClick'");
    target.mIvPostComment = finder.castView(view, R.id.iv_post_comment, "field 'mIvPostComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked) {
        ClickAgent.onClick(this, clicked);
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_try, "field 'mTvTry' and method 'onClick'");
    target.mTvTry = finder.castView(view, R.id.tv_try, "field 'mTvTry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked) {
        ClickAgent.onClick(this, clicked);
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'mTvBuy' and method 'onClick'");
    target.mTvBuy = finder.castView(view, R.id.tv_buy, "field 'mTvBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked) {
        ClickAgent.onClick(this, clicked);
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listeners stay attached to the views,
   * which keep their reference to target.
   */
  @Override public void unbind(T target) {
    target.mCustomBar = null;
    target.mRefreshLayout = null;
    target.mAppBarLayout = null;
    target.mReplyToolsView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvPostComment = null;
    target.mTvTry = null;
    target.mTvBuy = null;
  }
}
