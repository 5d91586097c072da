/*
 * Holds at most one warning dialog and one progress dialog for a Context. Each showWarning
 * replaces the previous warning, and showProgressDialog reuses a progress dialog that is already
 * showing. dismissAll closes both, which is what an owner calls when its view goes away.
 */
package com.belnoro.android.feature.login.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.listener.OnSelectListener;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class DialogHelper {
    private ProgressDialog mProgressDialog;
    private Dialog mDialog;
    private Context mContext;

    public DialogHelper(Context context) {
        mContext = context;
    }

    /**
     * Builds a single-button notice with no cancel text and no listener.
     */
    public void showError(String msg) {
        showWarning(msg, null, "知道了", null);
    }

    public void showWarning(String msg, String cancel, String confirm, OnSelectListener listener) {
        // The previous warning is closed first, so only the newest one is visible.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = DialogBuilder.create(mContext)
                .setMessageText(msg)
                .setConfirmText(confirm)
                .setOnConfirmListener(v -> {
                    if (listener != null) {
                        listener.onNo();
                    }
                    ClickTracker.trackViewOnClick(v);
                })
                .setCancelText(cancel)
                .setOnCancelListener(v -> {
                    if (listener != null) {
                        listener.onYes();
                    }
                    ClickTracker.trackViewOnClick(v);
                })
                .buildNormal();
        mDialog.show();
    }

    /**
     * A call made while a progress dialog is already showing is ignored, and the first message
     * stays. For example, a second commit keeps the dialog from the first.
     */
    public void showProgressDialog(String message) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = ProgressDialog.show(mContext, "", message);
    }

    /**
     * The reference is kept after dismissing. A later showProgressDialog still creates a new
     * dialog, because isShowing is then false.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void dismissAll() {
        dismissProgressDialog();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

}
