/*
 * Shows a prompt with confirm and cancel buttons that neither an outside tap nor the back key can
 * close. newInstance creates it with both kinds of cancelling off, and the setters, which return
 * this, attach the two listeners. Each button tap calls confirm, which passes the tapped button to
 * the matching listener only while the dialog is showing, then hides and dismisses the dialog.
 */
package org.velbevik.newliveroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class OpenLiveCloseDialog extends Dialog implements View.OnClickListener {

    private TextView tvConfirm;

    private TextView tvCancel;

    private View.OnClickListener onConfirmListener;
    private View.OnClickListener onCancelListener;

    public static OpenLiveCloseDialog newInstance(Context context) {
        OpenLiveCloseDialog dialog = new OpenLiveCloseDialog(context);
        dialog.setCanceledOnTouchOutside(false);//点击dialog外区域不隐藏
        dialog.setCancelable(false);//按返回键不隐藏
        return dialog;
    }

    /**
     * Reachable only through newInstance. The window width is the ScreenSize width less the
     * x_100_00 dimension, and the height wraps the content.
     */
    private OpenLiveCloseDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.open_live_close_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenSize.width - window.getContext().getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        tvConfirm = findViewById(R.id.open_live_confirm);
        tvCancel = findViewById(R.id.open_live_cancel);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on anything other than tvConfirm is treated as cancel.
        confirm(v == tvConfirm);
        ClickTracker.trackViewOnClick(v);
    }

    public OpenLiveCloseDialog setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public OpenLiveCloseDialog setOnCancelListener(View.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    /**
     * Can also be called by outside code. Once the dialog is no longer showing, no listener runs,
     * so repeated calls notify at most once while it is open.
     */
    public void confirm(boolean isConfirm) {
        if (isShowing()) {
            if (isConfirm) {
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(tvConfirm);
                }
            } else {
                if (onCancelListener!= null) {
                    onCancelListener.onClick(tvCancel);
                }
            }
        }
        // Hide and dismiss run even when the dialog was not showing, and an exception thrown by
        // dismiss is swallowed.
        hide();
        try {
            dismiss();
        } catch (Exception e) {
        }
    }
}
