/*
 * Builds a non-cancellable dialog with a text field and a single confirm button, configured
 * through chained setters that each return the dialog. Tapping the button runs confirm, which
 * calls the registered listener only while the dialog is showing and then always dismisses it.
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
import com.belnoro.android.support.frame.view.AEditText;
import com.quick.qt.analytics.autotrack.ClickTracker;

class EditableDialog extends Dialog implements View.OnClickListener {

    private AEditText edtContent;
    private TextView tvConfirm;
    private View.OnClickListener onConfirmListener;


    /**
     * Back-key and outside-touch cancel are both off, so the confirm button is the only way this
     * dialog closes itself.
     */
    static EditableDialog newInstance(Context context) {
        EditableDialog dialog = new EditableDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }




    private EditableDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_editable);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is the screen width minus a dimension offset, which leaves a margin on both
            // sides; height wraps the layout.
            attributes.width = ScreenSize.width - window.getContext().getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        // Views are looked up only after setContentView has supplied them; looked up earlier they
        // would be null.
        edtContent = findViewById(R.id.edt_content);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Confirm runs before the click is reported to the click tracker.
        confirm();

        ClickTracker.trackViewOnClick(v);
    }


    /**
     * 设置提示文案
     * @param content
     * @return
     */
    public EditableDialog setEdtContentHint(CharSequence content){
        if (edtContent != null) {
            edtContent.setHint(content);
        }
        return this;
    }


    /**
     * 确认按钮文案
     * @param content
     * @return
     */
    public EditableDialog setConfirmText(CharSequence content) {
        if (tvConfirm != null) {
            tvConfirm.setText(content);
        }
        return this;
    }

    /**
     * 确认按钮监听
     * @param listener
     * @return
     */
    public EditableDialog setOnConfirmListener(View.OnClickListener listener) {
        this.onConfirmListener = listener;
        return this;
    }


    /**
     * 点击事件
     *
     */
    public void confirm() {
        if (isShowing()) {
            if (onConfirmListener != null) {
                // The listener is handed the confirm button, not the text field.
                onConfirmListener.onClick(tvConfirm);
            }
        }
        // Dismissal happens even when the dialog is not showing or no listener is set.
        dismiss();
    }

}
