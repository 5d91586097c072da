/*
 * Builds a dialog with a title, a hint line and a cancel button, styled from the current dark-mode
 * skin. Callers get it from newInstance, which turns off back-key and outside-touch cancelling, so
 * the cancel button is the shown way to close it. The constructor sizes the window, binds the
 * views and applies the skin colors once.
 */
package org.velbevik.radiostation.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class CommonPositionFixedDialog extends Dialog {


    /**
     * 外部请使用该方法创建该dialog
     *
     * 该dialog不可cancel也不可以通过点击外部消失
     */
    public static CommonPositionFixedDialog newInstance(Context context) {
        CommonPositionFixedDialog dialog = new CommonPositionFixedDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    private LinearLayout bgView;

    private TextView titleText;

    private TextView hintText;

    private View lineView;

    private TextView tvCancel;

    /**
     * Private, so every instance passes through newInstance and gets its non-cancelable settings.
     */
    private CommonPositionFixedDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.common_position_dialog_layout);

        Window mWindow = getWindow();
        // The window can be null, and the size is then left as the theme sets it.
        if (mWindow != null) {
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // The width is the screen width minus this dimension's pixels; if it resolves to 80 px
            // on a 1080 px screen, the dialog is 1000 px wide. The height follows the content.
            int dialogPadding = mWindow.getContext().getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            lp.width = ScreenSize.width - dialogPadding;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(lp);
        }

        bgView = (LinearLayout) findViewById(R.id.common_city_bg);
        titleText = (TextView) findViewById(R.id.title_text);
        hintText = (TextView) findViewById(R.id.hint_text);
        lineView = findViewById(R.id.line_view);
        tvCancel = (TextView) findViewById(R.id.common_cancel);

        titleText.getPaint().setFakeBoldText(true);

        // Skin values are read once here, so a skin change while the dialog exists is not
        // reflected.
        bgView.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getNormalDialogBgResId());
        titleText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        hintText.setTextColor(DarkModeManager.getInstance().currentSkin.getFixedCityHintColor());
        lineView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());

        // Dismisses first, then records the click.
        tvCancel.setOnClickListener(v -> {
            dismiss();
            ClickTracker.trackViewOnClick(v);
        });
    }
}
