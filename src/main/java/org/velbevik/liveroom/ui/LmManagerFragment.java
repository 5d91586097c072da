/*
 * Shows a bottom dialog that manages a live room's guests. Two radio tabs switch one RecyclerView
 * between the list of applications and the list of connected guests. Each tab has its own lazily
 * created adapter, and both lists come from the LiveInfo argument. Row actions send requests
 * through ILiveRoomImpl's live room call: removal goes through a confirm dialog, the mute toggle
 * acts at once, and the accept action runs on application rows. After a successful accept the
 * host's OnClickListener is notified, and refreshGuest lets the host redraw once the lists change.
 */
package org.velbevik.liveroom.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.Guest;
import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.utils.CharSequenceUtils;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.http.AjCallback;
import com.analysys.allgro.plugin.ASMProbeHelp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

public class LmManagerFragment extends BaseDialogFragment {
    /**
     * These view fields are package-private so that LmManagerFragment$$ViewBinder, in the same
     * package, can assign and null them.
     */
    LinearLayout mLlManager;
    View mLine1;
    RadioGroup mRadioGroup;
    RadioButton mRbtApply;
    RadioButton mRbtLm;
    LinearLayout mLlLm;
    ATextView mATvLm;
    RecyclerView mRvGuests;
    TextView mTvEmptyTip;

    /**
     * Holds the one removal confirm dialog that is currently showing. It is replaced on each
     * removal click and dismissed in onDestroyView.
     */
    private Dialog mDialog;
    private LiveInfo mLiveInfo;
    /**
     * After onCreate neither list is ever null, because showOrHide reads their sizes
     * unconditionally.
     */
    private ArrayList<Guest> mApplyGuests;
    private ArrayList<Guest> mLmGuests;
    private CommonAdapter mApplyAdapter;
    private CommonAdapter mLmAdapter;
    private LiveRoomSkin mSkin;
    private OnClickListener mOnClickListener;
    /**
     * Returns this, so it can be chained after newInstance. onDestroyView clears the listener, so
     * accept results that arrive afterwards are not forwarded.
     */
    public LmManagerFragment setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    /**
     * The LiveInfo is stored under the key "LiveInfo", which onCreate reads back.
     */
    public static LmManagerFragment newInstance(LiveInfo liveInfo) {
        LmManagerFragment fragment = new LmManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LiveInfo", liveInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext is captured here because DialogFragment calls onCreateDialog before
        // onCreateView. The layout manager and both adapters use this context.
        mContext = getContext();
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window exists by onStart. It is pinned to the bottom at full width with a fixed
        // height, and the screen behind it is not dimmed.
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.x_300_00);
            layoutParams.dimAmount = 0;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the fragment was created through newInstance. Otherwise getArguments()
        // returns null.
        mLiveInfo = (LiveInfo) getArguments().getSerializable("LiveInfo");
        if (mLiveInfo != null) {
            mLmGuests = mLiveInfo.getGuestList();
            mApplyGuests = mLiveInfo.getApplyGuestList();
        }
        // A missing LiveInfo or missing lists fall back to empty lists. Because the lists come
        // only from mLiveInfo, a non-empty list implies that mLiveInfo is non-null.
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
        // The inflate call takes its inflater, layout, root and attach flag from InflateAgent's
        // pop methods, after beginInflate was given those same values. The resulting view then
        // passes through endInflate.
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding has to come before initSkin and showOrHide, which both read the bound fields.
        ButterKnife.bind(this, mView);
        initSkin();
        showOrHide();
        mRvGuests.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The applications adapter is attached first. The tab that starts checked, and therefore
        // the header text, comes from the layout.
        mRvGuests.setAdapter(getApplyAdapter());
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, mRvGuests is null, so a later refreshGuest call does nothing.
        ButterKnife.unbind(this);
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mOnClickListener = null;
    }

    private void initSkin() {
        // mSkin is also read by both adapters when rows bind, so this has to run before the
        // RecyclerView gets an adapter.
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        mLlManager.setBackgroundColor(mSkin.getDialogBgColor());
        mATvLm.setTextColor(mSkin.getDialogTextColor());
        mTvEmptyTip.setTextColor(mSkin.getDialogTextColor());
        mRbtApply.setTextColor(mSkin.getDialogTextColor());
        mRbtLm.setTextColor(mSkin.getDialogTextColor());
        mLine1.setBackgroundColor(mSkin.getDialogLineColor());
        // If building a tab background throws, the exception is printed and the button keeps its
        // layout background instead of the view creation failing.
        try {
            mRbtApply.setBackgroundDrawable(mSkin.getLrActivityTabStateListDrawable(mContext));
            mRbtLm.setBackgroundDrawable(mSkin.getLrActivityTabStateListDrawable(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the two tab ids swap the adapter and refresh the header. Every click is still passed to
     * the tracking call.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rbt_lm:
                mRvGuests.setAdapter(getLmAdapter());
                showOrHide();
                break;
            case R.id.rbt_apply:
                mRvGuests.setAdapter(getApplyAdapter());
                showOrHide();
                break;
        }
        try {
            // Any Throwable from tracking is swallowed, so the click handling above is never
            // undone by it.
            ASMProbeHelp.getInstance().trackViewOnClick(view, false);
        } catch (Throwable e) {
        }
    }

    public CommonAdapter getLmAdapter() {
        // The adapter is created once over mLmGuests and reused on later tab switches.
        if (mLmAdapter == null) {
            mLmAdapter = new CommonAdapter<Guest>(mContext, R.layout.item_lm_manager_invite, mLmGuests) {
                @Override
                protected void convert(ViewHolder holder, final Guest item, int position) {
                    ((AImageView) holder.getView(R.id.aiv_portrait)).showSmallImage(item.getImgPath());
                    holder.setText(R.id.tv_name, item.getUsername());
                    holder.setTextColor(R.id.tv_name, mSkin.getDialogTextColor());
                    // The status text, its colour and the cb_mute check state all follow isMute,
                    // so one flag drives the whole row.
                    holder.setText(R.id.tv_status, item.isMute() ? "禁麦中" : "连麦中");
                    holder.setTextColorRes(R.id.tv_status, item.isMute() ? R.color.orange_yellow : R.color.live_room_lm_status);
                    holder.setChecked(R.id.cb_mute, item.isMute());
                    // Listeners are set again on every bind so that they capture the item a
                    // recycled holder now shows.
                    holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            onClickRemoveLm(item);
                            try {
                                ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                            } catch (Throwable e) {
                            }
                        }
                    });
                    holder.setOnClickListener(R.id.cb_mute, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            // The checkbox's new checked state is the requested mute flag: checked
                            // means mute.
                            onClickMute(item, ((CheckBox) v).isChecked());
                            try {
                                ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                            } catch (Throwable e) {
                            }
                        }
                    });
                }
            };
        }
        return mLmAdapter;
    }

    public CommonAdapter getApplyAdapter() {
        if (mApplyAdapter == null) {
            // The adapter is created once over mApplyGuests and reused when the tab is selected
            // again.
            mApplyAdapter = new CommonAdapter<Guest>(mContext, R.layout.item_lm_manager_apply, mApplyGuests) {
                @Override
                protected void convert(ViewHolder holder, final Guest item, int position) {
                    ((AImageView) holder.getView(R.id.aiv_portrait)).showSmallImage(item.getImgPath());
                    holder.setText(R.id.tv_name, item.getUsername());
                    holder.setTextColor(R.id.tv_name, mSkin.getDialogTextColor());
                    holder.setText(R.id.tv_reason, "申请理由：" + item.getReason());
                    holder.setTextColor(R.id.tv_reason, mSkin.getDialogTextColor());

                    // -3 and 0 show as handled, -2 as refused, 1 offers the accept button
                    int status = item.getStatus();
                    // There is no default branch, so any other status value leaves tv_status and
                    // iv_handle as they were.
                    switch (status) {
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
                        case 1:
                            // The status text is empty here, so no text colour is set.
                            holder.setText(R.id.tv_status, "");
                            holder.setImageResource(R.id.iv_handle, R.mipmap.live_room_lm_accept);
                            holder.setVisible(R.id.iv_handle, true);
                            break;
                        case 0:
                            holder.setText(R.id.tv_status, "已处理");
                            holder.setTextColorRes(R.id.tv_status, R.color.live_room_lm_status);
                            holder.setVisible(R.id.iv_handle, false);
                            break;
                    }
                    // The handle image is visible for status 1 and for status -2. Both cases call
                    // onClickHandle, which sends acceptApplication.
                    holder.setOnClickListener(R.id.iv_handle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            onClickHandle(item);
                            try {
                                ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                            } catch (Throwable e) {
                            }
                        }
                    });
                }
            };
        }
        return mApplyAdapter;
    }

    private void showOrHide() {
        // Guest rows show only when the checked tab's list is non-empty; otherwise the empty tip
        // shows. If neither tab is checked, the texts keep their previous values.
        if ((mLmGuests.size() > 0 && mRbtLm.isChecked()) || (mApplyGuests.size() > 0 && mRbtApply.isChecked())) {
            mLlLm.setVisibility(View.VISIBLE);
            mTvEmptyTip.setVisibility(View.GONE);
            if (mRbtLm.isChecked()) {
                // Example: with 2 guests and guestLimit 4, the text ends in "2/4", and "2" is
                // passed to setText together with the live_room_lm_status colour. mLiveInfo is
                // non-null here because mLmGuests is non-empty.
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
     * Notifies whichever adapter is currently attached and then re-evaluates the header. Before
     * onCreateView and after onDestroyView, mRvGuests is null and the call does nothing.
     */
    public void refreshGuest()  {
        if (mRvGuests != null) {
            mRvGuests.getAdapter().notifyDataSetChanged();
            showOrHide();
        }
    }

    private void onClickRemoveLm(final Guest item) {
        if (item == null) {
            return;
        }
        // Any earlier confirm dialog is dismissed first, so at most one is on screen.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Inside the message, the part "用户：" plus the username is highlighted in the standard_1
        // colour.
        SpannableString spannableString = CharSequenceUtils.getHighlightSpan("确认与用户：" + item.getUsername() + "断开连麦吗?",
                "用户：" + item.getUsername(), getResources().getColor(R.color.standard_1));
        mDialog = DialogBuilder.create(mContext)
                .setMessageText(spannableString)
                .setConfirmText("确定")
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if (mLiveInfo != null) {
                            // The request carries no callback, and this fragment does not change
                            // mLmGuests. The row stays until the list changes and refreshGuest
                            // runs.
                            ILiveRoomImpl.getInstance().getLiveRoomCall().removeGuest(item.getUserId(), mLiveInfo.phId, null);
                        }
                        try {
                            ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                        } catch (Throwable e) {
                        }
                    }
                })
                .setCancelText("取消")
                .setCanceledOnTouchOutside(true)
                .buildNormal();
        mDialog.show();
    }

    private void onClickMute(final Guest guest, boolean isMute) {
        if (guest == null || mLiveInfo == null) {
            return;
        }
        // The request carries no callback. The local mute flag is set and the list redrawn at
        // once, without waiting for the server.
        ILiveRoomImpl.getInstance().getLiveRoomCall().muteGuest(guest.getUserId(), mLiveInfo.phId, isMute, null);
        guest.setMute(isMute);
        getLmAdapter().notifyDataSetChanged();
    }

    private void onClickHandle(final Guest item) {
        if (item == null || mLiveInfo == null) {
            return;
        }
        // The limit is checked against the guest list held by ILiveRoomImpl's current live info,
        // not against mLmGuests. Example: with guestLimit 4 and 4 guests connected, a toast shows
        // and nothing is sent.
        if (ILiveRoomImpl.getInstance().getLiveInfo().getGuestList().size() >= mLiveInfo.guestLimit) {
            ToastUtil.showToast(mContext, "当前已连麦" + mLiveInfo.guestLimit + "人, 超出连麦上限");
            return;
        }
        ILiveRoomImpl.getInstance().getLiveRoomCall().acceptApplication(item.getUserId(), mLiveInfo.phId, new AjCallback() {
            @Override
            public void onResponse(Object object) {
                // Status 0 makes the row show as handled with the handle hidden. The host is then
                // told about the accepted guest.
                item.setStatus(0);
                getApplyAdapter().notifyDataSetChanged();
                if (mOnClickListener != null) {
                    mOnClickListener.onClickHandle(item);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // On failure only the server's message is shown, and the item's status stays
                // unchanged.
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    /**
     * The host implements this interface. Its method is called only after acceptApplication
     * succeeds.
     */
    public interface OnClickListener {
        void onClickHandle(Guest guest);
    }
}
