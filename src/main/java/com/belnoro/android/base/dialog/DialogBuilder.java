package com.belnoro.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Builds the app's confirm dialogs: collects title, message, buttons and listeners, then
 * {@link #buildNormal()} ({@link NormalDialog}, with title and check box) or
 * {@link #buildNormal2()} ({@link NormalDialog2}). Texts left unset hide their views; the dialog
 * closes on either button.
 */
public class DialogBuilder {

    private final Context context;
    private CharSequence titleText;
    private CharSequence messageText;
    private Integer messageGravity;
    private CharSequence confirmText;
    private CharSequence cancelText;
    private CharSequence checkBoxText;
    private View.OnClickListener onConfirmListener;
    private View.OnClickListener onCancelListener;
    private View.OnClickListener onCheckListener;
    private boolean canceledOnTouchOutside = false;
    private boolean cancelable = false;

    private DialogBuilder(Context context) {
        this.context = context;
    }

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder setTitleText(CharSequence title) {
        this.titleText = title;
        return this;
    }

    public DialogBuilder setMessageText(CharSequence message) {
        this.messageText = message;
        return this;
    }

    public DialogBuilder setMessageGravity(int gravity) {
        this.messageGravity = gravity;
        return this;
    }

    public DialogBuilder setConfirmText(CharSequence text) {
        this.confirmText = text;
        return this;
    }

    public DialogBuilder setCancelText(CharSequence text) {
        this.cancelText = text;
        return this;
    }

    public DialogBuilder setCheckBoxText(CharSequence text) {
        this.checkBoxText = text;
        return this;
    }

    public DialogBuilder setOnConfirmListener(View.OnClickListener listener) {
        this.onConfirmListener = listener;
        return this;
    }

    public DialogBuilder setOnCancelListener(View.OnClickListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DialogBuilder setOnCheckListener(View.OnClickListener listener) {
        this.onCheckListener = listener;
        return this;
    }

    /** Whether a touch outside closes the dialog (default no); true also lets back close it. */
    public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        if (cancel) {
            this.cancelable = true;
        }
        return this;
    }

    /** Whether back closes the dialog (default no). */
    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Dialog buildNormal() {
        NormalDialog dialog = NormalDialog.newInstance(context);
        dialog.setTitleText(titleText);
        dialog.setMessageText(messageText);
        if (messageGravity != null) {
            dialog.setMessageGravity(messageGravity);
        }
        // The divider between the buttons shows only when both buttons have text.
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setCheckBoxText(checkBoxText);
        dialog.setOnConfirmListener(onConfirmListener);
        dialog.setOnCancelListener(onCancelListener);
        if (onCheckListener != null) {
            dialog.setOnCheckListener(onCheckListener);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    public Dialog buildNormal2() {
        NormalDialog2 dialog = NormalDialog2.newInstance(context);
        dialog.setMessageText(messageText);
        if (messageGravity != null) {
            dialog.setMessageGravity(messageGravity);
        }
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setOnConfirmListener(onConfirmListener);
        dialog.setOnCancelListener(onCancelListener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /**
     * Answers a dialog built here as if its confirm (isConfirm) or cancel button were pressed,
     * which also closes it; the listener runs only while it shows. A null dialog is ignored.
     */
    public static void confirm(Dialog dialog, boolean isConfirm) {
        if (dialog instanceof NormalDialog) {
            ((NormalDialog) dialog).confirm(isConfirm);
        } else if (dialog instanceof NormalDialog2) {
            ((NormalDialog2) dialog).confirm(isConfirm);
        }
    }
}
