/*
 * Builds a modal dialog telling the user that a permission-backed service is off, with a title and
 * explanation chosen by permission type and a confirm/cancel button pair. The constructor inflates
 * the layout, sizes the window, applies dark-mode skin colours and fills the text through
 * setPermissionType. Callers chain the text and listener setters after newInstance. A click on
 * either button passes through onClick into confirm, which runs the matching listener and then
 * closes the dialog.
 */
package com.belnoro.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    private TextView perConfirm, perCancel, perTitle, perMessage;
    private View viewLineVer, viewLineHor;

    /**
     * Outside touches and the back key are both disabled, so the dialog closes only through its
     * buttons or a direct call to confirm.
     */
    public static PermissionDialog newInstance(Context context, AJPermissionType type) {
        PermissionDialog dialog = new PermissionDialog(context, type);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Either listener may stay null; confirm then only closes the dialog.
     */
    private View.OnClickListener onConfirmListener, onCancelListener;

    private LinearLayout dialogBg;

    private AJPermissionType permissionType;

    private PermissionDialog(Context context, AJPermissionType type) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_permission);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is the screen width minus the x_100_00 dimension, so a 1080px screen and a
            // 100px dimension give a 980px dialog.
            lp.width = ScreenSize.width - dialogWindow.getContext().getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        perTitle = (TextView) findViewById(R.id.per_title);
        perConfirm = (TextView) findViewById(R.id.per_confirm);
        perCancel = (TextView) findViewById(R.id.per_cancel);
        perMessage = (TextView) findViewById(R.id.per_message);
        viewLineVer = findViewById(R.id.view_line_ver);
        viewLineHor = findViewById(R.id.view_line_hor);
        // The layout must contain every one of these ids, since the skin calls below use the views
        // without null checks.
        dialogBg = (LinearLayout) findViewById(R.id.dialog_bg);

        //做了下动态皮肤切换的功能
        dialogBg.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getNormalDialogBgResId());
        // Colours come from the skin current at construction. The cancel text shares the message
        // colour, while the confirm text keeps the layout's colour.
        perTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        perMessage.setTextColor(DarkModeManager.getInstance().currentSkin.getCommonDialogTextColor());
        perCancel.setTextColor(DarkModeManager.getInstance().currentSkin.getCommonDialogTextColor());
        viewLineHor.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getCommonDialogLineColor());
        viewLineVer.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getCommonDialogLineColor());
        // Both buttons go to onClick, which tells them apart by identity.
        perConfirm.setOnClickListener(this);
        perCancel.setOnClickListener(this);
        // Runs last because it writes into perTitle and perMessage, which must already be found.
        setPermissionType(type);
    }

    public enum AJPermissionType {
        AJLocationPermission,
        AJDevicePermission,
        AJCameraPermission,
        AJMicrophonePermission,
        AJStoragePermission,
        AJNotificationPermission,
    }

    /**
     * Can be called again after construction to swap the text. Each message is two paragraphs
     * split by a blank line: the request, then the purpose.
     */
    public void setPermissionType(AJPermissionType permissionType) {
        this.permissionType = permissionType;
        String title = "", message = "";
        switch (permissionType) {
            case AJLocationPermission:
                title = "定位服务未开启";
                message = "请在系统设置打开并允许阿基米德使用定位服务\n\n用于为您匹配本地广播电台节目";
                break;
            case AJDevicePermission:
                title = "获取设备信息服务未开启";
                message = "请在系统设置打开并允许阿基米德使用获取设备信息服务\n\n用于一键登录等与登录相关的功能使用";
                break;
            case AJCameraPermission:
                title = "拍摄照片和录制视频服务未开启";
                message = "请在系统设置打开并允许阿基米德使用拍摄照片和录制视频服务\n\n用于更换头像，扫一扫等相关的功能使用";
                break;
            case AJMicrophonePermission:
                title = "录制音频服务未开启";
                message = "请在系统设置打开并允许阿基米德使用录制音频服务\n\n用于发布录制音频相关功能使用";
                break;
            case AJStoragePermission:
                title = "照片相册服务未开启";
                message = "请在系统设置打开并允许阿基米德使用照片相册服务\n\n用于修改头像，上传照片，保存图片等功能使用";
                break;
            case AJNotificationPermission:
                title = "通知服务未开启";
                message = "请在系统设置打开并允许阿基米德使用通知服务\n\n用于推送，闹钟，系统播放条等功能使用";
                break;
        }
        this.perTitle.setText(title);
        this.perMessage.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Any view other than perConfirm counts as cancel. The click is tracked only after the
        // listener has run and the dialog has closed.
        confirm(v == perConfirm);
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * Null or empty text hides the button and the vertical divider. The divider follows whichever
     * of this and setCancelText ran last.
     */
    public PermissionDialog setConfirmText(CharSequence confirmText) {
        if (perConfirm != null) {
            perConfirm.setText(confirmText);
            perConfirm.setVisibility(TextUtils.isEmpty(confirmText) ? View.GONE : View.VISIBLE);
            viewLineVer.setVisibility(TextUtils.isEmpty(confirmText) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /**
     * Same rule as setConfirmText, sharing the one vertical divider.
     */
    public PermissionDialog setCancelText(CharSequence cancelText) {
        if (perCancel != null) {
            perCancel.setText(cancelText);
            perCancel.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
            viewLineVer.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public PermissionDialog setOnConfirmListener(View.OnClickListener listener) {
        this.onConfirmListener = listener;
        return this;
    }

    public PermissionDialog setOnCancelListener(View.OnClickListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    /**
     * Listeners fire only while the dialog is showing, so a call after dismissal just closes
     * again. Each listener receives its own button view.
     */
    public void confirm(boolean isConfirm) {
        if (this.isShowing()) {
            if (isConfirm) {
                if (this.onConfirmListener != null) {
                    this.onConfirmListener.onClick(this.perConfirm);
                }
            } else if (this.onCancelListener != null) {
                this.onCancelListener.onClick(this.perCancel);
            }
        }
        // hide runs first so the window is hidden even if dismiss throws; that exception is
        // swallowed.
        this.hide();
        try {
            this.dismiss();
        } catch (Exception ignored) {
        }
    }

}
