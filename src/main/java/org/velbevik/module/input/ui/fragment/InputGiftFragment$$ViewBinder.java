/*
 * Binds the views of an InputGiftFragment layout to the fragment's fields and wires up click
 * handling, using ButterKnife. bind looks up each view id in source, casts the view to the field's
 * type and stores it on target. Six of the views also get a DebouncingOnClickListener that passes
 * the view to ClickAgent.onClick and then to the fragment's single onClick method. unbind later
 * nulls the same eighteen fields, so bind must run before the fragment reads any of them.
 */
package org.velbevik.module.input.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class InputGiftFragment$$ViewBinder<T extends InputGiftFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted description names the
   * field (and handler) in that error, so any layout passed here needs all eighteen ids. castView
   * gets the same id and a description, so a view of the wrong type is reported the same way.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_input_gift, "field 'mLlInputGift'");
    target.mLlInputGift = finder.castView(view, R.id.ll_input_gift, "field 'mLlInputGift'");
    view = finder.findRequiredView(source, R.id.rv_presenters, "field 'mRvPresenters'");
    target.mRvPresenters = finder.castView(view, R.id.rv_presenters, "field 'mRvPresenters'");
    view = finder.findRequiredView(source, R.id.rv_presenters_line, "field 'mRvPresenterLine'");
    // Assigned without castView because the field takes a plain View; lineView at the end is
    // handled the same way.
    target.mRvPresenterLine = view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.rl_input_bottom, "field 'mRlInputBottom'");
    target.mRlInputBottom = finder.castView(view, R.id.rl_input_bottom, "field 'mRlInputBottom'");
    view = finder.findRequiredView(source, R.id.tv_gift_num, "field 'mTvGiftNum' and method 'onClick'");
    target.mTvGiftNum = finder.castView(view, R.id.tv_gift_num, "field 'mTvGiftNum'");
    // The six listeners are separate instances, but each calls the same target.onClick, so the
    // fragment receives only the clicked View and must tell the views apart by it. Each listener
    // reports the click to ClickAgent first and then forwards it. DebouncingOnClickListener drops
    // clicks that arrive in quick succession, so a double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_credit, "field 'mTvCredit'");
    target.mTvCredit = finder.castView(view, R.id.tv_credit, "field 'mTvCredit'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_credit, "field 'mBtnCredit' and method 'onClick'");
    target.mBtnCredit = finder.castView(view, R.id.btn_credit, "field 'mBtnCredit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_gift_back, "field 'fragmentGiftBack'");
    target.fragmentGiftBack = finder.castView(view, R.id.fragment_gift_back, "field 'fragmentGiftBack'");
    view = finder.findRequiredView(source, R.id.ll_blank, "field 'llBlank' and method 'onClick'");
    target.llBlank = finder.castView(view, R.id.ll_blank, "field 'llBlank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_gift_hint, "field 'tvGiftHint'");
    target.tvGiftHint = finder.castView(view, R.id.tv_gift_hint, "field 'tvGiftHint'");
    view = finder.findRequiredView(source, R.id.tv_gift_down, "field 'tvGiftDown' and method 'onClick'");
    target.tvGiftDown = finder.castView(view, R.id.tv_gift_down, "field 'tvGiftDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_gift_up, "field 'tvGiftUp' and method 'onClick'");
    target.tvGiftUp = finder.castView(view, R.id.tv_gift_up, "field 'tvGiftUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm_layout, "field 'btnConfirmLayout'");
    target.btnConfirmLayout = finder.castView(view, R.id.btn_confirm_layout, "field 'btnConfirmLayout'");
    view = finder.findRequiredView(source, R.id.rl_input_line, "field 'lineView'");
    target.lineView = view;
  }

  /**
   * Clears the same eighteen field references that bind filled, so the fragment no longer holds
   * its views. The click listeners set in bind stay on the views, and each still holds target.
   */
  @Override public void unbind(T target) {
    target.mLlInputGift = null;
    target.mRvPresenters = null;
    target.mRvPresenterLine = null;
    target.mProgressBar = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mRlInputBottom = null;
    target.mTvGiftNum = null;
    target.mTvCredit = null;
    target.mBtnConfirm = null;
    target.mBtnCredit = null;
    target.fragmentGiftBack = null;
    target.llBlank = null;
    target.tvGiftHint = null;
    target.tvGiftDown = null;
    target.tvGiftUp = null;
    target.btnConfirmLayout = null;
    target.lineView = null;
  }
}
