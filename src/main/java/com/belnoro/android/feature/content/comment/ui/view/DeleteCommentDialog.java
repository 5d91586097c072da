/*
 * A modal confirm-or-cancel dialog for deleting a comment. Callers build it with newInstance,
 * chain the two listeners and show it. A tap on either button runs the matching listener, reports
 * the click to the analytics tracker and closes the dialog.
 */
package com.belnoro.android.feature.content.comment.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnoro.android.feature.content.R;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

/**
 * 删除评论对话框
 */
public class DeleteCommentDialog extends Dialog implements View.OnClickListener {
    private TextView tvConfirm;
    private TextView tvCancel;
    private View.OnClickListener onConfirmListener;
    private View.OnClickListener onCancelListener;


    public static DeleteCommentDialog newInstance(Context context) {
        DeleteCommentDialog dialog = new DeleteCommentDialog(context);
        // Neither an outside tap nor the back key closes it, so the user leaves through one of the
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    private DeleteCommentDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.commentary_delete_dialog);

        Window window = getWindow();
        if (window != null) {

            WindowManager.LayoutParams params = window.getAttributes();
            //宽度为屏幕宽度减去边距，高度自适应
            params.width = ScreenSize.width - window.getContext().getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button counts as cancel.
        confirm(v == tvConfirm);
        ClickTracker.trackViewOnClick(v);
    }

    public DeleteCommentDialog setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public DeleteCommentDialog setOnCancelListener(View.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    /**
     * 确定或取消，然后关闭对话框
     */
    public void confirm(boolean confirm) {
        // Listeners run only while the dialog is showing; a call after closing performs just the
        // close steps. Each listener receives its own button as the view.
        if (isShowing()) {
            if (confirm) {
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(tvConfirm);
                }
            } else {
                if (onCancelListener != null) {
                    onCancelListener.onClick(tvCancel);
                }
            }
        }

        // The dialog is hidden first and then dismissed. An exception thrown by dismiss is caught
        // and ignored, so the dialog ends up at least hidden.
        hide();

        try {
            dismiss();
        } catch (Exception e) {
        }
    }
}
