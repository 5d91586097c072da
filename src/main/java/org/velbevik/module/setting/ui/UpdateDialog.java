/*
 * Shows an optional app-update prompt, then the download progress for the APK named by an
 * UpdateInfo2. The constructor binds the views and registers a dismiss hook. onStart subscribes
 * the dialog to FileManager progress callbacks for the download URL, and the dismiss hook
 * unsubscribes it, so each subscription lasts for one showing. FileManager then drives
 * onProgressStart, onProgress and onProgressEnd, which swap the prompt for the progress layout,
 * move the bar, and close the dialog when the file is done.
 */
package org.velbevik.module.setting.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo2;

import org.velbevik.R;
import org.velbevik.base.BaseDialog;
import org.velbevik.dialogs.NetworkTipDialog;
import org.velbevik.http.FileManager;
import org.velbevik.http.OnProgress;
import org.velbevik.utils.NetCheck;

public class UpdateDialog extends BaseDialog implements OnProgress {
    @Bind(R.id.rl_first)
    RelativeLayout mRlFirst;
    @Bind(R.id.ll_downloading)
    LinearLayout mLlDownloading;
    @Bind(R.id.iv_bg)
    AImageView mIvBg;
    @Bind(R.id.tv_progress)
    TextView mTvProgress;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;

    private UpdateInfo2 mUpdateInfo;
    private Context mContext;
    private NetworkTipDialog mNetDialog;

    public UpdateDialog(Context context, UpdateInfo2 updateInfo) {
        super(context, R.style.dialog);

        // A null update info leaves the views unbound and no layout set, so the dialog is
        // never shown.
        if (updateInfo == null) {
            dismiss();
            return;
        }

        setContentView(R.layout.dialog_update);
        ButterKnife.bind(this);
        mContext = context;
        mUpdateInfo = updateInfo;
        mIvBg.setImageUrl(updateInfo.getUpdateImgPath(), 1080, 100, "");
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FileManager.getInstance().removeOnProgress(UpdateDialog.this);
            }
        });
    }

    @Override
    public void show() {
        // Guards the null-info case from the constructor, where no layout was set and the fields
        // are empty.
        if (mUpdateInfo == null) return;
        super.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        setCanceledOnTouchOutside(true);
        FileManager.getInstance().addOnProgress(UpdateDialog.this, mUpdateInfo.getDownloadUrl());
        // If a download for the same URL is already running, for example when the dialog is
        // reopened mid-download, the progress layout is shown at once instead of the prompt.
        if (isDownloading())
            onProgressStart();
        else
            changeLayoutParams(false);
    }

    /**
     * Progress mode shrinks the window to its content and dims the screen behind it at 0.5, while
     * prompt mode fills the screen with no dim.
     */
    private void changeLayoutParams(boolean isDownloading) {
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (isDownloading) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.dimAmount = 0.5f;
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.dimAmount = 0f;
            }
            getWindow().setAttributes(lp);
        }
    }

    @OnClick(R.id.view_close)
    public void close(View view) {
        // Unbinding clears the view fields, and dismiss then triggers the hook that detaches this
        // dialog from FileManager.
        ButterKnife.unbind(this);
        dismiss();
    }

    @OnClick(R.id.view_click)
    public void click(View view) {
        // When NetCheck.isNetNormal returns true, the download waits for the user to choose
        // continue in a NetworkTipDialog; when it returns false, the download starts straight
        // away.
        boolean isNetNormal = NetCheck.isNetNormal(mContext);
        if (isNetNormal) {
            warningNetwork(new NetworkTipDialog.onClickListener() {
                @Override
                public void onClick(boolean isContinue) {
                    if (isContinue) downloadApk();
                }
            });
        } else {
            downloadApk();
        }
    }

    private void warningNetwork(NetworkTipDialog.onClickListener listener) {
        // No second tip dialog is created while one is still showing, so repeated taps open a
        // single prompt.
        if (listener != null && (mNetDialog == null || !mNetDialog.isShowing())) {
            mNetDialog = new NetworkTipDialog(mContext, listener);
            mNetDialog.setCanceledOnTouchOutside(false);
            mNetDialog.setCancelable(false);
            mNetDialog.setType(2);
            mNetDialog.show();
        }
    }

    private void downloadApk() {
        // Resetting the bar and text to 0 keeps values from an earlier attempt off screen until
        // FileManager reports new progress.
        mProgressBar.setProgress(0);
        mTvProgress.setText("0%");
        FileManager.getInstance().downloadApkAndInstall(mContext, mUpdateInfo.getDownloadUrl(), FileManager.DT.APK);
    }

    @Override
    public void onProgressStart() {
        mRlFirst.setVisibility(View.GONE);
        mLlDownloading.setVisibility(View.VISIBLE);
        changeLayoutParams(true);
    }

    @Override
    public void onProgress(float progress, long total) {
        // progress is a fraction, so 0.456 becomes (int) 45.6 = 45 on the bar and "45%" in the
        // text; updates with a total of zero or less are dropped.
        if (total > 0) {
            mProgressBar.setProgress((int) (progress * 100));
            mTvProgress.setText((int) (progress * 100) + "%");
        }
    }

    @Override
    public void onProgressEnd(String path) {
        // Finishing the download closes the dialog the same way the close button does.
        ButterKnife.unbind(this);
        dismiss();
    }

    @Override
    public void onError() {

    }

    /**
     * 判断是否正在下载。
     */
    public boolean isDownloading() {
        String filePath = FileManager.getInstance().getFilePathFromUrl(mUpdateInfo.getDownloadUrl());
        return mUpdateInfo != null && FileManager.getInstance().isDownloadingFile(mUpdateInfo.getDownloadUrl(), filePath);
    }
}
