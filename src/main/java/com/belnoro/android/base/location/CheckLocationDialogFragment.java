/*
 * Shows a dialog saying location services are off. Its cancel button is plain, and its confirm
 * button opens the system Settings screen. The four strings travel through the fragment arguments,
 * are read back in onCreate and are then handed to DialogBuilder in onCreateDialog. show(Context,
 * int) limits how often the dialog appears, using a timestamp kept in SPUtil.
 */
package com.belnoro.android.base.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.belnoro.android.base.R;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class CheckLocationDialogFragment extends BaseDialogFragment {
    /**
     * Preference key for the time in milliseconds when show(Context, int) last displayed the
     * dialog.
     */
    public static final String HISTORY_TIME = "history_time";
    private String title, message, text1, text2;

    public static CheckLocationDialogFragment newInstance() {
        return newInstance("定位服务未开启", "请在系统设置打开定位服务开关，并允许示例电台使用定位服务\n\n我们需要获取您的定位信息来匹配当地广播电台内容", "知道了", "设置");
    }

    /**
     * The strings go into the arguments Bundle under four keys, and onCreate reads them back by
     * the same keys.
     */
    public static CheckLocationDialogFragment newInstance(String title, String message, String text1, String text2) {
        CheckLocationDialogFragment fragment = new CheckLocationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("text1", text1);
        bundle.putString("text2", text2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        if (getArguments() != null) {
            title = getArguments().getString("title");
            message = getArguments().getString("message");
            text1 = getArguments().getString("text1");
            text2 = getArguments().getString("text2");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Width is the screen width minus a dimension-resource margin, and height wraps the
            // content; getDialog() already returns the dialog built in onCreateDialog at this
            // point.
            dialog.getWindow().setLayout(ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_100_00), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        Dialog mDialog = DialogBuilder.create(mContext)
            .setTitleText(title)
            .setMessageText(message)
            .setMessageGravity(Gravity.CENTER_VERTICAL)
            .setCancelText(text1)
            .setConfirmText(text2)
            .setOnConfirmListener(v -> {
                // Opens the general settings screen, not a location-specific page, then reports
                // the click to the tracker.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                ClickTracker.trackViewOnClick(v);
            })
            .buildNormal();
        mDialog.show();
        return mDialog;
    }

    public void show(Context manager, int interval) {
        // Shows the dialog only when more than interval milliseconds have passed since the stored
        // time. For example, with interval 604800000 and a stored time one day ago, 86400000 is
        // smaller, so nothing happens.
        if (System.currentTimeMillis() - SPUtil.<Long> readLong(HISTORY_TIME) > interval) {
            showAllowingStateLoss(manager);
            // The timestamp is written only after a display, so skipped calls do not delay the
            // next allowed one.
            SPUtil.write(HISTORY_TIME, System.currentTimeMillis());
        }
    }
}
