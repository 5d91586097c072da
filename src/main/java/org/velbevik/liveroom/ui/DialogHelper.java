/*
 * Owns the dialogs and popups of one live-room screen and keeps one reference per kind, so a new
 * show either replaces the old one or is refused. The three plain confirm dialogs share mDialog,
 * and each show dismisses the previous one first. The invite and apply fragments refuse new calls
 * while one is open, while the manager and tool fragments are replaced. The timer and mute popups
 * share mPopupWindow, take their colours from the live-room skin and report dismissal through the
 * listener. dismissAll closes every tracked dialog, fragment and popup.
 */
package org.velbevik.liveroom.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.view.AntiChronometer;

import java.io.IOException;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

public class DialogHelper {

    /**
     * Used as the host for every DialogFragment shown by this helper.
     */
    private final FragmentManager mFragmentManager;
    private LmInviteDialog mLmInviteDialog;
    private LmManagerFragment mLmManagerFragment;
    private LmApplyDialog mLmApplyDialog;
    /**
     * Shared by the timer and mute popups, so showing one dismisses the other and fires that
     * popup's dismiss listener.
     */
    private PopupWindow mPopupWindow;
    /**
     * Shared by the close-live, switch-warning and remove-link dialogs; only the last one built is
     * kept.
     */
    private Dialog mDialog;
    private LrToolFragment mLrToolFragment;

    public DialogHelper(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * Any plain dialog already open is closed before this one is built. With a null listener, the
     * buttons call nothing back.
     */
    public void showWarnDialog1(Context context, OnSelectListener listener) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = DialogBuilder.create(context)
                .setCanceledOnTouchOutside(true)
                .setMessageText("确认关闭当前直播么？")
                .setConfirmText("关闭直播")
                .setOnConfirmListener(v -> {
                        if (listener != null) {
                            listener.onYes();
                        }
                    }
                )
                .setCancelText("再想想")
                .setOnCancelListener(v -> {
                        if (listener != null) {
                            listener.onNo();
                        }
                    }
                )
                .buildNormal();

        mDialog.show();
    }

    /**
     * The timing in the message is text only. Nothing here counts down, closes the dialog or ends
     * the live after a delay.
     */
    public void showWarnDialog2(Context context, OnSelectListener listener) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = DialogBuilder.create(context)
                .setCanceledOnTouchOutside(true)
                .setMessageText("该频率的直播将在5分钟后开始，30秒后将结束直播")
                .setConfirmText("结束直播")
                .setOnConfirmListener(v -> {
                        if (listener != null) {
                            listener.onYes();
                        }
                    }
                )
                .setCancelText("无视")
                .setOnCancelListener(v -> {
                        if (listener != null) {
                            listener.onNo();
                        }
                    }
                )
                .buildNormal();

        mDialog.show();
    }

    public void showInviteLmDialog(LiveInfo liveInfo, boolean isPushing, OnSelectListener listener) {
        if (liveInfo==null) {
            return;
        }
        // While an invite dialog is open, more calls are ignored rather than stacked; the slot
        // clears after a yes or no choice or dismissAll.
        if (mLmInviteDialog!=null) {
            return;
        }
        // The listener is wrapped, so after the caller's onYes or onNo the dialog is dismissed and
        // its slot is freed for the next invite.
        mLmInviteDialog = LmInviteDialog.newInstance(liveInfo, isPushing)
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onYes() {
                        if (listener!=null) {
                            listener.onYes();
                        }
                        // The caller's callback runs before the dismiss, while the dialog is still
                        // showing.
                        mLmInviteDialog.dismiss();
                        mLmInviteDialog = null;
                    }

                    @Override
                    public void onNo() {
                        if (listener!=null) {
                            listener.onNo();
                        }
                        mLmInviteDialog.dismiss();
                        mLmInviteDialog = null;
                    }
                });

        mLmInviteDialog.show(mFragmentManager, "inviteLmDialog");
    }

    public void showApplyLmDialog(LiveInfo liveInfo, OnSelectListener2<String> listener) {
        if (liveInfo==null) {
            return;
        }
        // Same single-instance guard as the invite dialog, with the same rule that the slot clears
        // on a choice or dismissAll.
        if (mLmApplyDialog!=null) {
            return;
        }

        // The String passed to onYes comes from the apply dialog and is handed to the caller
        // unchanged.
        mLmApplyDialog = LmApplyDialog.newInstance(liveInfo)
                .setOnSelectListener(new OnSelectListener2<String>() {
                    @Override
                    public void onYes(String data) {
                        if (listener!=null) {
                            listener.onYes(data);
                        }
                        mLmApplyDialog.dismiss();
                        mLmApplyDialog = null;
                    }

                    @Override
                    public void onNo() {
                        if (listener!=null) {
                            listener.onNo();
                        }
                        mLmApplyDialog.dismiss();
                        mLmApplyDialog = null;
                    }
                });

        mLmApplyDialog.show(mFragmentManager, "applyLmDialog");
    }

    /**
     * Shares mDialog with the two warning dialogs, so opening this one closes either of them.
     */
    public void showRemoveLmDialog(Context context, OnSelectListener listener) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = DialogBuilder.create(context)
                .setCanceledOnTouchOutside(true)
                .setMessageText("您当前操作会断开连麦，是否继续操作？")
                .setConfirmText("确定")
                .setOnConfirmListener(v -> {
                        if (listener != null) {
                            listener.onYes();
                        }
                    }
                )
                .setCancelText("取消")
                .setOnCancelListener(v -> {
                        if (listener != null) {
                            listener.onNo();
                        }
                    }
                )
                .buildNormal();

        mDialog.show();
    }

    /**
     * Unlike invite and apply, a second call replaces the open manager fragment instead of being
     * ignored.
     */
    public void showLmManager(LiveInfo liveInfo, LmManagerFragment.OnClickListener listener) {
        if (mLmManagerFragment!=null) {
            mLmManagerFragment.dismiss();
        }
        mLmManagerFragment = LmManagerFragment.newInstance(liveInfo)
                .setOnClickListener(listener);

        mLmManagerFragment.show(mFragmentManager, "LmManagerFragment");
    }

    /**
     * Does nothing when the manager was never shown or is not currently visible.
     */
    public void refreshLmManager() {
        if (mLmManagerFragment!=null && mLmManagerFragment.isVisible()) {
            mLmManagerFragment.refreshGuest();
        }
    }

    public boolean isLmManagerVisible() {
        return mLmManagerFragment!=null && mLmManagerFragment.isVisible();
    }

    public void showTimer(Context context, View root, OnSelectListener listener) {
        if (context==null || root==null) {
            return;
        }
        if (mPopupWindow!=null){
            mPopupWindow.dismiss();
        }
        int id = R.layout.live_room_timer_pop;
        // The begin, pop and end calls form one bracket. begin takes the inflater, layout id and a
        // null root; the pop calls hand them back for the inflate; endInflate's result replaces
        // the view. Keep them in this order.
        InflateAgent.beginInflate(LayoutInflater.from(context), id, null);
        LayoutInflater inflater = InflateAgent.popLayoutInflater();
        View view = inflater.inflate(InflateAgent.popResource(), InflateAgent.popRoot());
        view = InflateAgent.endInflate(view);
        LinearLayout ll_root=view.findViewById(R.id.ll_timer);
        // Tapping the timer body closes the popup, which in turn fires the dismiss listener below.
        ll_root.setOnClickListener(v -> {
                if (mPopupWindow!=null){
                    mPopupWindow.dismiss();
                }
            }
        );
        AntiChronometer ac=view.findViewById(R.id.ac_timer);
        // The countdown length comes from the global config; when it runs out, the popup closes
        // itself.
        ac.start(AppConfig.get().getGlobal_live_countdown());
        ac.setOnTimeCompleteListener(() -> {
                if (mPopupWindow!=null){
                    mPopupWindow.dismiss();
                }
            }
        );

        LiveRoomSkin liveRoomSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_2);

        ll_root.setBackgroundColor(liveRoomSkin.getDialogBgColor());
        ac.setTextColor(liveRoomSkin.getDialogTextColor());
        tv1.setTextColor(liveRoomSkin.getDialogTextColor());
        tv2.setTextColor(liveRoomSkin.getDialogTextColor());

        // The last argument makes the popup focusable.
        mPopupWindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
        // A non-null background lets outside touches close the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(root, Gravity.CENTER,0,0);

        // The listener is attached after showing. Every way the popup closes then calls onYes: a
        // tap, the countdown ending, an outside touch, a later showTimer or showMute, or
        // dismissAll.
        mPopupWindow.setOnDismissListener(()->{
                if(listener!=null){
                    listener.onYes();
                }
            }
        );
    }

    public void showMute(Context context, View root, OnSelectListener listener) {
        if (context==null || root==null) {
            return;
        }
        if (mPopupWindow!=null){
            mPopupWindow.dismiss();
        }
        int id = R.layout.live_room_mute_pop;
        InflateAgent.beginInflate(LayoutInflater.from(context), id, null);
        LayoutInflater inflater = InflateAgent.popLayoutInflater();
        View view = inflater.inflate(InflateAgent.popResource(), InflateAgent.popRoot());
        view = InflateAgent.endInflate(view);
        Button btn=view.findViewById(R.id.btn_recovery_mute);
        // Clicking the button calls onYes.
        btn.setOnClickListener(v -> {
                if(listener!=null){
                    listener.onYes();
                }
                // Pressing the button calls onYes; the dismiss listener is cleared first so the
                // listener gets onYes only once.
                mPopupWindow.setOnDismissListener(null);
                mPopupWindow.dismiss();
            }
        );
        AntiChronometer ac=view.findViewById(R.id.anti_chr);
        // Unlike the timer, this countdown starts from the fixed value 150 instead of a config
        // value.
        ac.start(150L);
        // The dismiss listener is still attached at this point. When the countdown ends, the
        // caller therefore gets onNo and then onYes from the dismiss below.
        ac.setOnTimeCompleteListener(()-> {
                    if(listener!=null){
                        listener.onNo();
                    }
                mPopupWindow.dismiss();
            }
        );

        LiveRoomSkin liveRoomSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        RelativeLayout ll_root=view.findViewById(R.id.rl_mute);
        TextView tv = (TextView) view.findViewById(R.id.tv_muting);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
        ll_root.setBackgroundColor(liveRoomSkin.getDialogBgColor());
        tv.setTextColor(liveRoomSkin.getDialogTextColor());
        tv1.setTextColor(liveRoomSkin.getDialogTextColor());
        tv2.setTextColor(liveRoomSkin.getDialogTextColor());
        ac.setTextColor(liveRoomSkin.getDialogTextColor());
        // Loading the skin's mute drawable can throw IOException. In that case the error is
        // printed and the button keeps its layout background.
        try {
            Drawable drawable = liveRoomSkin.getInputMuteDrawable(context);
            btn.setBackgroundDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A full-screen popup over a mask colour, made focusable so it takes input ahead of the
        // screen beneath.
        mPopupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.black_mask));
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(root, Gravity.NO_GRAVITY,0,0);

        // Outside touches, a replacing popup and dismissAll all reach the caller as onYes.
        mPopupWindow.setOnDismissListener(()->{
                if(listener!=null){
                    listener.onYes();
                }
            }
        );
    }

    /**
     * Any open tool fragment is closed, and a new instance is always created and shown.
     */
    public void showLiveRoomTool() {
        if (mLrToolFragment!=null) {
            mLrToolFragment.dismiss();
        }
        mLrToolFragment = LrToolFragment.newInstance(null);

        mLrToolFragment.show(mFragmentManager, "LrToolFragment");
    }

    /**
     * Closes everything; the invite and apply fields are cleared, so those dialogs can open
     * again after this.
     */
    public void dismissAll() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        dismiss(mLmInviteDialog);
        dismiss(mLmApplyDialog);
        mLmInviteDialog = null;
        mLmApplyDialog = null;
        // The manager and tool fields are not cleared, so a later show call dismisses the old
        // instance again before replacing it.
        dismiss(mLmManagerFragment);
        dismiss(mLrToolFragment);
        // This dismissal fires the popup's dismiss listener, so a timer or mute caller still gets
        // onYes.
        if (mPopupWindow!=null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Skips null so that dismissAll can pass slots that were never filled.
     */
    private void dismiss(BaseDialogFragment frag) {
        if (frag!=null) {
            frag.dismiss();
        }
    }
}
