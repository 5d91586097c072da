/*
 * Bottom-anchored dialog for managing a live room's guests, with two radio tabs that switch one
 * RecyclerView between pending applications and guests already connected. The LiveInfo argument
 * supplies both lists and the guest limit. Each list gets its own lazily built CommonAdapter that
 * holds that same list object, so changes to a list appear after refreshGuest. Row actions go
 * through ILiveRoomImpl's live room call: removing a guest after a confirmation dialog, muting or
 * unmuting, and accepting an application within the guest limit, with each successful acceptance
 * reported to the OnClickListener. ButterKnife binds the views in onCreateView and releases them
 * in onDestroyView.
 */
package org.velbevik.module.liveroom.ui;

import android.app.Dialog;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.module.liveroom.bean.Guest;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.http.OnResponse2;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.utils.ToastUtil;

public class LmManagerFragment extends BaseDialogFragment {

    /**
     * Cleared in onDestroyView, so it must be set again after the view is recreated or successful
     * acceptances go unreported.
     */
    private OnClickListener mOnClickListener;
    /**
     * The currently open removal confirmation, or null; onClickRemoveLm dismisses any previous one
     * before building a new one.
     */
    private NiftyDialogBuilder mDialogBuilder;

    public LmManagerFragment setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        return this;
    }

    public static LmManagerFragment newInstance(LiveInfo liveInfo) {
        LmManagerFragment dialog = new LmManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LiveInfo", liveInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Bind(R.id.ll_manager)
    LinearLayout mLlManager;
    @Bind(R.id.line1)
    View mLine1;
    @Bind(R.id.radio_group)
    RadioGroup mRadioGroup;
    @Bind(R.id.rbt_apply)
    RadioButton mRbtApply;
    @Bind(R.id.rbt_lm)
    RadioButton mRbtLm;
    @Bind(R.id.ll_lm)
    LinearLayout mLlLm;
    @Bind(R.id.atv_lm)
    ATextView mATvLm;
    @Bind(R.id.rv_guests)
    RecyclerView mRvGuests;
    @Bind(R.id.tv_empty_tip)
    TextView mTvEmptyTip;

    private LiveInfo mLiveInfo;
    private LiveRoomSkin mSkin;

    /**
     * Taken straight from LiveInfo in onCreate and never null afterwards; the adapters hold these
     * same list objects.
     */
    private ArrayList<Guest> mLmGuests;
    private ArrayList<Guest> mApplyGuests;
    private CommonAdapter mLmAdapter;
    private CommonAdapter mApplyAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext is set here because the adapters, the confirmation dialog and the toasts all
        // use it.
        mContext = getContext();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Full width along the bottom with a fixed height from a dimension resource; dimAmount
            // 0 leaves the content behind the dialog undimmed.
            lp.height = getResources().getDimensionPixelOffset(R.dimen.y_300_00);
            lp.dimAmount = 0;
            dialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLiveInfo = (LiveInfo) getArguments().getSerializable("LiveInfo");
        if (mLiveInfo != null) {
            mLmGuests = mLiveInfo.getGuestList();
            mApplyGuests = mLiveInfo.getApplyGuestList();
        }
        // Empty lists replace missing ones so that showOrHide and the adapters can call size()
        // without null checks.
        if (mLmGuests == null) {
            mLmGuests = new ArrayList<>();
        }
        if (mApplyGuests == null) {
            mApplyGuests = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.fragment_lm_manager, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come first because initSkin and showOrHide both use the bound views.
        ButterKnife.bind(this, mView);
        initSkin();
        showOrHide();
        mRvGuests.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The application list is shown first; getApplyAdapter builds its adapter on first use.
        mRvGuests.setAdapter(getApplyAdapter());
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        mOnClickListener = null;
    }

    private void initSkin() {
        // The skin is kept in mSkin because both adapters read its text colour for every row they
        // bind.
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        mLlManager.setBackgroundColor(mSkin.getDialogBgColor());
        mATvLm.setTextColor(mSkin.getDialogTextColor());
        mTvEmptyTip.setTextColor(mSkin.getDialogTextColor());
        mRbtApply.setTextColor(mSkin.getDialogTextColor());
        mRbtLm.setTextColor(mSkin.getDialogTextColor());
        mLine1.setBackgroundColor(mSkin.getDialogLineColor());

        // A failure while building a tab drawable is only logged, and any tab not yet set keeps
        // its layout background.
        try {
            mRbtApply.setBackgroundDrawable(mSkin.getLrActivityTabStateListDrawable(mContext));
            mRbtLm.setBackgroundDrawable(mSkin.getLrActivityTabStateListDrawable(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rbt_apply, R.id.rbt_lm})
    public void onClick(View view) {
        // Each tab reuses its cached adapter, then showOrHide updates the header or empty tip for
        // the tab that is now checked.
        switch (view.getId()) {
            case R.id.rbt_apply:
                mRvGuests.setAdapter(getApplyAdapter());
                showOrHide();
                break;
            case R.id.rbt_lm:
                mRvGuests.setAdapter(getLmAdapter());
                showOrHide();
                break;
        }
    }

    public CommonAdapter getLmAdapter() {
        if (mLmAdapter == null) {
            // Built once; it holds mLmGuests itself, so later edits to that list appear after
            // notifyDataSetChanged.
            mLmAdapter = new CommonAdapter<Guest>(mContext, R.layout.item_lm_manager_invite, mLmGuests) {
                @Override
                protected void convert(ViewHolder holder, final Guest guest, int position) {
                    AImageView aivPortrait = holder.getView(R.id.aiv_portrait);
                    aivPortrait.setImageUrl(guest.getImgPath());
                    holder.setText(R.id.tv_name, guest.getUsername());
                    holder.setTextColor(R.id.tv_name, mSkin.getDialogTextColor());
                    // The mute flag drives the status text, its colour and the checkbox together,
                    // so a redraw after setMute keeps all three in step.
                    holder.setText(R.id.tv_status, guest.isMute() ? "禁麦中" : "连麦中");
                    holder.setTextColorRes(R.id.tv_status, guest.isMute() ? R.color.orange_yellow : R.color.live_room_lm_status);
                    holder.setChecked(R.id.cb_mute, guest.isMute());

                    holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            onClickRemoveLm(guest);
                        }
                    });

                    // The checkbox has already toggled when the click arrives, so isChecked gives
                    // the state the host asked for.
                    holder.setOnClickListener(R.id.cb_mute, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            onClickMute(guest, ((CheckBox) v).isChecked());
                        }
                    });
                }
            };
        }
        return mLmAdapter;
    }

    public CommonAdapter getApplyAdapter() {
        if (mApplyAdapter == null) {
            mApplyAdapter = new CommonAdapter<Guest>(mContext, R.layout.item_lm_manager_apply, mApplyGuests) {
                @Override
                protected void convert(ViewHolder holder, final Guest guest, int position) {
                    AImageView aivPortrait = holder.getView(R.id.aiv_portrait);
                    aivPortrait.setImageUrl(guest.getImgPath());
                    holder.setText(R.id.tv_name, guest.getUsername());
                    holder.setTextColor(R.id.tv_name, mSkin.getDialogTextColor());
                    holder.setText(R.id.tv_reason, "申请理由：" + guest.getReason());
                    holder.setTextColor(R.id.tv_reason, mSkin.getDialogTextColor());

                    // Only these four status values set up the row: -3 and 0 show the same handled
                    // label with the button hidden, -2 shows the refusal label with the
                    // invite-again image, and 1 shows no label with the accept image; any other
                    // value leaves what the recycled row showed before.
                    switch (guest.getStatus()) {
                        case -3:
                            holder.setText(R.id.tv_status, "已处理");
                            holder.setTextColorRes(R.id.tv_status, R.color.live_room_lm_status);
                            holder.setVisible(R.id.iv_handle, false);
                            break;
                        case -2:
                            holder.setText(R.id.tv_status, "拒绝");
                            holder.setTextColorRes(R.id.tv_status, R.color.orange_yellow);
                            holder.setImageResource(R.id.iv_handle, R.mipmap.live_room_lm_invite_again);
                            holder.setVisible(R.id.iv_handle, true);
                            break;
                        case 0:
                            holder.setText(R.id.tv_status, "已处理");
                            holder.setTextColorRes(R.id.tv_status, R.color.live_room_lm_status);
                            holder.setVisible(R.id.iv_handle, false);
                            break;
                        case 1:
                            holder.setText(R.id.tv_status, "");
                            holder.setImageResource(R.id.iv_handle, R.mipmap.live_room_lm_accept);
                            holder.setVisible(R.id.iv_handle, true);
                            break;
                    }

                    // Rebound on every convert so that a recycled row acts on the guest it now
                    // shows.
                    holder.setOnClickListener(R.id.iv_handle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            onClickHandle(guest);
                        }
                    });
                }
            };
        }
        return mApplyAdapter;
    }

    private void showOrHide() {
        // The list area is shown when the checked tab has at least one guest; otherwise the empty
        // tip is shown with the text for whichever tab is checked, and if neither tab is checked
        // the texts are left as they were.
        if ((mLmGuests.size() > 0 && mRbtLm.isChecked()) || (mApplyGuests.size() > 0 && mRbtApply.isChecked())) {
            mLlLm.setVisibility(View.VISIBLE);
            mTvEmptyTip.setVisibility(View.GONE);

            if (mRbtLm.isChecked()) {
                // Example: a limit of 4 with 2 connected guests gives the limit sentence ending in
                // 2/4, and "2" is passed with a colour resource as the second argument to
                // ATextView.setText.
                mATvLm.setText("最多支持" + mLiveInfo.guestLimit + "人同时连麦 " + mLmGuests.size() + "/" + mLiveInfo.guestLimit,
                        String.valueOf(mLmGuests.size()), R.color.live_room_lm_status);
            } else if (mRbtApply.isChecked()) {
                mATvLm.setText("本场直播共有 " + mApplyGuests.size() + "位用户向你发出了合麦申请");
            }
        } else {
            mLlLm.setVisibility(View.GONE);
            mTvEmptyTip.setVisibility(View.VISIBLE);
            if (mRbtLm.isChecked()) {
                mTvEmptyTip.setText("当前没有连麦用户!");
            } else if (mRbtApply.isChecked()) {
                mTvEmptyTip.setText("当前没有可处理的申请!");
            }
        }
    }

    /**
     * Notifies whichever adapter the list currently holds, but only while mRvGuests is bound, then
     * recomputes the header and the empty tip.
     */
    public void refreshGuest() {
        if (mRvGuests != null) {
            mRvGuests.getAdapter().notifyDataSetChanged();
        }
        showOrHide();
    }

    private void onClickRemoveLm(final Guest guest) {
        if (guest != null) {
            // Only one confirmation stays open, because any previous one is dismissed before the
            // new one is built.
            if (mDialogBuilder != null) {
                mDialogBuilder.dismiss();
            }
            mDialogBuilder = new NiftyDialogBuilder(mContext);
            mDialogBuilder.withTitle("Modal Dialog")
                    .withMessage("确认将用户：" + guest.getUsername() + "踢出连麦吗?", "用户：" + guest.getUsername(), R.color.standard_1)
                    .withDuration(700)
                    .withButton2Text("确定")
                    .withButton1Text("取消")
                    .isCancelableOnTouchOutside(true)
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            if (mLiveInfo != null) {
                                // Sent with no callback, so this fragment leaves mLmGuests
                                // unchanged, and the row stays until the list changes and
                                // refreshGuest runs.
                                ILiveRoomImpl.getInstance().getLiveRoomCall().removeGuest(guest.getUserId(), mLiveInfo.phId, null);
                            }
                            // Both buttons dismiss the dialog and clear mDialogBuilder, so the
                            // next removal starts with a fresh one.
                            mDialogBuilder.dismiss();
                            mDialogBuilder = null;
                        }
                    })
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            mDialogBuilder.dismiss();
                            mDialogBuilder = null;
                        }
                    })
                    .show();
        }
    }

    private void onClickMute(Guest guest, boolean mute) {
        if (guest != null && mLiveInfo != null) {
            // The request has no callback and the local guest is updated at once, so the row shows
            // the new state without waiting for the server's answer.
            ILiveRoomImpl.getInstance().getLiveRoomCall().muteGuest(guest.getUserId(), mLiveInfo.phId, mute, null);
            guest.setMute(mute);
            getLmAdapter().notifyDataSetChanged();
        }
    }

    private void onClickHandle(final Guest guest) {
        if (guest != null && mLiveInfo != null) {
            // Counts the guest list held by ILiveRoomImpl's current LiveInfo against this
            // fragment's guestLimit: with a limit of 3 and 3 connected guests it shows the limit
            // toast and sends nothing.
            if (ILiveRoomImpl.getInstance().getLiveInfo().getGuestList().size() >= mLiveInfo.guestLimit) {
                ToastUtil.showToast(mContext, "当前已连麦" + mLiveInfo.guestLimit + "人, 超出连麦上限");
                return;
            }
            ILiveRoomImpl.getInstance().getLiveRoomCall().acceptApplication(guest.getUserId(), mLiveInfo.phId, new OnResponse2() {
                @Override
                public void onSuccess() {
                    // Status 0 renders as handled with the button hidden, so the accept button
                    // disappears once the adapter is notified.
                    guest.setStatus(0);
                    getApplyAdapter().notifyDataSetChanged();
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickHandle(guest);
                    }
                }

                @Override
                public void onFailure(String msgCode, String errorMsg) {
                    // The server's error message is shown as it is and the row is left unchanged.
                    ToastUtil.showToast(mContext, errorMsg);
                }
            });
        }
    }

    /**
     * Called for each application accepted successfully, after the application adapter has been
     * notified.
     */
    public interface OnClickListener {
        void onClickHandle(Guest guest);
    }
}
