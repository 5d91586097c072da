/*
 * Shows two modal dialogs on the activity that InitManager reports as current. The first is a
 * network tip confirmation that cannot be cancelled. The second is a paid-album trial prompt whose
 * two buttons forward to an OnSelectListener. Each dialog is kept in a field, so a later request
 * can reuse or replace it, and dismissAll can close the prompt. Both show methods return without
 * showing anything when there is no current activity.
 */
package com.belnoro.radio;

import android.app.Activity;
import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;

import org.velbevik.controller.InitManager;
import org.velbevik.dialogs.NetworkTipDialog;
import org.velbevik.dialogs.OnSelectListener;

public class DialogHelper {
    private NetworkTipDialog mNetDialog;
    private NiftyDialogBuilder mDialogBuilder;

    public void showConfirmDialog(int type, NetworkTipDialog.onClickListener listener) {
        Activity act = InitManager.getInstance().getCurrentActivity();
        if (null == act) {
            return;
        }
        // A new network dialog is built only when none exists or the last one is no longer
        // showing. Repeated calls while it is visible keep the first dialog, and their listener
        // and type are ignored.
        if (null == mNetDialog || !mNetDialog.isShowing()) {
            mNetDialog = new NetworkTipDialog(act, listener);
            // Only type 3 maps to dialog type 1. Every other value, such as 0 or 2, maps to 0.
            mNetDialog.setType(type == 3 ? 1 : 0);
            mNetDialog.setCanceledOnTouchOutside(false);
            mNetDialog.setCancelable(false);
            mNetDialog.show();
        }
    }

    public void showPaidAlbumTryListen(OnSelectListener listener) {
        Activity act = InitManager.getInstance().getCurrentActivity();
        if (null == act) {
            return;
        }

        // The previous prompt is dismissed before the field is overwritten, so an older prompt is
        // not left open without a reference.
        if (null != mDialogBuilder) {
            mDialogBuilder.dismiss();
        }
        mDialogBuilder = new NiftyDialogBuilder(act);
        mDialogBuilder.withTitle("Modal Dialog")
                .withMessage("试听结束，付费购买可收听全部内容哦！")
                .withDuration(700)
                .withButton1Text("试听下一条")
                .withButton2Text("支付")
                .isCancelableOnTouchOutside(true)
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click is reported to ClickAgent before the listener runs.
                        ClickAgent.onClick(this, view);
                        // The second button calls onYes and the first calls onNo. The listener may
                        // be null, and the dialog is dismissed either way.
                        if (null != listener) {
                            listener.onYes();
                        }
                        // Dismisses through the field, so this acts on whichever builder the field
                        // holds when the click happens.
                        mDialogBuilder.dismiss();
                    }
                })
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickAgent.onClick(this, view);
                        if (null != listener) {
                            listener.onNo();
                        }
                        mDialogBuilder.dismiss();
                    }
                }).show();
    }

    /**
     * Closes only the trial prompt. The network tip dialog is left as it is.
     */
    public void dismissAll() {
        if (null != mDialogBuilder) {
            mDialogBuilder.dismiss();
        }
    }
}
