/*
 * Wires the views of an InputGiftFragment layout into the fragment's fields and connects its click
 * handlers, using ButterKnife's Finder and ViewBinder contract. bind looks up each view by
 * resource id inside source, casts it where the field has a narrower type than View, and stores it
 * on target. Five views (ll_blank, tv_choose_number, confirm, rl_input_number and rl_recharge) get
 * a debouncing listener that calls ClickAgent.onClick and then forwards to the fragment's single
 * onClick(View). unbind nulls the same 21 fields that bind assigned, so bind must run before the
 * fields are read and unbind once the views are discarded.
 */
package org.velbevik.liveroom.ui.input;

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

import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

public class InputGiftFragment$$ViewBinder<T extends InputGiftFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener has to be attached right after its
    // own lookup and before the next reassignment.
    View view;
    // findRequiredView throws IllegalStateException when the id is missing, and the quoted
    // description goes into that message, so a layout lacking any of these ids fails at bind time
    // rather than later with a null field.
    view = finder.findRequiredView(source, R.id.ll_input_gift, "field 'mLlInputGift'");
    // castView converts to the field's declared type and throws with the same description if the
    // layout's view is of another class.
    target.mLlInputGift = finder.castView(view, R.id.ll_input_gift, "field 'mLlInputGift'");
    view = finder.findRequiredView(source, R.id.rv_presenters, "field 'mRvPresenters'");
    target.mRvPresenters = finder.castView(view, R.id.rv_presenters, "field 'mRvPresenters'");
    view = finder.findRequiredView(source, R.id.rv_presenters_line, "field 'mRvPresenterLine'");
    // No cast here because the field is a plain View; changing the field to a subclass would also
    // require a castView call.
    target.mRvPresenterLine = view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rl_input_bottom, "field 'mRlInputBottom'");
    target.mRlInputBottom = finder.castView(view, R.id.rl_input_bottom, "field 'mRlInputBottom'");
    view = finder.findRequiredView(source, R.id.ll_blank, "field 'llBlank' and method 'onClick'");
    target.llBlank = finder.castView(view, R.id.ll_blank, "field 'llBlank'");
    // The debouncing listener ignores a second click that arrives before the first is processed,
    // so a fast double tap does not run onClick twice; ClickAgent is called before the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        // Every click-bound view routes to this one method, so it must tell the views apart by
        // their id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm_layout, "field 'btnConfirmLayout'");
    target.btnConfirmLayout = finder.castView(view, R.id.btn_confirm_layout, "field 'btnConfirmLayout'");
    view = finder.findRequiredView(source, R.id.rl_input_line, "field 'lineView'");
    target.lineView = view;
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
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_send_arrow, "field 'ivSendArrow'");
    target.ivSendArrow = finder.castView(view, R.id.iv_send_arrow, "field 'ivSendArrow'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_input_number, "field 'rlInputNumber' and method 'onClick'");
    target.rlInputNumber = finder.castView(view, R.id.rl_input_number, "field 'rlInputNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_input_number_container, "field 'rlInputNumberContainer'");
    target.rlInputNumberContainer = finder.castView(view, R.id.rl_input_number_container, "field 'rlInputNumberContainer'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_hint, "field 'tvHint'");
    view = finder.findRequiredView(source, R.id.rl_pager_container, "field 'rlPagerContainer'");
    target.rlPagerContainer = finder.castView(view, R.id.rl_pager_container, "field 'rlPagerContainer'");
    // rl_recharge only gets a click handler and no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.rl_recharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
  }

  /**
   * Dropping the field references lets the fragment outlive its view hierarchy without holding
   * those views; listeners already set on the views are left attached.
   */
  @Override
  public void unbind(T target) {
    target.mLlInputGift = null;
    target.mRvPresenters = null;
    target.mRvPresenterLine = null;
    target.mProgressBar = null;
    target.mViewPager = null;
    target.mRlInputBottom = null;
    target.llBlank = null;
    target.btnConfirmLayout = null;
    target.lineView = null;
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
    target.tvHint = null;
    target.rlPagerContainer = null;
  }
}
