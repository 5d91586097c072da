/*
 * Shows a non-cancellable dialog with a title, a main and a secondary message, and confirm and
 * cancel buttons, with all three texts drawn in fake bold. Both buttons route to confirm(boolean),
 * which picks the confirm or cancel listener by which button was tapped. It calls that listener
 * only while the dialog is showing and then closes the dialog. Listeners are set through chained
 * setters that return the dialog.
 */
package com.belnoro.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

/**
 * 适老化弹窗
 */
public class ElderVersionDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle, tvMessage, tvSubMessage, tvConfirm, tvCancel;
    private View.OnClickListener onConfirmListener, onCancelListener;


    public static ElderVersionDialog newInstance(Context context) {
        ElderVersionDialog dialog = new ElderVersionDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    private ElderVersionDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_elderversion);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is the screen width minus a dimension offset; height wraps the content.
            attributes.width = ScreenSize.width - window.getContext().getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);
        tvSubMessage = findViewById(R.id.tv_sub_message);
        // Fake bold thickens the stroke through the paint, so no bold typeface is needed.
        tvTitle.getPaint().setFakeBoldText(true);
        tvMessage.getPaint().setFakeBoldText(true);
        tvSubMessage.getPaint().setFakeBoldText(true);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any view other than the confirm button, here only the cancel button, counts as cancel.
        confirm(view == tvConfirm);

        ClickTracker.trackViewOnClick(view);
    }

    public ElderVersionDialog setOnConfirmListener(View.OnClickListener listener) {
        this.onConfirmListener = listener;
        return this;
    }

    public ElderVersionDialog setOnCancelListener(View.OnClickListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    /**
     * Example: confirm(false) while showing calls the cancel listener with tvCancel; if the dialog
     * is not showing, no listener runs, but it is still hidden and dismissed.
     */
    public void confirm(boolean isConfirm) {
        if (isShowing()) {
            if (isConfirm) {
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(tvConfirm);
                }
            } else {
                if (onCancelListener != null) {
                    onCancelListener.onClick(tvCancel);
                }
            }
        }
        hide();
        // Any exception thrown by dismiss is swallowed, so a failure to close does not reach the
        // click handler.
        try {
            dismiss();
        } catch (Exception e) {
        }

    }
}
