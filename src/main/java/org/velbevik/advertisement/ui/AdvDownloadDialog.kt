/*
 * Runs an in-dialog APK download for an UpdateInfo. The companion show asks for storage or media
 * permissions first, and the confirm button starts, pauses or resumes a FileManager download.
 * FileManager reports progress back through OnProgress callbacks that redraw the button and
 * progress bar. mDownloadId holds the id of the current download, with 0 meaning none, and is
 * shared by the button handler and a network watcher that cancels on Wi-Fi loss and restarts on
 * Wi-Fi return. The listener is registered in onStart and removed on dismiss.
 */
package org.velbevik.advertisement.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.belnoro.android.base.common.BaseDialog
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.dialog.PermissionDialog
import com.belnoro.android.base.dialog.PermissionManager
import com.belnoro.android.base.download.FileManager
import com.belnoro.android.base.download.OnProgress
import com.belnoro.android.base.listener.SimplePermissionListener
import com.belnoro.android.base.utils.FileUtils
import com.belnoro.android.base.utils.NetCheck
import com.belnoro.android.base.utils.NetworkPresenter
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.feature.mine.setting.model.bean.UpdateInfo
import com.belnoro.android.support.frame.permission.PermissionsUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.github.pwittchen.reactivenetwork.library.Connectivity
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import java.util.Locale

class AdvDownloadDialog(context: Context, updateInfo: UpdateInfo?) : BaseDialog(context, R.style.dialog),
    OnProgress {
    private val mUpdateInfo: UpdateInfo?
    private val ivClose: ImageView
    private val tvTitle: TextView
    private val tvContent: TextView
    private val tvConfirm: TextView
    private val progressBar: ProgressBar
    /**
     * Id returned by downloadApkAndInstall; 0 means no download has started or the last one was
     * cancelled.
     */
    private var mDownloadId = 0
    private val mContext: Context

    init {
        setContentView(R.layout.adv_download)
        val window = window
        if (window != null) {
            val attributes = window.attributes
            // The dialog width is the screen width minus the x_80_00 dimension, and the height
            // wraps its content.
            attributes.width =
                ScreenSize.width - window.context.resources.getDimensionPixelOffset(R.dimen.x_80_00)
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
        }
        if (updateInfo == null) {
            dismiss()
        }
        mContext = context
        mUpdateInfo = updateInfo
        ivClose = findViewById(R.id.iv_close)
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        tvConfirm = findViewById(R.id.tv_confirm)
        progressBar = findViewById(R.id.progress_bar)
        ivClose.setOnClickListener { v ->
            onClose()
            ClickTracker.trackViewOnClick(v)
        }
        tvTitle.paint.isFakeBoldText = true
        tvTitle.text = updateInfo?.title
        tvContent.text = updateInfo?.intro
        tvConfirm.setOnClickListener { v ->
            onConfirm()
            ClickTracker.trackViewOnClick(v)
        }
        // Unregisters the progress listener added in onStart, so a dismissed dialog stops
        // receiving callbacks.
        setOnDismissListener { dialog -> FileManager.getInstance().removeOnProgress(this@AdvDownloadDialog) }
    }

    private var mNetworkPresenter: NetworkPresenter? = null
    private fun initNetWatch() {
        // Only the first confirm tap builds the presenter and starts observing; later taps reuse
        // it.
        if (mNetworkPresenter == null) {
            mNetworkPresenter = NetworkPresenter().setOnMobileToWifiListener(object : NetworkPresenter.OnMobileToWifiListener {
                override fun onMobileToWifi(connectivity: Connectivity) {
                if (mDownloadId == 0) {
                    downloadApk()
                }
                }
            }).setOnWifiToMobileListener(object : NetworkPresenter.OnWifiToMobileListener {
                override fun onWifiToMobile(connectivity: Connectivity) {
                // Cancelling on a switch to mobile data happens only while the wifi_switch
                // preference is true, which is its default when unset; clearing the id lets the
                // mobile-to-Wi-Fi listener start over.
                if (SPUtil.readBoolean("wifi_switch", true)) {
                    FileManager.getInstance().cancel(mDownloadId)
                    mDownloadId = 0
                }
                }
            })
            mNetworkPresenter?.observeConnectivity()
        }
    }

    private fun closeNetWatch() {
        mNetworkPresenter?.onDestroy()
    }

    private fun onClose() {
        dismiss()
        closeNetWatch()
    }

    private fun onConfirm() {
        initNetWatch()
        // With no download id a new download starts; otherwise the tap toggles, pausing a file
        // still downloading to its default Downloads path and resuming anything else.
        if (mDownloadId == 0) {
            downloadApk()
        } else {
            val path =
                FileUtils.getDefaultFile(mContext, Environment.DIRECTORY_DOWNLOADS, mUpdateInfo?.link).absolutePath
            if (FileManager.getInstance().isDownloadingFile(mUpdateInfo?.link, path)) {
                FileManager.getInstance().pauseDownload(mUpdateInfo?.link)
            } else {
                FileManager.getInstance().resumeDownload(mUpdateInfo?.link)
            }
        }
    }

    private fun downloadApk() {

        PermissionManager.getInstance().setContext(mContext)
        // The callback body ignores type and wasGranted, so whenever it runs the download
        // proceeds.
        PermissionManager.getInstance().hasOperationPermisson(
            PermissionDialog.AJPermissionType.AJNotificationPermission
        ) { type, wasGranted  ->
            if (NetCheck.isNetNormal(mContext)) {
                // When NetCheck.isNetNormal returns true, the download waits for the user to allow
                // it in the data warning dialog; otherwise it starts at once.
                warningNetwork { v ->
                    mDownloadId = FileManager.getInstance().downloadApkAndInstall(
                        mContext, mUpdateInfo?.link, FileManager.DT.APK
                    )
                }
            } else {
                mDownloadId = FileManager.getInstance().downloadApkAndInstall(
                    mContext, mUpdateInfo?.link, FileManager.DT.APK
                )
            }
        }
    }


    // region start 网络监听
    private var mNetDialog: Dialog? = null // 网络变化二次确认框

    /**
     * 无WIFI，提示消耗流量
     */
    private fun warningNetwork(onConfirmListener: View.OnClickListener?) {
        // Returns early while a warning is already showing, so repeated taps do not stack dialogs.
        if (mNetDialog != null && mNetDialog!!.isShowing) {
            return
        }
        mNetDialog = DialogBuilder.create(mContext)
            .setMessageText("当前无WIFI，是否允许使用流量")
            .setConfirmText("允许")
            .setOnConfirmListener { v ->
                onConfirmListener?.onClick(v)
                ClickTracker.trackViewOnClick(v)
            }
            .setCancelText("取消")
            .buildNormal()
        mNetDialog?.show()
    }
    // endregion end 网络监听

    private fun doOnProgressStart() {
        tvConfirm.text = "下载安装中..."
        ViewCompat.setBackground(tvConfirm, null)
        progressBar.visibility = View.VISIBLE
    }

    override fun onProgressStart(url: String, path: String) {
        doOnProgressStart()
    }

    override fun onProgress(url: String, path: String, progress: Float, total: Long) {
        // Progress arrives as a fraction; for example 0.4567 shows as 45.67% and sets the bar to
        // 45.
        tvConfirm.text = StringBuffer(String.format(Locale.CHINA, "%.2f", progress * 100)).append("%").toString()
        progressBar.progress = (progress * 100).toInt()
        progressBar.visibility = View.VISIBLE
        ViewCompat.setBackground(tvConfirm, null)
    }

    override fun onProgressEnd(url: String, path: String) {
        // On completion the dialog closes, the host context is finished as an Activity, and the
        // network watch stops.
        dismiss()
        (mContext as Activity).finish()
        closeNetWatch()
    }

    override fun onError(url: String, path: String, error: Throwable) {
        tvConfirm.text = "重新下载"
        // Restores the button background that was cleared during progress, so the label reads as a
        // retry button.
        tvConfirm.setBackgroundResource(R.drawable.bg_adv_download)
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps cannot dismiss the dialog, which leaves the close icon and
        // download completion to dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Listens only for progress on this update's link, which serves as the key.
        FileManager.getInstance().addOnProgress(this, mUpdateInfo!!.link)
    }

    companion object {
        // 权限校验
        fun show(context: Context, updateInfo: UpdateInfo?) {
            // API 33 and up ask for media read permissions; older versions ask for external
            // storage write.
            val permissions =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
                else
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            PermissionsUtil.requestPermission(context, object : SimplePermissionListener() {
                override fun permissionGranted(permission: Array<String>) {
                    // The dialog is created only after permissions are granted and only with
                    // non-null update info.
                    if (updateInfo != null) {
                        AdvDownloadDialog(context, updateInfo).show()
                    }
                }
            }, *permissions)
        }
    }
}
