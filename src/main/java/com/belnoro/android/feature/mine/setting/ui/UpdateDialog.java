/*
 * Shows an UpdateInfo's title and intro in a modal dialog with one of two button sets: the force
 * layout with a single confirm, or the common layout with sure and cancel. Confirming opens the
 * store page and falls back to the info's link if that fails; closing dismisses and, in force
 * mode, also finishes the hosting activity. Back and outside taps are disabled each time the
 * dialog starts.
 */
package com.belnoro.android.feature.mine.setting.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.common.BaseDialog;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.setting.model.bean.UpdateInfo;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class UpdateDialog extends BaseDialog {

    private Context mContext;
    private ImageView ivClose;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvConfirm;
    private TextView tvHint;
    private TextView tvSure;
    private TextView tvCancel;
    private LinearLayout llForce;
    private LinearLayout llCommon;
    private UpdateInfo mUpdateInfo;

    /**
     * Chooses which button layout is shown and whether closing also ends the activity.
     */
    private boolean isForce;// 是否是强制升级

    public static void show(Context context, UpdateInfo updateInfo, boolean isForce) {
        UpdateDialog dialog = new UpdateDialog(context, updateInfo, isForce);

        dialog.show();
    }

    public UpdateDialog(Context context, UpdateInfo updateInfo, boolean isForce) {
        super(context, R.style.dialog);

        setContentView(R.layout.dialog_update_force);

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            // Width is screen width minus the x_100_00 dimension; height wraps the content.
            int width = ScreenSize.width - dialogWindow.getContext().getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            attributes.width = width;
            attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(attributes);
        }

        // With no update info the dialog dismisses itself before any view or listener is bound.
        if (updateInfo == null) {
            dismiss();
            return;
        }

        this.mContext = context;
        this.mUpdateInfo = updateInfo;
        this.isForce = isForce;

        ivClose = findViewById(R.id.iv_close);
        ivIcon = findViewById(R.id.iv_icon);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvHint = findViewById(R.id.tv_hint);
        tvSure = findViewById(R.id.tv_sure);
        tvCancel = findViewById(R.id.tv_cancel);
        llForce = findViewById(R.id.ll_force);
        llCommon = findViewById(R.id.ll_common);

        // Exactly one of the two button rows is visible, picked by isForce.
        llForce.setVisibility(isForce ? View.VISIBLE : View.GONE);
        llCommon.setVisibility(isForce ? View.GONE : View.VISIBLE);

        ivClose.setOnClickListener(v -> {
            onClose();
            ClickTracker.trackViewOnClick(v);
        });

        tvTitle.setText(updateInfo.getTitle());
        tvContent.setText(updateInfo.getIntro());

        tvConfirm.setOnClickListener(v -> {
            onConfirm();
            ClickTracker.trackViewOnClick(v);
        });
        tvSure.setOnClickListener(v -> {
            onConfirm();
            ClickTracker.trackViewOnClick(v);
        });
        tvCancel.setOnClickListener(v -> {
            onClose();
            ClickTracker.trackViewOnClick(v);
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start so neither back nor an outside tap can cancel the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * In force mode the context must be an Activity, since closing finishes it to leave the app's
     * screen.
     */
    private void onClose() {
        dismiss();
        if (mUpdateInfo != null && isForce) {
            ((Activity)mContext).finish();
        }
    }

    /**
     * Dismisses first, then tries the store page; an exception from either leads to the info's
     * link instead.
     */
    private void onConfirm() {
        try {
            dismiss();
            Uri uri = Uri.parse("market://details?id=org.velbevik");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            startHomePage(mUpdateInfo.getLink());
        }
    }

    /**
     * Same fallback as the settings screen: parse the link, start a VIEW intent, swallow any
     * failure.
     */
    private void startHomePage(String link) {
        try {
            Uri castToUri = Uri.parse(StringUtils.getStringData(link));
            Intent intent = new Intent(Intent.ACTION_VIEW, castToUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

}
