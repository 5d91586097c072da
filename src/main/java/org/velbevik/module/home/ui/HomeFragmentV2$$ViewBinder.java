/*
 * Binds the home fragment's views from the inflated layout into its fields by resource id, and
 * clears them again. bind looks up each required view, casts it to the field's declared type and
 * assigns it. The search area also gets a click listener that forwards to enterSearch. unbind
 * nulls the same eight fields so the fragment drops its view references. bind must run before any
 * of these fields are read.
 */
package org.velbevik.module.home.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;
import org.velbevik.myview.HighlightImageView;

public class HomeFragmentV2$$ViewBinder<T extends HomeFragmentV2> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.aiv_portrait, "field 'mAivPortrait'");
    target.mAivPortrait = finder.castView(view, R.id.aiv_portrait, "field 'mAivPortrait'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.rl_search, "field 'mRlSearch' and method 'enterSearch'");
    target.mRlSearch = finder.castView(view, R.id.rl_search, "field 'mRlSearch'");
    // ButterKnife's debouncing listener drops further clicks that arrive while an earlier click is
    // still being debounced, so a quick double tap opens search only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.enterSearch(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_history, "field 'mIvHistory'");
    target.mIvHistory = finder.castView(view, R.id.iv_history, "field 'mIvHistory'");
    view = finder.findRequiredView(source, R.id.tv_search_hint, "field 'mTvSearchHint'");
    target.mTvSearchHint = finder.castView(view, R.id.tv_search_hint, "field 'mTvSearchHint'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.vp_home, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_home, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.home_guide_layout, "field 'guideLayout'");
    target.guideLayout = finder.castView(view, R.id.home_guide_layout, "field 'guideLayout'");
    view = finder.findRequiredView(source, R.id.high_light_view, "field 'highlightImageView'");
    target.highlightImageView = finder.castView(view, R.id.high_light_view, "field 'highlightImageView'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays attached to the
   * view itself.
   */
  @Override public void unbind(T target) {
    target.mAivPortrait = null;
    target.mRlSearch = null;
    target.mIvHistory = null;
    target.mTvSearchHint = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.guideLayout = null;
    target.highlightImageView = null;
  }
}
