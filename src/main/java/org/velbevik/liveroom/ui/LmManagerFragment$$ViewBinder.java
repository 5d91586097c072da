/*
 * Connects the layout views of LmManagerFragment to its fields and routes clicks on the two radio
 * tabs to the fragment's onClick. bind looks up each view by id through ButterKnife's Finder, and
 * unbind clears the same fields again.
 */
package org.velbevik.liveroom.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

public class LmManagerFragment$$ViewBinder<T extends org.velbevik.liveroom.ui.LmManagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and castView fails when the
    // view does not match the field's type. The quoted strings name the field in those error
    // messages.
    view = finder.findRequiredView(source, R.id.ll_manager, "field 'mLlManager'");
    target.mLlManager = finder.castView(view, R.id.ll_manager, "field 'mLlManager'");
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    // mLine1 is declared as a plain View, so it is assigned without a cast.
    target.mLine1 = view;
    view = finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.radio_group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.rbt_apply, "field 'mRbtApply' and method 'onClick'");
    target.mRbtApply = finder.castView(view, R.id.rbt_apply, "field 'mRbtApply'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // ClickAgent.onClick receives the listener and the view before the fragment's own handler
        // runs.
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    // Both tabs share the fragment's single onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.rbt_lm, "field 'mRbtLm' and method 'onClick'");
    target.mRbtLm = finder.castView(view, R.id.rbt_lm, "field 'mRbtLm'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_lm, "field 'mLlLm'");
    target.mLlLm = finder.castView(view, R.id.ll_lm, "field 'mLlLm'");
    view = finder.findRequiredView(source, R.id.atv_lm, "field 'mATvLm'");
    target.mATvLm = finder.castView(view, R.id.atv_lm, "field 'mATvLm'");
    view = finder.findRequiredView(source, R.id.rv_guests, "field 'mRvGuests'");
    target.mRvGuests = finder.castView(view, R.id.rv_guests, "field 'mRvGuests'");
    view = finder.findRequiredView(source, R.id.tv_empty_tip, "field 'mTvEmptyTip'");
    target.mTvEmptyTip = finder.castView(view, R.id.tv_empty_tip, "field 'mTvEmptyTip'");
  }

  @Override
  public void unbind(T target) {
    // Every field that bind assigned is nulled here. The click listeners remain set on the views
    // themselves.
    target.mLlManager = null;
    target.mLine1 = null;
    target.mRadioGroup = null;
    target.mRbtApply = null;
    target.mRbtLm = null;
    target.mLlLm = null;
    target.mATvLm = null;
    target.mRvGuests = null;
    target.mTvEmptyTip = null;
  }
}
