/*
 * Shows dialogs bound to one context. The confirm dialog has two buttons; each closes the dialog,
 * then calls the listener, then records the click. The progress dialog is held in a field so it
 * can be dismissed later, and a request to show it while it is already up is ignored.
 */
package com.belnoro.android.feature.mine.download.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.belnoro.android.base.listener.OnSelectListener;
import com.belnoro.android.feature.mine.R;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class DialogHelper {

    private ProgressDialog mProgressDialog;

    private final Context mContext;

    public DialogHelper(Context context) {
        mContext = context;
    }

    /**
     * The listener may be null. The title is shown in a custom title view, not as a message.
     */
    public void showDeleteConfirmDialog(String title, final OnSelectListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        TextView messageView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.dialog_textview, null);
        builder.setCustomTitle(messageView);
        messageView.setText(title);

        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onNo();
            }
            ClickTracker.trackDialog(dialog, which);
        });
        builder.setPositiveButton("确认", (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onYes();
            }
            ClickTracker.trackDialog(dialog, which);
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }



    public void showProgressDialog(String message) {
        // Returning early keeps a single progress dialog; otherwise a second would open and the
        // field would drop the first one's reference.
        if (mProgressDialog != null && mProgressDialog.isShowing()){
            return;
        }
        mProgressDialog = ProgressDialog.show(mContext, "", message);
    }

    public void dismissProgressDialog() {
        // The field is not cleared, so repeated calls only dismiss the same dialog again.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void dismissAll() {
        dismissProgressDialog();
    }

    public static final String TIP_DOWNLOAD_PREPARE = "准备开始下载";
    public static final String TIP_DOWNLOAD_DELTE = "删除中";
}
