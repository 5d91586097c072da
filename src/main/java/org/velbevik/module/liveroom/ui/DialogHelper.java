/*
 * Opens and closes the live room's dialogs and popups, keeping one field per kind so that a new
 * request replaces or skips the one already open. The confirm dialogs share one
 * NiftyDialogBuilder, and the timer and mute overlays share one PopupWindow, so showing either
 * overlay closes the other. The invite and apply co-mic dialogs are fragments shown through the
 * stored FragmentManager; they open only while their field is null, and their callbacks clear it.
 * Popup colours come from the current room skin, and dismissAll closes everything at once.
 */
package org.velbevik.module.liveroom.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AntiChronometer;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;

import java.io.IOException;

import org.velbevik.R;
import org.velbevik.data.center.DataCenter;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.dialogs.OnSelectListener;
import org.velbevik.dialogs.OnSelectListener2;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

public class DialogHelper {
    /**
     * Every fragment dialog is shown through this manager under a fixed tag.
     */
    private FragmentManager mFragmentManager;

    /**
     * Shared by showWarnDialog1, showWarnDialog2 and showRemoveLmDialog; each call dismisses the
     * previous builder before making a new one, so at most one of these dialogs is on screen.
     */
    private NiftyDialogBuilder mDialogBuilder;
    private LmApplyDialog mLmApplyDialog; // 申请连麦对话框
    private LmInviteDialog mLmInviteDialog; // 邀请连麦对话框
    private LmManagerFragment mLmManagerFragment; // 连麦管理弹框

    /**
     * Shared by showTimer and showMute; the field always points at the most recently shown
     * overlay.
     */
    private PopupWindow mPopupWindow; // 禁言、倒计时弹框
    private LrToolFragment mLrToolFragment;

    public DialogHelper(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    /**
     * Button 2 maps to listener.onYes and button 1 to onNo; each tap is first reported to
     * ClickAgent, and the dialog closes after the callback runs.
     */
    public void showWarnDialog1(Context context, final OnSelectListener listener) {
        if (mDialogBuilder != null) {
            mDialogBuilder.dismiss();
        }
        mDialogBuilder = new NiftyDialogBuilder(context);
        mDialogBuilder
                .withTitle("Modal Dialog")
                .withMessage("您正在进行的操作将会结束直播，是否继续？")
                .withDuration(700)
                .withButton2Text("是，继续")
                .withButton1Text("否，点错了")
                .isCancelableOnTouchOutside(true)
                .setButton2Click(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if (listener != null) {
                            listener.onYes();
                        }
                        mDialogBuilder.dismiss();
                    }
                })
                .setButton1Click(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if (listener != null) {
                            listener.onNo();
                        }
                        mDialogBuilder.dismiss();
                    }
                })
                .show();
    }

    /**
     * Same flow as showWarnDialog1 with a different message and button texts; the listener decides
     * what ending the live broadcast means.
     */
    public void showWarnDialog2(Context context, final OnSelectListener listener) {
        if (mDialogBuilder != null) {
            mDialogBuilder.dismiss();
        }
        mDialogBuilder = new NiftyDialogBuilder(context);
        mDialogBuilder
                .withTitle("Modal Dialog")
                .withMessage("该频率的直播将在5分钟后开始，30秒后将结束直播")
                .withDuration(700)
                .withButton2Text("结束直播")
                .withButton1Text("无视")
                .isCancelableOnTouchOutside(true)
                .setButton2Click(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if (listener != null) {
                            listener.onYes();
                        }
                        mDialogBuilder.dismiss();
                    }
                })
                .setButton1Click(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if (listener != null) {
                            listener.onNo();
                        }
                        mDialogBuilder.dismiss();
                    }
                })
                .show();
    }

    //// 邀请连麦 ////

    public void showInviteLmDialog(LiveInfo liveInfo, boolean handUp, final OnSelectListener listener) {
        // A null liveInfo or an invite dialog that is already open makes the call do nothing, so
        // repeated requests never stack dialogs.
        if (liveInfo != null && mLmInviteDialog == null) {
            mLmInviteDialog = LmInviteDialog.newInstance(liveInfo, handUp)
                    .setOnSelectListener(new OnSelectListener() {
                        @Override
                        public void onYes() {
                            if (listener != null) {
                                listener.onYes();
                            }
                            // The field is cleared after dismissing so that the next
                            // showInviteLmDialog call can open a new dialog.
                            mLmInviteDialog.dismiss();
                            mLmInviteDialog = null;
                        }

                        @Override
                        public void onNo() {
                            if (listener != null) {
                                listener.onNo();
                            }
                            mLmInviteDialog.dismiss();
                            mLmInviteDialog = null;
                        }
                    });
            mLmInviteDialog.show(mFragmentManager, "inviteLmDialog");
        }
    }

    //// 申请连麦 ////

    public void showApplyLmDialog(LiveInfo liveInfo, final OnSelectListener2<String> listener) {
        // Guarded like the invite dialog; onYes passes on the String the apply dialog hands back.
        if (liveInfo != null && mLmApplyDialog == null) {
            mLmApplyDialog = LmApplyDialog.newInstance(liveInfo)
                    .setOnSelectListener(new OnSelectListener2<String>() {
                        @Override
                        public void onYes(String data) {
                            if (listener != null) {
                                listener.onYes(data);
                            }
                            mLmApplyDialog.dismiss();
                            mLmApplyDialog = null;
                        }

                        @Override
                        public void onNo() {
                            if (listener != null) {
                                listener.onNo();
                            }
                            mLmApplyDialog.dismiss();
                            mLmApplyDialog = null;
                        }
                    });
            mLmApplyDialog.show(mFragmentManager, "applyLmDialog");
        }
    }

    /**
     * Unlike the two warn dialogs, both buttons also set mDialogBuilder to null after dismissing.
     */
    public void showRemoveLmDialog(Context context, final OnSelectListener listener) {
        if (mDialogBuilder != null) {
            mDialogBuilder.dismiss();
        }
        mDialogBuilder = new NiftyDialogBuilder(context);
        mDialogBuilder
                .withTitle("Modal Dialog")
                .withMessage("您当前操作会断开连麦，是否继续操作？")
                .withDuration(700)
                .withButton2Text("确定")
                .withButton1Text("取消")
                .isCancelableOnTouchOutside(true)
                .setButton2Click(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if (listener != null) {
                            listener.onYes();
                        }
                        mDialogBuilder.dismiss();
                        mDialogBuilder = null;
                    }
                })
                .setButton1Click(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if (listener != null) {
                            listener.onNo();
                        }
                        mDialogBuilder.dismiss();
                        mDialogBuilder = null;
                    }
                })
                .show();
    }

    /**
     * Any open manager is dismissed and replaced, so the new listener applies only to the fresh
     * instance.
     */
    public void showLmManager(LiveInfo liveInfo, LmManagerFragment.OnClickListener onClickListener) {
        if (mLmManagerFragment != null) {
            mLmManagerFragment.dismiss();
        }
        mLmManagerFragment = LmManagerFragment.newInstance(liveInfo)
                .setOnClickListener(onClickListener);
        mLmManagerFragment.show(mFragmentManager, "LmManagerFragment");
    }

    /**
     * Refreshes the guest list only while the manager is on screen; a hidden or never-shown
     * manager is skipped.
     */
    public void refreshLmManager() {
        if (mLmManagerFragment != null && mLmManagerFragment.isVisible()) {
            mLmManagerFragment.refreshGuest();
        }
    }

    public boolean isLmManagerVisible() {
        // The field is not cleared on close, so visibility depends on isVisible rather than on the
        // field being non-null.
        return mLmManagerFragment != null && mLmManagerFragment.isVisible();
    }

    public void showTimer(Context context, View parent, final OnSelectListener listener) {
        // With a null context or parent, nothing is shown and the listener is never called.
        if (context == null || parent == null) {
            return;
        }
        // Dismissing an earlier overlay runs its own dismiss listener, so the previous caller's
        // onYes runs before this popup appears.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.live_room_timer_pop, null);
        View contentView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        LinearLayout llTimer = (LinearLayout) contentView.findViewById(R.id.ll_timer);
        // Tapping the timer closes it early; the dismiss listener set below then reports onYes.
        llTimer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        AntiChronometer antiChronometer = (AntiChronometer) contentView.findViewById(R.id.ac_timer);
        // The countdown length comes from the app config's global live countdown. When it ends,
        // the popup is dismissed, so on every close path the timer's outcome is onYes.
        antiChronometer.start(DataCenter.getInstance().getAppConfig().getGlobalLiveCountDown());
        antiChronometer.setOnTimeCompleteListener(new AntiChronometer.OnTimeCompleteListener() {
            @Override
            public void onTimeComplete() {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

        // Background and text colours follow the current skin, with a default skin when none is
        // set.
        LiveRoomSkin skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        TextView tv1 = (TextView) contentView.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) contentView.findViewById(R.id.tv_2);
        llTimer.setBackgroundColor(skin.getDialogBgColor());
        antiChronometer.setTextColor(skin.getDialogTextColor());
        tv1.setTextColor(skin.getDialogTextColor());
        tv2.setTextColor(skin.getDialogTextColor());

        // The fourth argument makes the popup focusable; it wraps its content and is centred on
        // the parent.
        mPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // Setting a background drawable, together with outside touch, lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // The listener is attached after showing, so every later dismiss, including one from a new
        // showTimer or showMute call, calls onYes.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onYes();
                }
            }
        });
    }

    public void showMute(Context context, View parent, final OnSelectListener listener) {
        // Returns early on a null context or parent, like showTimer.
        if (context == null || parent == null) {
            return;
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.live_room_mute_pop, null);
        View contentView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        Button btnRecoveryMute = (Button) contentView.findViewById(R.id.btn_recovery_mute); // 提前解除禁言
        btnRecoveryMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (listener != null) {
                    listener.onYes();
                }
                // The dismiss listener below is cleared first, so early release reports onYes
                // once.
                mPopupWindow.setOnDismissListener(null);
                mPopupWindow.dismiss();
            }
        });
        AntiChronometer antiChronometer = (AntiChronometer) contentView.findViewById(R.id.anti_chr);
        // The mute countdown starts from a fixed 150, while the timer popup reads its length from
        // config.
        antiChronometer.start(150L);
        antiChronometer.setOnTimeCompleteListener(new AntiChronometer.OnTimeCompleteListener() {
            @Override
            public void onTimeComplete() {
                if (listener != null) {
                    // When the countdown ends, onNo runs first, and then dismiss triggers the
                    // dismiss listener, so the listener receives onNo followed by onYes.
                    listener.onNo();
                }
                mPopupWindow.dismiss();
            }
        });

        LiveRoomSkin skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        RelativeLayout rlMute = (RelativeLayout) contentView.findViewById(R.id.rl_mute);
        TextView tvMuting = (TextView) contentView.findViewById(R.id.tv_muting);
        TextView tv1 = (TextView) contentView.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) contentView.findViewById(R.id.tv_2);
        rlMute.setBackgroundColor(skin.getDialogBgColor());
        tvMuting.setTextColor(skin.getDialogTextColor());
        tv1.setTextColor(skin.getDialogTextColor());
        tv2.setTextColor(skin.getDialogTextColor());
        antiChronometer.setTextColor(skin.getDialogTextColor());
        // If the skin's mute drawable cannot be read, the IOException is only printed and the
        // button keeps its layout background.
        try {
            btnRecoveryMute.setBackgroundDrawable(skin.getInputMuteDrawable(context));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The popup fills the screen over a black mask and is focusable, so it takes touch and key
        // input until it closes.
        mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.black_mask));
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        // Any dismiss other than early release, including a back press or a later overlay
        // replacing this one, reports onYes.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onYes();
                }
            }
        });
    }

    /**
     * Any open tool fragment is dismissed before a new one is created and shown.
     */
    public void showLiveRoomTool() {
        if (mLrToolFragment != null) {
            mLrToolFragment.dismiss();
        }
        mLrToolFragment = LrToolFragment.newInstance();
        mLrToolFragment.show(mFragmentManager, "LrToolFragment");
    }


    /**
     * Closes every dialog and popup, for example when leaving the room. The invite and apply
     * fields are cleared so those dialogs can open again; closing the popup still fires its onYes
     * callback.
     */
    public void dismissAll() {
        if (mDialogBuilder != null) {
            mDialogBuilder.dismiss();
        }
        dismiss(mLmInviteDialog);
        dismiss(mLmApplyDialog);
        mLmInviteDialog = null;
        mLmApplyDialog = null;
        // The manager and tool fields keep their references; their show methods dismiss the old
        // instance again before replacing it.
        dismiss(mLmManagerFragment);
        dismiss(mLrToolFragment);
        if (mPopupWindow != null) {
            // This dismiss runs the popup's dismiss listener unless the mute popup's early-release
            // button already cleared it.
            mPopupWindow.dismiss();
        }
    }

    /**
     * Accepts any BaseDialogFragment, so the invite, apply, manager and tool dialogs all pass
     * through here; null is skipped.
     */
    private void dismiss(BaseDialogFragment dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
