/*
 * Binds an InputGiftFragment's views to its fields and click handlers through ButterKnife's
 * ViewBinder contract. bind looks up each id in source through the finder and stores the view on
 * the target, cast to the field's type wherever castView is used. It wires seven views to the
 * single target.onClick(View), so that method must tell clicks apart by view id. unbind clears the
 * twenty fields that bind sets, while the click listeners stay attached to the views. bind must
 * run before any of these fields is read.
 */
package org.velbevik.newliveroom.ui.input;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class InputGiftFragment$$ViewBinder<T extends InputGiftFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order and each one is required. findRequiredView throws with the quoted
   * description when the id is absent from source, so a layout missing any of these ids stops
   * binding part-way: earlier fields are already set and later ones are still null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer' and method 'onClick'");
    // castView casts to the type of the field being assigned. A view of some other class fails
    // here, with the same description in the message.
    target.rlContainer = finder.castView(view, R.id.rl_container, "field 'rlContainer'");
    // DebouncingOnClickListener forwards to doClick but drops a click that arrives before the
    // previous accepted click has been reset, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_input_gift, "field 'mLlInputGift' and method 'onClick'");
    target.mLlInputGift = finder.castView(view, R.id.ll_input_gift, "field 'mLlInputGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_presenters, "field 'mRvPresenters'");
    target.mRvPresenters = finder.castView(view, R.id.rv_presenters, "field 'mRvPresenters'");
    view = finder.findRequiredView(source, R.id.rv_presenters_line, "field 'mRvPresenterLine'");
    // Stored exactly as the finder returns it, with no castView check, unlike the typed fields
    // around it. divideLine and confirm are assigned the same way.
    target.mRvPresenterLine = view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rl_input_bottom, "field 'mRlInputBottom'");
    target.mRlInputBottom = finder.castView(view, R.id.rl_input_bottom, "field 'mRlInputBottom'");
    // ll_blank, like rl_container, ll_input_gift, tv_choose_number, confirm, rl_input_number and
    // rl_recharge, ends in the same onClick. Adding another clickable id means adding a matching
    // branch there.
    view = finder.findRequiredView(source, R.id.ll_blank, "field 'llBlank' and method 'onClick'");
    target.llBlank = finder.castView(view, R.id.ll_blank, "field 'llBlank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm_layout, "field 'btnConfirmLayout'");
    target.btnConfirmLayout = finder.castView(view, R.id.btn_confirm_layout, "field 'btnConfirmLayout'");
    view = finder.findRequiredView(source, R.id.tv_point_number, "field 'tvPointNumber'");
    target.tvPointNumber = finder.castView(view, R.id.tv_point_number, "field 'tvPointNumber'");
    view = finder.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
    target.divideLine = view;
    view = finder.findRequiredView(source, R.id.tv_mi_ticket_number, "field 'tvMiTicketNumber'");
    target.tvMiTicketNumber = finder.castView(view, R.id.tv_mi_ticket_number, "field 'tvMiTicketNumber'");
    view = finder.findRequiredView(source, R.id.iv_recharge, "field 'ivRecharge'");
    target.ivRecharge = finder.castView(view, R.id.iv_recharge, "field 'ivRecharge'");
    view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge'");
    target.tvRecharge = finder.castView(view, R.id.tv_recharge, "field 'tvRecharge'");
    view = finder.findRequiredView(source, R.id.tv_choose_number, "field 'tvChooseNumber' and method 'onClick'");
    target.tvChooseNumber = finder.castView(view, R.id.tv_choose_number, "field 'tvChooseNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_send_arrow, "field 'ivSendArrow'");
    target.ivSendArrow = finder.castView(view, R.id.iv_send_arrow, "field 'ivSendArrow'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_input_number, "field 'rlInputNumber' and method 'onClick'");
    target.rlInputNumber = finder.castView(view, R.id.rl_input_number, "field 'rlInputNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_input_number_container, "field 'rlInputNumberContainer'");
    target.rlInputNumberContainer = finder.castView(view, R.id.rl_input_number_container, "field 'rlInputNumberContainer'");
    view = finder.findRequiredView(source, R.id.rl_pager_container, "field 'rlPagerContainer'");
    target.rlPagerContainer = finder.castView(view, R.id.rl_pager_container, "field 'rlPagerContainer'");
    // rl_recharge is bound only for its click. No field holds it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.rl_recharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls the fields in the same order bind set them, so the fragment keeps no views once it is
   * unbound. Listeners are not removed, and they still reference target.
   */
  @Override public void unbind(T target) {
    target.rlContainer = null;
    target.mLlInputGift = null;
    target.mRvPresenters = null;
    target.mRvPresenterLine = null;
    target.mProgressBar = null;
    target.mViewPager = null;
    target.mRlInputBottom = null;
    target.llBlank = null;
    target.btnConfirmLayout = null;
    target.tvPointNumber = null;
    target.divideLine = null;
    target.tvMiTicketNumber = null;
    target.ivRecharge = null;
    target.tvRecharge = null;
    target.tvChooseNumber = null;
    target.ivSendArrow = null;
    target.confirm = null;
    target.rlInputNumber = null;
    target.rlInputNumberContainer = null;
    target.rlPagerContainer = null;
  }
}
