/*
 * Presents a mandatory update that the user can only complete by downloading or leave by closing
 * the host Activity. The constructor binds the views and fills the image and button text from
 * UpdateInfo. onStart makes the dialog non-cancellable and subscribes it to FileManager progress
 * for the update link, and the dismiss hook unsubscribes it. click starts a connectivity watcher
 * and a download whose id is kept in mDownloadId, so close and the watcher can cancel it. Progress
 * callbacks drive the layout, and onError resets it to a retry state.
 */
package org.velbevik.module.setting.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo;

import org.velbevik.R;
import org.velbevik.base.BaseDialog;
import org.velbevik.http.FileManager;
import org.velbevik.http.OnProgress;
import org.velbevik.module.setting.presenter.NetworkPresenter;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.NetCheck;

public class UpdateForceDialog extends BaseDialog implements OnProgress {

    @Bind(R.id.rl_first)
    RelativeLayout mRlFirst;
    @Bind(R.id.ll_downloading)
    LinearLayout mLlDownloading;
    @Bind(R.id.iv_bg)
    AImageView mIvBg;
    @Bind(R.id.tv_click)
    TextView mTvClick;
    @Bind(R.id.tv_progress)
    TextView mTvProgress;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;

    private UpdateInfo mUpdateInfo;
    private Context mContext;
    private boolean mContinueUpdate;
    private NetworkPresenter mNetworkPresenter;
    private int mDownloadId;

    public UpdateForceDialog(Context context, UpdateInfo updateInfo) {
        super(context, R.style.dialog);

        if (updateInfo == null) {
            dismiss();
            return;
        }

        setContentView(R.layout.dialog_update_force);
        ButterKnife.bind(this);
        mContext = context;
        mUpdateInfo = updateInfo;
        // An empty image path falls back to a bundled download image, and an empty intro keeps the
        // layout's default button text.
        if (!updateInfo.getImgpath().isEmpty())
            mIvBg.setImageUrl(updateInfo.getImgpath(), 1080, 100, "jpg");
        else
            mIvBg.setBackgroundResource(R.mipmap.force_update_download);
        if (!updateInfo.getIntro().isEmpty())
            mTvClick.setText(updateInfo.getIntro());

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FileManager.getInstance().removeOnProgress(UpdateForceDialog.this);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Neither back nor an outside touch can dismiss the dialog, which leaves close and a
        // finished download as the paths in this class that dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        FileManager.getInstance().addOnProgress(UpdateForceDialog.this, mUpdateInfo.getLink());
    }

    private void initNetWatch() {
        // The watcher is created once per dialog. Regaining Wi-Fi restarts the download, and a
        // switch from Wi-Fi to mobile data cancels it when the "wifi_switch" preference is true,
        // which is also the default when it is unset.
        if (mNetworkPresenter == null) {
            //SP读去是否只支持wifi
            mNetworkPresenter = new NetworkPresenter().setOnWifiConnectedListener(new NetworkPresenter.OnWifiConnectedListener() {
                @Override
                public void onWifiConnected(boolean isWifiConnected) {
                    if (isWifiConnected) mDownloadId = downloadApk();
                }

                @Override
                public void onWifiTo4G() {
                    boolean isWifiOnly = SP.getInstance().readBoolean("wifi_switch", true);
                    if (isWifiOnly) FileManager.getInstance().cancel(mDownloadId);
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

    @OnClick(R.id.iv_close)
    public void close(View view) {
        // The host context must be an Activity, because closing also finishes it, cancels the
        // tracked download and stops the watcher.
        dismiss();
        ButterKnife.unbind(this);
        FileManager.getInstance().cancel(mDownloadId);
        ((Activity) mContext).finish();
        closeNetWatch();
    }

    @OnClick(R.id.tv_click)
    public void click(View view) {
        initNetWatch();
        // A zero result from checkNetwork on the first tap swaps in a warning image and new button
        // text and sets mContinueUpdate, so the next tap downloads. A non-zero result downloads on
        // the first tap.
        if (NetCheck.checkNetwork(mContext) != 0 || mContinueUpdate) {
            mProgressBar.setProgress(0);
            mTvProgress.setText("0%");
            mDownloadId = downloadApk();
        } else {
            mContinueUpdate = true;
            mIvBg.setBackgroundResource(R.mipmap.force_update_warning);
            mTvClick.setText("继续更新");
        }
    }

    private int downloadApk() {
        return FileManager.getInstance().downloadApkAndInstall(mContext, mUpdateInfo.getLink(), FileManager.DT.FORCE);
    }

    @Override
    public void onProgressStart() {
        mRlFirst.setVisibility(View.GONE);
        mLlDownloading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(float progress, long total) {
        // Uses the same conversion as the optional dialog: progress 0.5 shows 50 on the bar and
        // "50%" in the text.
        if (total > 0) {
            mProgressBar.setProgress((int) (progress * 100));
            mTvProgress.setText((int) (progress * 100) + "%");
        }
    }

    @Override
    public void onProgressEnd(String path) {
        dismiss();
        ((Activity) mContext).finish();
        closeNetWatch();
    }

    @Override
    public void onError() {
        // A failure returns to the first layout with a failure image and retry text. Clearing
        // mContinueUpdate means that while checkNetwork still returns zero, the warning step comes
        // back before the next download.
        mRlFirst.setVisibility(View.VISIBLE);
        mLlDownloading.setVisibility(View.GONE);
        mIvBg.setBackgroundResource(R.mipmap.force_update_failure);
        mTvClick.setText("重新下载");
        mContinueUpdate = false;
    }

    /**
     * 判断是否正在下载。
     */
    public boolean isDownloading() {
        String filePath = FileManager.getInstance().getFilePathFromUrl(mUpdateInfo.getLink());
        return mUpdateInfo != null && FileManager.getInstance().isDownloadingFile(mUpdateInfo.getLink(), filePath);
    }
}
