/*
 * Builds a non-cancellable message dialog with confirm and cancel buttons that spans the full
 * window width and does not dim what lies behind it. Chained setters fill the message and button
 * texts, hiding any view given empty text, and register the listeners. Either button calls
 * confirm(boolean), which runs the matching listener only while the dialog is showing and then
 * hides and dismisses the dialog.
 */
package com.belnoro.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.quick.qt.analytics.autotrack.ClickTracker;

/**
 * 通用弹窗2
 */
public class NormalDialog2 extends Dialog implements View.OnClickListener {

    private TextView tvMessage, tvConfirm, tvCancel;
    private View.OnClickListener onConfirmListener, onCancelListener;


    public static NormalDialog2 newInstance(Context context) {
        NormalDialog2 dialog = new NormalDialog2(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    private NormalDialog2(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_normal2);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Unlike the other dialogs in this package, the width is the full window rather than
            // the screen width minus an offset.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // A dim amount of 0 leaves the content behind the dialog undimmed.
            attributes.dimAmount = 0f;
            window.setAttributes(attributes);
        }
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);
        tvMessage = findViewById(R.id.tv_message);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        // Any view other than the confirm button, here only the cancel button, counts as cancel.
        confirm(v == tvConfirm);

        ClickTracker.trackViewOnClick(v);
    }


    /**
     * 文本主体
     * @param message
     * @return
     */
    public NormalDialog2 setMessageText(CharSequence message) {
        if (tvMessage != null) {
            tvMessage.setText(message);
            // Empty or null text hides the message; any gravity set by setMessageGravity is kept.
            tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
        return this;
    }


    /**
     * 文本主体
     * @param gravity
     * @return
     */
    public NormalDialog2 setMessageGravity(int gravity) {
        if (tvMessage != null) {
            tvMessage.setGravity(gravity);
        }
        return this;
    }


    /**
     * 确认按钮文案
     * @param content
     * @return
     */
    public NormalDialog2 setConfirmText(CharSequence content) {
        if (tvConfirm != null) {
            tvConfirm.setText(content);
            // Fake bold is applied on every call, including when the text is empty and the button
            // ends up hidden.
            tvConfirm.getPaint().setFakeBoldText(true);
            tvConfirm.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
        return this;
    }


    /**
     * 取消按钮文案
     * @param content
     * @return
     */
    public NormalDialog2 setCancelText(CharSequence content) {
        if (tvCancel != null) {
            tvCancel.setText(content);
            // This setter changes only the cancel button's own text and visibility.
            tvCancel.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
        return this;
    }





    /**
     * 确认按钮监听
     * @param listener
     * @return
     */
    public NormalDialog2 setOnConfirmListener(View.OnClickListener listener) {
        this.onConfirmListener = listener;
        return this;
    }


    /**
     * 取消按钮监听
     * @param listener
     * @return
     */
    public NormalDialog2 setOnCancelListener(View.OnClickListener listener) {
        this.onCancelListener = listener;
        return this;
    }


    /**
     * 点击事件
     * @param isConfirm
     */
    public void confirm(boolean isConfirm) {
        // The listener gets the button that was tapped; when the dialog is not showing, no
        // listener runs, but the dialog is still closed.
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
        // Exceptions thrown by dismiss are swallowed.
        try {
            dismiss();
        } catch (Exception e) {
        }
    }

}
