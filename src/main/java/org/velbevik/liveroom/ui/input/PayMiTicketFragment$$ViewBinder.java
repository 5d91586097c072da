/*
 * Connects the views in the pay fragment's inflated layout to its fields and routes taps to its
 * single click handler. bind looks up each required view by id, casts it to the field's type and
 * stores it on the target; five of them (blank area, close, both pay buttons and the agreement
 * text) also get a debouncing listener that reports the tap to ClickAgent and then calls
 * target.onViewClicked. unbind clears all nine fields so the fragment keeps no view references
 * once its view is gone.
 */
package org.velbevik.liveroom.ui.input;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

public class PayMiTicketFragment$$ViewBinder<T extends PayMiTicketFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the quoted text names the
    // field and method so that failure says which binding broke.
    view = finder.findRequiredView(source, R.id.ll_blank, "field 'llBlank' and method 'onViewClicked'");
    target.llBlank = finder.castView(view, R.id.ll_blank, "field 'llBlank'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap on a
    // pay button does not create two orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click is reported before the fragment handles it, so it is still counted when the
        // handler dismisses the dialog.
        ClickAgent.onClick(this, p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onViewClicked(p0);
      }
    });
    // The list, balance text, intro text and pay container are bound as fields only and get no
    // click listener.
    view = finder.findRequiredView(source, R.id.rv_pay_mi_ticket, "field 'rvPayMiTicket'");
    target.rvPayMiTicket = finder.castView(view, R.id.rv_pay_mi_ticket, "field 'rvPayMiTicket'");
    view = finder.findRequiredView(source, R.id.iv_alipay, "field 'ivAlipay' and method 'onViewClicked'");
    target.ivAlipay = finder.castView(view, R.id.iv_alipay, "field 'ivAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_weixin_pay, "field 'ivWeixinPay' and method 'onViewClicked'");
    target.ivWeixinPay = finder.castView(view, R.id.iv_weixin_pay, "field 'ivWeixinPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mi_ticket, "field 'tvMiTicket'");
    target.tvMiTicket = finder.castView(view, R.id.tv_mi_ticket, "field 'tvMiTicket'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro'");
    target.tvIntro = finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
    view = finder.findRequiredView(source, R.id.ll_pay_mi_ticket, "field 'llPayMiTicket'");
    target.llPayMiTicket = finder.castView(view, R.id.ll_pay_mi_ticket, "field 'llPayMiTicket'");
  }

  @Override
  public void unbind(T target) {
    // Called through ButterKnife.unbind from the fragment's onDestroyView; each field is null from
    // then until the next bind.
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
