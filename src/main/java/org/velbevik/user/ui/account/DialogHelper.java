/*
 * Keeps at most one message dialog and one progress dialog per helper, both built against the
 * context given at construction. showWarning replaces any visible message dialog with a new one
 * from DialogBuilder, showError is its single-button shorthand, and dismissAll closes whichever of
 * the two exist.
 */
package org.velbevik.user.ui.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.listener.OnSelectListener;
import com.belnoro.android.stat.agent.ClickAgent;

public class DialogHelper {

    private ProgressDialog mProgressDialog;

    private Dialog mDialog;

    private Context mContext;

    public DialogHelper(Context context) {
        this.mContext = context;
    }

    public void showError(String message) {
        showWarning(message, null, "知道了", null);
    }

    /**
     * The confirm button, labelled yes, calls listener.onNo and the cancel button, labelled no,
     * calls listener.onYes; the unbind confirmation relies on this mapping. With a null listener
     * both buttons only report the click.
     */
    public void showWarning(String message, String no, String yes, final OnSelectListener listener) {
        // Dismissing first keeps a single message dialog on screen, with mDialog pointing at it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = DialogBuilder.create(mContext)
                .setMessageText(message)
                .setConfirmText(yes)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this,v);
                        if (listener != null) {
                            listener.onNo();
                        }
                    }
                })
                .setCancelText(no)
                .setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this,v);
                        if (listener != null) {
                            listener.onYes();
                        }
                    }
                }).buildNormal();
        mDialog.show();
    }

    public void showProgressDialog(String message) {
        // A call while one is already showing is ignored, so its message is not updated.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = ProgressDialog.show(mContext, "", message);
    }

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
