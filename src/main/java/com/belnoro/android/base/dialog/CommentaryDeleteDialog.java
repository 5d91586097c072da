/*
 * Built only through newInstance, which turns off both outside-touch and back cancelling after the
 * private constructor has inflated the layout, sized the window and made this dialog the click
 * handler of both buttons. A click goes to confirm, with a flag for whether it was the confirm
 * button, and confirm calls the caller's listener when that applies and then dismisses. Because
 * confirm is public, code can answer the dialog without any click.
 */
package com.belnoro.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.quick.qt.analytics.autotrack.ClickTracker;

/**
 * 删除评论对话框: asks to confirm deleting a comment, a reply or a topic. It closes only through
 * its two buttons.
 */
public class CommentaryDeleteDialog extends Dialog implements View.OnClickListener {
    private final TextView tvConfirm;
    private View.OnClickListener onConfirmListener;

    public static CommentaryDeleteDialog newInstance(Context context) {
        CommentaryDeleteDialog dialog = new CommentaryDeleteDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    private CommentaryDeleteDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.commentary_delete_dialog);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            //宽度为屏幕宽度减去边距，高度自适应
            params.width = window.getContext().getResources().getDisplayMetrics().widthPixels
                    - window.getContext().getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than tvConfirm, that is the cancel button, counts as cancel.
        confirm(v == tvConfirm);
        ClickTracker.trackViewOnClick(v);
    }

    public CommentaryDeleteDialog setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    /**
     * 确定或取消，然后关闭对话框; the listener is told only while the dialog shows, so it fires once.
     */
    public void confirm(boolean confirm) {
        // Calling confirm on a dialog that is already dismissed only runs dismiss again, with no
        // listener call.
        if (isShowing() && confirm && onConfirmListener != null) {
            onConfirmListener.onClick(tvConfirm);
        }
        dismiss();
    }
}
