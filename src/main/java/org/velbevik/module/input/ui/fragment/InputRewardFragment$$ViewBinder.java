/*
 * Binds InputRewardFragment's annotated fields to the views of an inflated layout and wires up its
 * click handling. bind looks up each required view by id, casts it to the field's type and stores
 * it on the target. Four views get debouncing listeners that report the click to ClickAgent and
 * then pass it to the fragment's single onClick, which switches on the view id. bind also reads
 * two pixel dimensions into the padding fields. unbind later clears the view fields, so the
 * fragment stops holding views that have been destroyed.
 */
package org.velbevik.module.input.ui.fragment;

import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class InputRewardFragment$$ViewBinder<T extends InputRewardFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is missing from source, and its description string names
   * the field or method the view was meant for. A layout without one of these ids therefore stops
   * binding at that view instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_agree_protocol, "field 'mCbAgreeProtocol' and method 'onClick'");
    target.mCbAgreeProtocol = (CheckBox) finder.castView(view, R.id.cb_agree_protocol, "field 'mCbAgreeProtocol'");
    // DebouncingOnClickListener ignores a click that comes right after another, before the main
    // thread has moved on. One double tap therefore reaches onClick only once, so the checkbox is
    // not toggled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0) {
          // The click is reported to ClickAgent before the fragment handles it. The report is made
          // even when onClick returns early because a check failed.
          ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_agree_protocol_text, "field 'mCbAgreeProtocolTextView'");
    target.mCbAgreeProtocolTextView = (TextView) finder.castView(view, R.id.cb_agree_protocol_text, "field 'mCbAgreeProtocolTextView'");
    view = finder.findRequiredView(source, R.id.cb_agree_protocol_text_hint, "field 'mCbAgreeProtocolTextViewHint'");
    target.mCbAgreeProtocolTextViewHint = (TextView) finder.castView(view, R.id.cb_agree_protocol_text_hint, "field 'mCbAgreeProtocolTextViewHint'");
    view = finder.findRequiredView(source, R.id.rv_presenters, "field 'mRvPresenters'");
    target.mRvPresenters = (RecyclerView) finder.castView(view, R.id.rv_presenters, "field 'mRvPresenters'");
    view = finder.findRequiredView(source, R.id.edt_input, "field 'mEdtInput'");
    target.mEdtInput = (EditText) finder.castView(view, R.id.edt_input, "field 'mEdtInput'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = (Button) finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0) {
          ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_random, "field 'mBtnRandom' and method 'onClick'");
    target.mBtnRandom = (ImageView) finder.castView(view, R.id.btn_random, "field 'mBtnRandom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0) {
          ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_input, "field 'rlInput'");
    target.rlInput = (RelativeLayout) finder.castView(view, R.id.rl_input, "field 'rlInput'");
    view = finder.findRequiredView(source, R.id.no_auth, "field 'noAuth'");
    target.noAuth = (TextView) finder.castView(view, R.id.no_auth, "field 'noAuth'");
    view = finder.findRequiredView(source, R.id.live_room_reward_input, "field 'liveRoomRewardInput'");
    target.liveRoomRewardInput = (RelativeLayout) finder.castView(view, R.id.live_room_reward_input, "field 'liveRoomRewardInput'");
    view = finder.findRequiredView(source, R.id.ll_input_money, "field 'liveRoomRewardInputLayout'");
    target.liveRoomRewardInputLayout = (LinearLayout) finder.castView(view, R.id.ll_input_money, "field 'liveRoomRewardInputLayout'");
    view = finder.findRequiredView(source, R.id.reward_line, "field 'rewardLine'");
    // reward_line is stored as a plain View, so no cast is needed. The skin code only sets its
    // background colour.
    target.rewardLine = view;
    view = finder.findRequiredView(source, R.id.edt_input_hint_image, "field 'editRewardImage'");
    target.editRewardImage = (ImageView) finder.castView(view, R.id.edt_input_hint_image, "field 'editRewardImage'");
    // ll_blank has no field. It is looked up only to attach the listener, and a tap on it goes to
    // onClick like the other three views.
    view = finder.findRequiredView(source, R.id.ll_blank, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0) {
          ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    // getDimensionPixelSize reads each dimension from the resources of the context behind source
    // and rounds it to whole pixels. onGetPresenterList uses these two ints as the vertical
    // padding of the input area.
    Resources res = finder.getContext(source).getResources();
    target.bigPadding = res.getDimensionPixelSize(R.dimen.x_12_00);
    target.smallPadding = res.getDimensionPixelSize(R.dimen.x_3_00);
  }

  /**
   * unbind nulls all thirteen view fields. It leaves bigPadding and smallPadding alone, since they
   * are plain ints that hold no view. It does not remove the listeners from the views.
   */
  @Override public void unbind(T target) {
    target.mCbAgreeProtocol = null;
    target.mCbAgreeProtocolTextView = null;
    target.mCbAgreeProtocolTextViewHint = null;
    target.mRvPresenters = null;
    target.mEdtInput = null;
    target.mBtnConfirm = null;
    target.mBtnRandom = null;
    target.rlInput = null;
    target.noAuth = null;
    target.liveRoomRewardInput = null;
    target.liveRoomRewardInputLayout = null;
    target.rewardLine = null;
    target.editRewardImage = null;
  }
}
