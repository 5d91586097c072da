/*
 * Shows a two-button prompt that only its own buttons can close. newInstance builds it and turns
 * off cancelling by back key and by outside tap, and callers chain the two listener setters. A tap
 * on either button goes through confirm, which runs the matching listener while the dialog is
 * showing and then hides and dismisses it.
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

public class OpenLiveAuditionIntroDialog extends Dialog implements View.OnClickListener {
    private TextView openliveConfirm;
    private TextView openliveCancel;

    private View.OnClickListener onConfirmListener;
    private View.OnClickListener onCancelListener;

    public static OpenLiveAuditionIntroDialog newInstance(Context context) {
        OpenLiveAuditionIntroDialog dialog = new OpenLiveAuditionIntroDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);//按返回键不隐藏
        return dialog;
    }

    /**
     * Private, so every instance comes from newInstance with cancelling turned off. The width is
     * the ScreenSize width minus the x_100_00 dimension, and the height fits the content.
     */
    private OpenLiveAuditionIntroDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.open_live_audition_intro_dialog_layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenSize.width - window.getContext().getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        openliveConfirm = findViewById(R.id.open_live_confirm);
        openliveCancel = findViewById(R.id.open_live_cancel);
        openliveConfirm.setOnClickListener(this);
        openliveCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button counts as cancel.
        confirm(v == openliveConfirm);
        ClickTracker.trackViewOnClick(v);
    }

    public OpenLiveAuditionIntroDialog setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public OpenLiveAuditionIntroDialog setOnCancelListener(View.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    /**
     * Public, so a caller can close the dialog with a chosen outcome. Listeners run only while the
     * dialog is showing, so a second call after it has closed only repeats the hide and dismiss;
     * any exception from dismiss is discarded.
     */
    public void confirm(boolean isConfirm) {
        if (isShowing()) {
            if (isConfirm) {
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(openliveConfirm);
                }
            } else {
                if (onCancelListener != null) {
                    onCancelListener.onClick(openliveCancel);
                }
            }
        }
        // Runs whether or not the dialog was showing.
        hide();
        try {
            dismiss();
        } catch (Exception e) {
        }
    }
}
