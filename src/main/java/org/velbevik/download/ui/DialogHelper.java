/*
 * Shows dialogs for the given Context: a cancel/confirm dialog whose choice goes to an optional
 * listener, and a progress dialog kept in a field. While that progress dialog is visible, further
 * show calls do nothing, and dismissProgressDialog or dismissAll closes it.
 */
package org.velbevik.download.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.belnoro.android.base.listener.OnSelectListener;
import com.belnoro.android.stat.agent.InflateAgent;

import org.velbevik.R;

public class DialogHelper {

    private ProgressDialog mProgressDialog;

    // 下载界面提示信息
    public static final String TIP_DOWNLOAD_PREPARE = "准备开始下载";
    public static final String TIP_DOWNLOAD_DELTE = "删除中";

    private Context mContext;

    public DialogHelper(Context context) {
        this.mContext = context;
    }

    /**
     * 删除确认对话框
     */
    public void showDeleteConfirmDialog(String textStr, final OnSelectListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        InflateAgent.beginInflate(LayoutInflater.from(mContext), R.layout.dialog_textview, null);
        // The cast only works if the inflated layout's root view is a TextView.
        TextView title = (TextView) InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        builder.setCustomTitle(title);
        title.setText(textStr);

        // Each button closes the dialog before calling the listener, and a null listener just
        // closes it.
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onNo();
            }
        });
        builder.setPositiveButton("确认", (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onYes();
            }
        });
        builder.create().show();
    }

    /**
     * 显示自定义进度条
     *
     * @param str 提示文案
     */
    public void showProgressDialog(String str) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) return;
        mProgressDialog = ProgressDialog.show(mContext, "", str);
    }

    /**
     * 隐藏自定义进度条
     */
    public void dismissProgressDialog() {
        // The field keeps the dismissed dialog, so the showing check above lets the next call
        // create a new one.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void dismissAll() {
        dismissProgressDialog();
    }

}
