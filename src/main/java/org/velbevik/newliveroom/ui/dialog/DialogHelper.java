/*
 * Shows and dismisses the live room's dialogs and popups through one FragmentManager, keeping at
 * most one of each kind open. The three message dialogs share the mDialog slot and the two popups
 * share mPopupWindow, so showing one closes whatever already sits in that slot. The invite and
 * apply fragments each have their own field, which also works as an is-open flag. Each button or
 * close path is passed to the caller's listener as onYes or onNo. dismissAll closes everything at
 * once and lets the invite and apply dialogs open again.
 */
package org.velbevik.newliveroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.listener.OnSelectListener;
import com.belnoro.android.base.listener.OnSelectListener2;
import com.belnoro.android.support.frame.utils.FormatUtils;
import com.belnoro.android.support.frame.view.AntiChronometer;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.io.IOException;

import org.velbevik.R;

public class DialogHelper {

    /**
     * Fragment manager that shows the invite and apply fragments; it is fixed for the helper's
     * lifetime.
     */
    private final FragmentManager mFragmentManager;
    /**
     * Non-null while an apply dialog opened here has not been closed through its callbacks or
     * dismissAll; showApplyLmDialog returns early while it is set.
     */
    private LmApplyDialog mLmApplyDialog;
    /**
     * Non-null while an invite dialog opened here has not been closed through its callbacks or
     * dismissAll; showInviteLmDialog returns early while it is set.
     */
    private LmInviteDialog mLmInviteDialog;
    /**
     * Slot shared by the countdown and mute popups; replacing it dismisses the old popup, and that
     * fires the old popup's own dismiss listener.
     */
    private PopupWindow mPopupWindow;
    /**
     * Slot shared by the three message dialogs; it still points at the last dialog after that
     * dialog closes, so the next show calls dismiss on it again.
     */
    private Dialog mDialog;

    public DialogHelper(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    /**
     * 确认关闭直播的对话框
     */
    public void showWarnDialog1(Context context, OnSelectListener l) {
        // Closes the dialog from an earlier call, whichever of the three message dialogs it was,
        // before the slot is overwritten.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = DialogBuilder.create(context).setCanceledOnTouchOutside(true)
                .setMessageText("确认关闭当前直播么？")
                .setConfirmText("关闭直播")
                .setOnConfirmListener((v) -> {
                    // The listener may be null; the click is tracked either way, after the
                    // listener has run.
                    if (l != null) {
                        l.onYes();
                    }
                    ClickTracker.trackViewOnClick(v);
                })
                .setCancelText("再想想")
                .setOnCancelListener((v) -> {
                    if (l != null) {
                        l.onNo();
                    }
                    ClickTracker.trackViewOnClick(v);
                })
                .buildNormal();
        mDialog.show();
    }

    /**
     * 提示即将结束直播的对话框
     */
    public void showWarnDialog2(Context context, OnSelectListener l) {
        // Uses the same slot as showWarnDialog1, so any message dialog already open there is
        // closed first.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // The helper starts no timer of its own; the minutes and seconds in this message are text
        // only, and ending the live is left to the listener's onYes.
        mDialog = DialogBuilder.create(context).setCanceledOnTouchOutside(true)
                .setMessageText("该频率的直播将在5分钟后开始，30秒后将结束直播")
                .setConfirmText("结束直播")
                .setOnConfirmListener((v) -> {
                    if (l != null) {
                        l.onYes();
                    }
                    ClickTracker.trackViewOnClick(v);
                })
                .setCancelText("无视")
                .setOnCancelListener((v) -> {
                    if (l != null) {
                        l.onNo();
                    }
                    ClickTracker.trackViewOnClick(v);
                })
                .buildNormal();
        mDialog.show();
    }


    /**
     * 显示连麦对话框
     */
    public void showInviteLmDialog(LiveInfo liveInfo, boolean visibility, OnSelectListener listener) {
        if (liveInfo == null) {
            return;
        }

        // A second call while an invite dialog is tracked does nothing, and its arguments,
        // including the listener, are dropped.
        if (mLmInviteDialog != null) return;
        mLmInviteDialog = LmInviteDialog.newInstance(liveInfo, visibility);
        // 针对连麦对话框进行回调处理
        mLmInviteDialog.setOnSelectListener(new OnSelectListener() {
            @Override
            public void onYes() {
                // The caller hears the choice before the dialog is dismissed and the field
                // cleared, so the field still points at this dialog while the listener runs.
                if (listener != null) {
                    listener.onYes();
                }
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
        // The tag lets the fragment manager find this dialog; the apply dialog uses a different
        // tag.
        mLmInviteDialog.show(mFragmentManager, "inviteLmDialog");
    }

    /**
     * 显示连麦申请对话框
     */
    public void showApplyLmDialog(LiveInfo liveInfo, OnSelectListener2<String> l) {
        if (liveInfo == null) {
            return;
        }
        // Same single-instance guard as the invite dialog. The field is reset by the two
        // callbacks below and by dismissAll.
        if (mLmApplyDialog != null) return;

        mLmApplyDialog = LmApplyDialog.newInstance(liveInfo);
        mLmApplyDialog.setOnSelectListener(new OnSelectListener2<String>() {
            @Override
            public void onYes(String other) {
                // As with the invite dialog, the caller gets the string from the apply dialog
                // before it is dismissed and the field is cleared.
                if (l != null) {
                    l.onYes(other);
                }
                mLmApplyDialog.dismiss();
                mLmApplyDialog = null;
            }

            @Override
            public void onNo() {
                if (l != null) {
                    l.onNo();
                }
                mLmApplyDialog.dismiss();
                mLmApplyDialog = null;
            }
        });

        mLmApplyDialog.show(mFragmentManager, "applyLmDialog");
    }

    /**
     * 断开连麦确认对话框
     */

    public void showRemoveLmDialog(Context context, OnSelectListener l) {
        // Uses the same slot as the warning dialogs; any message dialog already open is closed
        // first.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = DialogBuilder.create(context).setCanceledOnTouchOutside(true)
                .setMessageText("您当前操作会断开连麦，是否继续操作？")
                .setConfirmText("确定")
                .setOnConfirmListener((v) -> {
                    if (l != null) {
                        l.onYes();
                    }
                    ClickTracker.trackViewOnClick(v);
                })
                .setCancelText("取消")
                .setOnCancelListener((v) -> {
                    if (l != null) {
                        l.onNo();
                    }
                    ClickTracker.trackViewOnClick(v);
                })
                .buildNormal();
        mDialog.show();
    }

    /**
     * 显示开播倒计时弹框
     */
    public void showTimer(Context context, View parent, OnSelectListener l) {
        // Without a context or an anchor view nothing is shown and the listener is never called.
        if (context == null || parent == null) return;

        // Dismissing a popup left from an earlier call fires its dismiss listener, so that earlier
        // caller receives onYes.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.open_live_countdown_layout, null);
        RelativeLayout view1 = view.findViewById(R.id.open_live_countdown_bg);
        // A tap anywhere on the popup's background closes it early; the dismiss listener then
        // reports onYes.
        view1.setOnClickListener((v) -> {
            if (mPopupWindow != null) mPopupWindow.dismiss();
            ClickTracker.trackViewOnClick(v);
        });
        AntiChronometer timer = (AntiChronometer) view.findViewById(R.id.ac_timer);
        // The countdown length is read from the global AppConfig on every call.
        timer.start(AppConfig.get().getGlobal_live_countdown());
        // When the countdown ends the popup closes itself, and the caller hears onYes through the
        // dismiss listener set below.
        timer.setOnTimeCompleteListener(() -> {
            if (mPopupWindow != null) mPopupWindow.dismiss();
        });
        // The last argument makes the popup focusable, so it takes key events such as back while
        // it is shown.
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Together with setOutsideTouchable, the empty BitmapDrawable background lets a touch
        // outside the popup close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Tap, timeout, outside touch, back, replacement by another popup and dismissAll all end
        // here, so each of these reports onYes.
        mPopupWindow.setOnDismissListener(() -> {
            if (l != null) {
                l.onYes();
            }
        });
    }

    public void showMute(Context context, View parent, OnSelectListener l) {
        // Same precondition as showTimer: without a context or an anchor nothing is shown.
        if (context == null || parent == null) return;

        // A previous popup is closed first; if its dismiss listener is still set, it reports onYes
        // to its own caller.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.live_room_mute_pop, null);
        Button btnRecoveryMute = view.findViewById(R.id.btn_recovery_mute);
        btnRecoveryMute.setOnClickListener((v) -> {
            if (l != null) {
                l.onYes();
            }
            // The dismiss listener set below is cleared first, so onYes reaches the listener once
            // on this path. On the timer path the listener gets onNo followed by onYes.
            mPopupWindow.setOnDismissListener(null);
            mPopupWindow.dismiss();
            ClickTracker.trackViewOnClick(v);
        });

        AntiChronometer timer = (AntiChronometer) view.findViewById(R.id.anti_chr);
        // The mute countdown has a fixed length here and is not read from AppConfig.
        timer.start(150L);
        timer.setOnTimeCompleteListener(() -> {
            if (l != null) {
                l.onNo();
            }
            mPopupWindow.dismiss();
        });

        RelativeLayout rlMute = view.findViewById(R.id.rl_mute);
        TextView tvMuting = view.findViewById(R.id.tv_muting);
        TextView tv1 = view.findViewById(R.id.tv_1);
        TextView tv2 = view.findViewById(R.id.tv_2);

        // The panel's background and text colors are set in code, replacing whatever the layout
        // declares.
        rlMute.setBackgroundColor(Color.parseColor("#eff4f7"));
        tvMuting.setTextColor(Color.parseColor("#282828"));
        tv1.setTextColor(Color.parseColor("#282828"));
        tv2.setTextColor(Color.parseColor("#282828"));
        timer.setTextColor(Color.parseColor("#282828"));

        // If the asset cannot be opened, the stack trace is printed and the button keeps its
        // layout background; the popup is still shown.
        try {
            Drawable d = FormatUtils.inputStream2Drawable(context.getAssets().open("liveroom/ic_input_mute_day.png"));
            btnRecoveryMute.setBackgroundDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The popup fills the window at offset 0,0, with the black_mask color behind the panel.
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.black_mask));
        // Focusable so the popup takes key events; a back press closes it, and the dismiss
        // listener then reports onYes.
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        mPopupWindow.setOnDismissListener(() -> {
            if (l != null) {
                l.onYes();
            }
        });
    }

    public void refreshLmManager() {
    }

    public boolean isLmManagerVisible() {
        return false;
    }

    public void showLiveRoomTool() {

    }

    /**
     * Dismisses everything this helper shows and clears the invite and apply fields, so those
     * dialogs can open again.
     */
    public void dismissAll() {
        if (mDialog != null) {
            mDialog.dismiss();
        }

        // The private helper skips null fields, so dismissAll works whichever of the fragments
        // were opened.
        dismiss(mLmInviteDialog);
        dismiss(mLmApplyDialog);
        mLmInviteDialog = null;
        mLmApplyDialog = null;

        // Closing a popup here fires its dismiss listener, so a countdown or mute caller still
        // receives onYes.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void dismiss(BaseDialogFragment dialogFragment) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }
}
