/*
 * Wires LrToolFragment's view fields to the views found in its layout by id, and routes
 * confirm-button clicks to the fragment's onClick. unbind clears those same fields. bind must run
 * after the layout is inflated, because every lookup is required.
 */
package org.velbevik.module.liveroom.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import org.velbevik.module.input.ui.view.CirclePageIndicatorB;

public class LrToolFragment$$ViewBinder<T extends LrToolFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description in its message when the id is
    // absent, and castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
    target.mRlBottom = finder.castView(view, R.id.rl_bottom, "field 'mRlBottom'");
    // mLine1 and mLine2 are plain View fields, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mLine1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'mLine2'");
    target.mLine2 = view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    // The debouncing listener drops rapid repeat clicks; each accepted click goes to
    // ClickAgent.onClick first and then to the fragment.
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
    // Clearing every bound field keeps the fragment from holding on to the old view tree.
    target.mTvTitle = null;
    target.mProgressBar = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mRlBottom = null;
    target.mLine1 = null;
    target.mLine2 = null;
    target.mBtnConfirm = null;
  }
}
