/*
 * Shows an update prompt that downloads and installs an APK through FileManager and shows the
 * download progress in its own views. The static show requests storage or media permissions first
 * and opens the dialog whatever the answer is. While started, the dialog is registered for
 * progress of the update link, and it unregisters on dismiss. Tapping confirm starts a network
 * watcher and the download; the watcher cancels or restarts the download as the connection moves
 * between mobile data and Wi-Fi. All these paths share mDownloadId, and they treat 0 as no active
 * download. A finished download, or closing a forced update, finishes the host Activity.
 */
package com.belnoro.android.feature.mine.setting.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.common.BaseDialog;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.dialog.PermissionDialog;
import com.belnoro.android.base.dialog.PermissionManager;
import com.belnoro.android.base.download.FileManager;
import com.belnoro.android.base.download.OnProgress;
import com.belnoro.android.base.listener.SimplePermissionListener;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.base.utils.NetworkPresenter;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.setting.model.bean.UpdateInfo;
import com.belnoro.android.support.frame.permission.PermissionsUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

public class UpdateForceDialog extends BaseDialog implements OnProgress {
    private boolean isForce;
    private UpdateInfo mUpdateInfo;
    private ImageView ivClose, ivIcon;
    private TextView tvTitle, tvContent, tvConfirm, tvProgress;
    private int mDownloadId;
    /**
     * Static, so it blocks a second permission request from any caller until one of the callbacks
     * below clears it.
     */
    private static boolean isRequest;

    private Context mContext;
    private Dialog mNetDialog;

    private NetworkPresenter mNetworkPresenter;

    public static void show(Context context, UpdateInfo updateInfo, boolean isForce){
        if (isRequest) {
            return;
        }
        String [] permissions;
        // From API 33 (TIRAMISU) the media-read permissions are requested; older versions request
        // external storage write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        isRequest = true;
        PermissionsUtil.requestPermission(context, new SimplePermissionListener(){
            @Override
            public void permissionGranted(String[] permission) {
                // Whether permission is granted or denied, the flag is cleared and the dialog is
                // shown, so the result does not gate the prompt.
                isRequest = false;
                new UpdateForceDialog(context, updateInfo, isForce).show();
            }

            @Override
            public void permissionDenied(String[] permission) {
                isRequest = false;
                new UpdateForceDialog(context, updateInfo, isForce).show();
            }
        }, permissions);
    }

    public UpdateForceDialog(Context context, UpdateInfo updateInfo, boolean isForce) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_update_force);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Dialog width is the screen width minus the x_100_00 dimension; the height wraps the
            // content.
            params.width = ScreenSize.width
                    - window.getContext().getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // With no update info the dialog dismisses itself and skips binding views and listeners.
        if (null == updateInfo) {
            dismiss();
            return;
        }
        this.mContext = context;
        this.mUpdateInfo = updateInfo;
        this.isForce = isForce;
        ivClose = findViewById(R.id.iv_close);
        ivIcon = findViewById(R.id.iv_icon);
        tvProgress = findViewById(R.id.tv_progress);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvConfirm = findViewById(R.id.tv_confirm);
        ivClose.setOnClickListener((view) -> onClose());
        tvTitle.setText(updateInfo.getTitle());
        tvContent.setText(updateInfo.getIntro());
        tvConfirm.setOnClickListener((view) -> onConfirm());
        // Unregistering on dismiss stops FileManager from calling back into a closed dialog.
        setOnDismissListener((d) -> {
            FileManager.getInstance().removeOnProgress(this);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back presses and outside touches cannot close it; only the close button or a finished
        // download does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Registers for progress of this link on each start, which pairs with the removal in the
        // dismiss listener.
        FileManager.getInstance().addOnProgress(this, mUpdateInfo.getLink());
    }

    private void initNetWatch() {
        // Because of the null check, repeated confirm taps, such as a retry after an error, reuse
        // one watcher.
        if (mNetworkPresenter == null) {
            mNetworkPresenter = new NetworkPresenter()
                    .setOnMobileToWifiListener((Connectivity c) -> {
                        // Restarts only when no download is active, for example after the
                        // mobile-data handler below cancelled one and reset the id.
                        if (mDownloadId == 0) {
                            downloadApk();
                        }
                    })
                    .setOnWifiToMobileListener((Connectivity c) -> {
                        // When the "wifi_switch" preference is true or unset, moving to mobile
                        // data cancels the download and clears the id, so a return to Wi-Fi
                        // restarts it.
                        if (SPUtil.readBoolean("wifi_switch", true)) {
                            FileManager.getInstance().cancel(mDownloadId);
                            mDownloadId = 0;
                        }
                    });
            mNetworkPresenter.observeConnectivity();
        }
    }
    private void closeNetWatch() {
        if (mNetworkPresenter != null) {
            mNetworkPresenter.onDestroy();
            mNetworkPresenter = null;
        }
    }

    private void onClose() {
        dismiss();
        closeNetWatch();
        // Closing a non-forced prompt only dismisses it; a forced one also cancels the download
        // and finishes the host Activity, which requires mContext to be an Activity.
        if (mUpdateInfo != null && isForce) {
            FileManager.getInstance().cancel(mDownloadId);
            ((Activity)mContext).finish();
            mDownloadId = 0;
        }
    }

    private void onConfirm() {
        initNetWatch();
        downloadApk();
    }
    private void downloadApk() {
        PermissionManager.getInstance().setContext(mContext);
        // The download starts inside this callback for both outcomes of the notification
        // permission check.
        PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJNotificationPermission,
                (PermissionDialog.AJPermissionType type, boolean isGranted) ->
        {
            // When NetCheck.isNetNormal returns true, the download waits until the user confirms
            // the data-usage warning; otherwise it starts at once.
            if (NetCheck.isNetNormal(mContext)) {
                warningNetwork((v) -> {
                    mDownloadId = FileManager.getInstance().downloadApkAndInstall(mContext, mUpdateInfo.getLink(), FileManager.DT.FORCE);
                });
            } else {
                mDownloadId = FileManager.getInstance().downloadApkAndInstall(mContext, mUpdateInfo.getLink(), FileManager.DT.FORCE);
            }
        });
    }

    /**
     * 提示允许使用移动网络对话框
     */
    private void warningNetwork(View.OnClickListener listener) {
        // A warning that is already visible is not built again, so repeated taps don't stack
        // dialogs.
        if (mNetDialog != null && mNetDialog.isShowing()) {
            return;
        }
        mNetDialog = DialogBuilder.create(mContext)
                .setMessageText("当前无WIFI，是否允许使用流量")
                .setConfirmText("允许")
                .setOnConfirmListener((v) -> {
                            // Cancel has no listener here, so declining only closes the warning
                            // and no download starts.
                            if (listener != null) {
                                listener.onClick(v);
                            }
                        }
                )
                .setCancelText("取消")
                .buildNormal();
        mNetDialog.show();
    }
    private void doOnProgressStart() {
        // Swaps the icon for a percentage label and dims the confirm button while downloading; the
        // button's click listener stays active.
        ivIcon.setVisibility(View.INVISIBLE);
        tvProgress.setVisibility(View.VISIBLE);
        tvProgress.setText("0%");
        tvConfirm.setText("下载安装中...");
        tvConfirm.setAlpha(0.5f);
    }
    @Override
    public void onProgressStart(String s, String s1) {
        doOnProgressStart();
    }

    @Override
    public void onProgress(String s, String s1, float v, long l) {
        // Updates only when the long argument is positive; the float is scaled as a fraction and
        // truncated, so 0.374 shows "37%".
        if (l > 0) {
            // When an earlier error has hidden the label, the next progress event brings back the
            // downloading state.
            if (tvProgress.getVisibility() == View.INVISIBLE) {
                doOnProgressStart();
            }
            int pro = (int) (v * 100f);
            tvProgress.setText(pro + "%");
        }
    }

    @Override
    public void onProgressEnd(String s, String s1) {
        // On completion the dialog and the host Activity close and the network watcher stops.
        dismiss();
        ((Activity)mContext).finish();
        closeNetWatch();
    }

    @Override
    public void onError(String s, String s1, Throwable throwable) {
        // Restores the idle look with a retry label; tapping confirm again runs onConfirm and
        // restarts the download.
        ivIcon.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.INVISIBLE);
        tvConfirm.setText("重新下载");
        tvConfirm.setAlpha(1f);
    }
}
