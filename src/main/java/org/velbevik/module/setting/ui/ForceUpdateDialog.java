/*
 * Dialog that downloads a new APK and starts its installer. The constructor fills the first panel
 * from UpdateInfo and starts a network watcher. That watcher starts the download when Wi-Fi
 * connects and may cancel it when the connection moves to mobile data; the tv_click button can
 * also start it by hand. FileManager reports through mOnProgress to the four IProgressView
 * methods. These swap to the progress panel, show the percentage, restore a retry panel on error,
 * and on completion install, dismiss and finish the host Activity. mContext must be an Activity,
 * since close and onProgressEnd cast it to finish it.
 */
package org.velbevik.module.setting.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import java.io.File;

import org.velbevik.R;
import org.velbevik.base.BaseDialog;
import org.velbevik.http.FileManager;
import org.velbevik.http.OnProgress;
import org.velbevik.module.setting.presenter.NetworkPresenter;
import org.velbevik.module.setting.ui.listener.IProgressView;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.base.utils.SDUtils;

public class ForceUpdateDialog extends BaseDialog implements IProgressView {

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

    private Context mContext;
    private ForceUpdateDialog mInstance;
    private UpdateInfo mUpdateInfo;
    private String mApkName;
    private String mFilePath;
    private int mStatus; // 0，未始下载，1下载中，2下载完毕

    /**
     * Set by the first click that shows the warning when checkNetwork returns 0, so the next click
     * downloads; onError clears it.
     */
    private boolean mContinueUpdate; // 继续更新

    /**
     * Id returned by the latest FileManager.download call. close and the Wi-Fi-to-mobile handler
     * cancel by this id, which stays 0 until a download starts.
     */
    private int mDownloadId;

    protected NetworkPresenter mNetworkPresenter;
    // The download manager reports to an OnProgress; this one hands each report on to the dialog.
    private final OnProgress mOnProgress = new OnProgress() {
        public void onProgressStart() { ForceUpdateDialog.this.onProgressStart(); }
        public void onProgress(float progress, long total) { ForceUpdateDialog.this.onProgress(progress, total); }
        // The path argument is ignored; installApk rebuilds it from mFilePath and mApkName.
        public void onProgressEnd(String path) { ForceUpdateDialog.this.onProgressEnd(); }
        public void onError() { ForceUpdateDialog.this.onError(); }
    };

    public ForceUpdateDialog(Context context, int theme, UpdateInfo updateInfo) {
        super(context, theme);

        // Without update info the dialog dismisses itself before any view is bound, leaving every
        // field null.
        if (updateInfo == null) {
            this.dismiss();
            return;
        }

        setContentView(R.layout.dialog_update_force);
        // Must follow setContentView so the bound fields find their views in the inflated layout.
        ButterKnife.bind(this);

        mContext = context;
        mInstance = this;
        mUpdateInfo = updateInfo;
        String[] temps = mUpdateInfo.getLink().split("/");
        mApkName = temps[temps.length - 1];
        mFilePath = SDUtils.getSDPath() + "/ajmd/";
        mStatus = 0;

        if (!updateInfo.getImgpath().isEmpty()) {
            mIvBg.setImageUrl(updateInfo.getImgpath(), 1080, 100, "jpg");
        } else {
            mIvBg.setBackgroundResource(R.mipmap.force_update_download);
        }

        if (!updateInfo.getIntro().isEmpty()) {
            mTvClick.setText(updateInfo.getIntro());
        }

        initNetWatch();
    }


    private void initNetWatch() {
        if (mNetworkPresenter == null) {
            // A Wi-Fi connection starts a download at once. A switch to mobile data cancels it
            // unless the wifi_switch preference, which defaults to true, has been turned off.
            mNetworkPresenter = new NetworkPresenter().setOnWifiConnectedListener(new NetworkPresenter.OnWifiConnectedListener() {
                @Override
                public void onWifiConnected(boolean isWifi) {
                    if (isWifi) {
                        mDownloadId = FileManager.getInstance().download(mOnProgress, mUpdateInfo.getLink(),
                                new File(mFilePath, mApkName).getPath(), FileManager.DT.FORCE);
                    }
                }

                @Override
                public void onWifiTo4G() {
                    boolean wifi = SP.getInstance().readBoolean("wifi_switch", true);
                    if (wifi) {
                        FileManager.getInstance().cancel(mDownloadId);
                    }
                }
            });
            mNetworkPresenter.observeConnectivity();
        }
    }

    /**
     * The null check and reset let both close and onProgressEnd call this without stopping the
     * watcher twice.
     */
    private void closeNetWatch() {
        if (mNetworkPresenter != null) {
            mNetworkPresenter.onDestroy();
            mNetworkPresenter = null;
        }
    }

    @OnClick(R.id.iv_close)
    public void close(View view) {
        this.dismiss();
        // Views are unbound right after dismiss; no later step in close touches them.
        ButterKnife.unbind(this);
        FileManager.getInstance().cancel(mDownloadId);
        ((Activity) mContext).finish();

        closeNetWatch();
    }

    @OnClick(R.id.tv_click)
    public void click(View view) {
        // On the first click while checkNetwork returns 0, only the warning image and button text
        // change. Because mContinueUpdate is now set, the next click takes the download branch.
        if (NetCheck.checkNetwork(mContext) == 0 && !mContinueUpdate) {
            mContinueUpdate = true;
            mIvBg.setBackgroundResource(R.mipmap.force_update_warning);
            mTvClick.setText("继续更新");
        } else {
            // The bar and label are reset first so a retry after onError does not show the old
            // percentage.
            mProgressBar.setProgress(0);
            mTvProgress.setText("0%");
            mDownloadId = FileManager.getInstance().download(mOnProgress, mUpdateInfo.getLink(), new File(mFilePath, mApkName).getPath(), FileManager.DT.FORCE);
        }
    }

    @Override
    public void onProgressStart() {
        mRlFirst.setVisibility(View.GONE);
        mLlDownloading.setVisibility(View.VISIBLE);
        mStatus = 1;
    }

    @Override
    public void onProgress(float progress, long totalSize) {
        // A totalSize of zero or less leaves the bar unchanged. progress is a fraction, so 0.456
        // becomes 45 after the int cast and is shown as 45%.
        if (totalSize > 0) {
            mProgressBar.setProgress((int) (progress * 100));
            mTvProgress.setText((int) (progress * 100) + "%");
        }
    }

    @Override
    public void onProgressEnd() {
        // The installer intent starts before the dialog closes and the Activity finishes; the
        // network watcher stops last.
        installApk();
        mStatus = 2;
        this.dismiss();
        ((Activity) mContext).finish();

        closeNetWatch();
    }

    @Override
    public void onError() {
        // Returns to the first panel with the failure image and retry text. Clearing
        // mContinueUpdate brings back the network warning on the next click.
        mRlFirst.setVisibility(View.VISIBLE);
        mLlDownloading.setVisibility(View.GONE);
        mIvBg.setBackgroundResource(R.mipmap.force_update_failure);
        mTvClick.setText("重新下载");
        mContinueUpdate = false;
    }

    private void installApk() {
        if (mContext != null) {
            // Same file that download wrote to, since mFilePath already ends in a slash.
            File apkFile = new File(mFilePath + "/" + mApkName);

            // If the file is missing, nothing is launched and the Activity still finishes in
            // onProgressEnd.
            if (apkFile.exists()) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
                mContext.startActivity(i);
            }
        }
    }

    /**
     * mStatus becomes 1 in onProgressStart and 2 in onProgressEnd.
     */
    public boolean isDownloading() {
        return mStatus == 1;
    }

}
