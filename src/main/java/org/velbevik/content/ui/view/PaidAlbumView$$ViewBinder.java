/*
 * Wires a PaidAlbumView to the children of its inflated layout. bind looks up each required child
 * by id, casts it into the matching package-visible field of the target, and sends clicks on four
 * of those children (reply tools, post-comment icon, try button, buy button) to the target's
 * single onClick. It must run after the layout is inflated into source. unbind nulls the same
 * eleven fields that bind assigned.
 */
package org.velbevik.content.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import org.velbevik.R;

public class PaidAlbumView$$ViewBinder<T extends PaidAlbumView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each view is only needed long enough to cast it
        // and, for clickable ones, attach a listener.
        View view;
        // The description string names the field in the error ButterKnife raises when a required
        // view is missing, so a layout without this id fails at bind time.
        view = (View) finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
        target.mCustomBar = (CustomToolBar) finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
        view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (AjSwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
        target.mAppBarLayout = (AppBarLayout) finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
        // The description names both the field and the click method because this view also gets a
        // click listener below.
        view = (View) finder.findRequiredView(source, R.id.reply_tools_view, "field 'mReplyToolsView' and method 'onClick'");
        target.mReplyToolsView = (ReplyToolsView) finder.castView(view, R.id.reply_tools_view, "field 'mReplyToolsView'");
        // The debouncing listener lets through one click and drops further clicks until the next
        // main-thread frame, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
        target.mTabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
        view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = (View) finder.findRequiredView(source, R.id.iv_post_comment, "field 'mIvPostComment' and method 'onClick'");
        target.mIvPostComment = (ImageView) finder.castView(view, R.id.iv_post_comment, "field 'mIvPostComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_try, "field 'mTvTry' and method 'onClick'");
        target.mTvTry = (TextView) finder.castView(view, R.id.tv_try, "field 'mTvTry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_buy, "field 'mTvBuy' and method 'onClick'");
        target.mTvBuy = (TextView) finder.castView(view, R.id.tv_buy, "field 'mTvBuy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The field name differs from the layout id; both refer to the same card container.
        view = (View) finder.findRequiredView(source, R.id.card_view, "field 'mVipCardView'");
        target.mVipCardView = (FrameLayout) finder.castView(view, R.id.card_view, "field 'mVipCardView'");
        view = (View) finder.findRequiredView(source, R.id.root_open, "field 'mOpen'");
        target.mOpen = (FrameLayout) finder.castView(view, R.id.root_open, "field 'mOpen'");
    }

    @Override
    public void unbind(T target) {
        // Only field references are cleared; the click listeners set during bind stay on the
        // views.
        target.mCustomBar = null;
        target.mRefreshLayout = null;
        target.mAppBarLayout = null;
        target.mReplyToolsView = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mIvPostComment = null;
        target.mTvTry = null;
        target.mTvBuy = null;
        target.mVipCardView = null;
        target.mOpen = null;
    }
}
