/*
 * Binds InputRewardFragment's view fields and click handlers for ButterKnife. bind finds each
 * required id in source, casts it to the field's type and stores it on target. Four views (the
 * agreement checkbox, the confirm button, the random image and the blank area) get debouncing
 * listeners. Each listener calls ClickAgent.onClick and then the fragment's single onClick. bind
 * also reads two dimensions into the fragment's padding fields, and unbind clears the view
 * references.
 */
package org.velbevik.liveroom.ui.input;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;

import org.velbevik.R;

public class InputRewardFragment$$ViewBinder<T extends InputRewardFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused holder for each view that needs both a field and a click listener, so the listener
    // goes on the same instance that was stored.
    View view;
    // findRequiredView fails, with this description in its message, if the id is absent from
    // source, so every id here must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.cb_agree_protocol, "field 'mCbAgreeProtocol' and method 'onClick'");
    target.mCbAgreeProtocol = (CheckBox) finder.castView(view, R.id.cb_agree_protocol, "field 'mCbAgreeProtocol'");
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
 								// ClickAgent receives the listener and the view before the
 								// fragment's handler runs; all four listeners have this shape and
 								// route to the one onClick that switches on the view id.
 								ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    target.mCbAgreeProtocolTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cb_agree_protocol_text, "field 'mCbAgreeProtocolTextView'"), R.id.cb_agree_protocol_text, "field 'mCbAgreeProtocolTextView'");
    target.mCbAgreeProtocolTextViewHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cb_agree_protocol_text_hint, "field 'mCbAgreeProtocolTextViewHint'"), R.id.cb_agree_protocol_text_hint, "field 'mCbAgreeProtocolTextViewHint'");
    target.mRvPresenters = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_presenters, "field 'mRvPresenters'"), R.id.rv_presenters, "field 'mRvPresenters'");
    target.mEdtInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_input, "field 'mEdtInput'"), R.id.edt_input, "field 'mEdtInput'");
    view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = (Button) finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
 								ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_random, "field 'mBtnRandom' and method 'onClick'");
    target.mBtnRandom = (ImageView) finder.castView(view, R.id.btn_random, "field 'mBtnRandom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
 								ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    target.rlInput = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_input, "field 'rlInput'"), R.id.rl_input, "field 'rlInput'");
    target.noAuth = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.no_auth, "field 'noAuth'"), R.id.no_auth, "field 'noAuth'");
    target.liveRoomRewardInput = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.live_room_reward_input, "field 'liveRoomRewardInput'"), R.id.live_room_reward_input, "field 'liveRoomRewardInput'");
    target.liveRoomRewardInputLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_input_money, "field 'liveRoomRewardInputLayout'"), R.id.ll_input_money, "field 'liveRoomRewardInputLayout'");
    // Stored without castView because the field is a plain View.
    target.rewardLine = (View) finder.findRequiredView(source, R.id.reward_line, "field 'rewardLine'");
    target.editRewardImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.edt_input_hint_image, "field 'editRewardImage'"), R.id.edt_input_hint_image, "field 'editRewardImage'");
    // The blank area only needs a click listener, so it is looked up but not kept in a field.
    view = (View) finder.findRequiredView(source, R.id.ll_blank, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
 								ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    // Dimensions are converted to pixels for the current density; the fragment uses them as
    // vertical padding depending on how many presenters load.
    Resources res = finder.getContext(source).getResources();
    target.bigPadding = res.getDimensionPixelSize(R.dimen.x_12_00);
    target.smallPadding = res.getDimensionPixelSize(R.dimen.x_3_00);
  }

  @Override
  public void unbind(T target) {
    // Only view references are cleared; the two padding ints keep their values, and the next bind
    // overwrites them.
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
