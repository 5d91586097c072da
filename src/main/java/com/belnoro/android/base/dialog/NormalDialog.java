/*
 * Builds a non-cancellable two-button dialog with an optional title, message and check box,
 * coloured from the dark mode skin that is current at construction. Chained setters fill the texts
 * and listeners, and a setter given empty text hides its view. The button setters also keep the
 * vertical divider in step with button visibility. Either button calls confirm(boolean), which
 * runs the matching listener only while the dialog is showing and then closes it.
 */
package com.belnoro.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

class NormalDialog extends Dialog implements View.OnClickListener {

    /**
     * Root layout whose background comes from the skin.
     */
    private LinearLayout normalDialogBg;
    private TextView tvTitle;
    private TextView tvMessage, tvConfirm, tvCancel;
    private CheckBox checkBox;
    /**
     * viewLineVer separates the two buttons; viewLineHor gets the same skin line colour.
     */
    private View viewLineVer, viewLineHor;
    private View.OnClickListener onConfirmListener, onCancelListener;


    static NormalDialog newInstance(Context context) {
        NormalDialog dialog = new NormalDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }




    private NormalDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_normal);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is the screen width minus a dimension offset; height wraps the content.
            attributes.width = ScreenSize.width - window.getContext().getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        normalDialogBg = findViewById(R.id.normal_dialog_bg);
        tvTitle = findViewById(R.id.tv_title);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);
        tvMessage = findViewById(R.id.tv_message);
        checkBox = findViewById(R.id.check_box);
        viewLineVer = findViewById(R.id.view_line_ver);
        viewLineHor = findViewById(R.id.view_line_hor);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Skin colours are read once here, so a skin change after construction does not restyle an
        // open dialog.
        normalDialogBg.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getNormalDialogBgResId());
        tvTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        tvMessage.setTextColor(DarkModeManager.getInstance().currentSkin.getDarkTextColor());
        viewLineVer.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getCommonDialogLineColor());
        viewLineHor.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getCommonDialogLineColor());
    }



    @Override
    public void onClick(View v) {
        // Any view other than the confirm button, here only the cancel button, is treated as
        // cancel.
        confirm(v == tvConfirm);

        ClickTracker.trackViewOnClick(v);
    }


    /**
     * 标题
     * @param title
     * @return
     */
    public NormalDialog setTitleText(CharSequence title) {
        // Both views are required because the message's top margin depends on whether a title is
        // shown.
        if (tvTitle != null && tvMessage != null) {
            tvTitle.setText(title);
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
                //没有标题时加大正文的上间距
                ((LinearLayout.LayoutParams) tvMessage.getLayoutParams()).topMargin = tvMessage.getResources().getDimensionPixelOffset(R.dimen.x_20_00);
            }else {
                // A non-empty title is shown in fake bold, and the message gets the smaller top
                // margin.
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.getPaint().setFakeBoldText(true);
                ((LinearLayout.LayoutParams) tvMessage.getLayoutParams()).topMargin = tvMessage.getResources().getDimensionPixelOffset(R.dimen.x_12_00);
            }
        }
        return this;
    }


    /**
     * 文本主体
     * @param message
     * @return
     */
    public NormalDialog setMessageText(CharSequence message) {
        if (tvMessage != null) {
            tvMessage.setText(message);
            // Example: setMessageText("") hides the message, and a later non-empty call shows it
            // again.
            tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
        return this;
    }


    /**
     * 文本主体
     * @param gravity
     * @return
     */
    public NormalDialog setMessageGravity(int gravity) {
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
    public NormalDialog setConfirmText(CharSequence content) {
        if (tvConfirm != null) {
            tvConfirm.setText(content);
            // Visibility is decided before the divider check below reads it.
            tvConfirm.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            // The vertical divider is shown only while both buttons are visible.
            viewLineVer.setVisibility(tvConfirm.getVisibility() == View.VISIBLE && tvCancel.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
        return this;
    }


    /**
     * 取消按钮文案
     * @param content
     * @return
     */
    public NormalDialog setCancelText(CharSequence content) {
        if (tvCancel != null) {
            tvCancel.setText(content);
            tvCancel.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            // Example: setConfirmText("OK") followed by setCancelText("") leaves only the confirm
            // button and hides the divider.
            viewLineVer.setVisibility(tvConfirm.getVisibility() == View.VISIBLE && tvCancel.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
        return this;
    }



    /**
     * 选择栏文案 无图
     * @param content
     * @return
     */
    public NormalDialog setCheckBoxTextWithNoDrawable(CharSequence content) {
        if (checkBox != null) {
            checkBox.setText(content);
            checkBox.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            // Removes all four compound drawables around the text; otherwise this setter matches
            // setCheckBoxText.
            checkBox.setCompoundDrawables(null,null,null,null);
        }
        return this;
    }


    /**
     * 选择栏文案
     * @param content
     * @return
     */
    public NormalDialog setCheckBoxText(CharSequence content) {
        if (checkBox != null) {
            checkBox.setText(content);
            checkBox.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
        return this;
    }


    /**
     * 确认按钮监听
     * @param listener
     * @return
     */
    public NormalDialog setOnConfirmListener(View.OnClickListener listener) {
        this.onConfirmListener = listener;
        return this;
    }


    /**
     * 取消按钮监听
     * @param listener
     * @return
     */
    public NormalDialog setOnCancelListener(View.OnClickListener listener) {
        this.onCancelListener = listener;
        return this;
    }


    /**
     * 选择监听
     * @param listener
     * @return
     */
    public NormalDialog setOnCheckListener(View.OnClickListener listener) {
        // The listener is attached directly to the check box, so on each tap it receives the
        // CheckBox view itself.
        if (checkBox != null) {
            checkBox.setOnClickListener(listener);
        }
        return this;
    }


    /**
     * 点击事件
     * @param isConfirm
     */
    public void confirm(boolean isConfirm) {
        // Example: confirm(true) while showing calls the confirm listener with tvConfirm; when the
        // dialog is not showing, no listener runs, yet the dialog is still hidden and dismissed.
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
        // Exceptions from dismiss are ignored, so a failure to close does not propagate to the
        // click.
        try {
            dismiss();
        } catch (Exception e) {
        }
    }

}
