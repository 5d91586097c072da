/*
 * Binds PayMiTicketFragment's ten view fields from a source view and sends clicks on seven of them
 * to onViewClicked(View), which tells them apart by id. Every lookup is required, so each id here
 * must exist in fragment_pay_miticket or binding throws. The fragment calls ButterKnife.bind after
 * inflating and ButterKnife.unbind in onDestroyView. Through this class, those calls fill and then
 * null the same ten fields.
 */
package org.velbevik.newliveroom.ui.input;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class PayMiTicketFragment$$ViewBinder<T extends PayMiTicketFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rl_container, ll_blank and iv_close all reach the dismiss branch of onViewClicked, so a tap
    // on any of them closes the dialog.
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer' and method 'onViewClicked'");
    target.rlContainer = finder.castView(view, R.id.rl_container, "field 'rlContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_blank, "field 'llBlank' and method 'onViewClicked'");
    target.llBlank = finder.castView(view, R.id.ll_blank, "field 'llBlank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list gets no click listener here. The fragment instead passes itself to MiTicketAdapter
    // as the item listener, and selection reaches it through onClickMiTicketItem.
    view = finder.findRequiredView(source, R.id.rv_pay_mi_ticket, "field 'rvPayMiTicket'");
    target.rvPayMiTicket = finder.castView(view, R.id.rv_pay_mi_ticket, "field 'rvPayMiTicket'");
    // iv_alipay and iv_weixin_pay both start a payment from onViewClicked, with pay type 2 and 1
    // respectively.
    view = finder.findRequiredView(source, R.id.iv_alipay, "field 'ivAlipay' and method 'onViewClicked'");
    target.ivAlipay = finder.castView(view, R.id.iv_alipay, "field 'ivAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_weixin_pay, "field 'ivWeixinPay' and method 'onViewClicked'");
    target.ivWeixinPay = finder.castView(view, R.id.iv_weixin_pay, "field 'ivWeixinPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mi_ticket, "field 'tvMiTicket'");
    target.tvMiTicket = finder.castView(view, R.id.tv_mi_ticket, "field 'tvMiTicket'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro'");
    target.tvIntro = finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
    // ll_pay_mi_ticket gets a click listener but matches no branch in onViewClicked. Its clicks
    // are therefore consumed and nothing happens.
    view = finder.findRequiredView(source, R.id.ll_pay_mi_ticket, "field 'llPayMiTicket' and method 'onViewClicked'");
    target.llPayMiTicket = finder.castView(view, R.id.ll_pay_mi_ticket, "field 'llPayMiTicket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears exactly the fields that bind set. Fragment code that touches these fields after
   * onDestroyView sees null.
   */
  @Override public void unbind(T target) {
    target.rlContainer = null;
    target.llBlank = null;
    target.ivClose = null;
    target.rvPayMiTicket = null;
    target.ivAlipay = null;
    target.ivWeixinPay = null;
    target.tvMiTicket = null;
    target.tvAgreement = null;
    target.tvIntro = null;
    target.llPayMiTicket = null;
  }
}
