/*
 * Binds the views of a PaidAlbumPaidFragment to its fields and wires up its clicks. bind looks up
 * each view in source by id, casts it to the field's type and assigns it to target. The confirm
 * button and the two pay rows send clicks through a debouncing listener to target.onViewClicked,
 * which switches on the view id. unbind nulls the eleven stored fields; the pay rows are never
 * stored, so there is nothing to clear for them.
 */
package org.velbevik.content.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class PaidAlbumPaidFragment$$ViewBinder<T extends PaidAlbumPaidFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, so each castView or setOnClickListener acts
    // on the view found just before it.
    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
    target.mCustomBar = finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
    view = finder.findRequiredView(source, R.id.atv_notice, "field 'mAtvNotice'");
    target.mAtvNotice = finder.castView(view, R.id.atv_notice, "field 'mAtvNotice'");
    view = finder.findRequiredView(source, R.id.tv_program_name, "field 'mTvProgramName'");
    target.mTvProgramName = finder.castView(view, R.id.tv_program_name, "field 'mTvProgramName'");
    view = finder.findRequiredView(source, R.id.tv_update_count, "field 'mTvUpdateCount'");
    target.mTvUpdateCount = finder.castView(view, R.id.tv_update_count, "field 'mTvUpdateCount'");
    view = finder.findRequiredView(source, R.id.tv_update_type, "field 'mTvUpdateType'");
    target.mTvUpdateType = finder.castView(view, R.id.tv_update_type, "field 'mTvUpdateType'");
    view = finder.findRequiredView(source, R.id.tv_money_1, "field 'mTvMoney1'");
    target.mTvMoney1 = finder.castView(view, R.id.tv_money_1, "field 'mTvMoney1'");
    view = finder.findRequiredView(source, R.id.tv_money_2, "field 'mTvMoney2'");
    target.mTvMoney2 = finder.castView(view, R.id.tv_money_2, "field 'mTvMoney2'");
    view = finder.findRequiredView(source, R.id.atv_total_money, "field 'mAtvTotalMoney'");
    target.mAtvTotalMoney = finder.castView(view, R.id.atv_total_money, "field 'mAtvTotalMoney'");
    // tv_confirm is both a field and a click source, so its description names both the field and
    // the method.
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = finder.castView(view, R.id.tv_confirm, "field 'mTvConfirm'");
    // DebouncingOnClickListener ignores clicks that come before the previous one has finished, so
    // a fast double tap on confirm reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_choose_ali, "field 'mCbChooseAli'");
    target.mCbChooseAli = finder.castView(view, R.id.cb_choose_ali, "field 'mCbChooseAli'");
    view = finder.findRequiredView(source, R.id.cb_choose_wx, "field 'mCbChooseWx'");
    target.mCbChooseWx = finder.castView(view, R.id.cb_choose_wx, "field 'mCbChooseWx'");
    // rl_pay_ali and rl_pay_wx are only click sources; no field keeps them.
    view = finder.findRequiredView(source, R.id.rl_pay_ali, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_pay_wx, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mCustomBar = null;
    target.mAtvNotice = null;
    target.mTvProgramName = null;
    target.mTvUpdateCount = null;
    target.mTvUpdateType = null;
    target.mTvMoney1 = null;
    target.mTvMoney2 = null;
    target.mAtvTotalMoney = null;
    target.mTvConfirm = null;
    target.mCbChooseAli = null;
    target.mCbChooseWx = null;
  }
}
