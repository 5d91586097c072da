/*
 * Captures one side of an ID card through a camera view, lets the user retake or confirm the shot,
 * then saves it, broadcasts the file, uploads it and reports the outcome through the config's
 * result receiver. After a capture, the controls switch into a review state: the capture button is
 * hidden, cancel reads as retake and confirm is shown. The capture button's visibility is the only
 * record of that state, and onResume, onCancel and onTakePhoto all read or set it. captureBitmap
 * holds the pending photo between capture and confirm or retake.
 */
package com.belnoro.android.base.camera

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.R
import com.belnoro.android.base.album.AlbumConfig
import com.belnoro.android.base.camera.view.CameraView2
import com.belnoro.android.base.camera.view.CaptureButton2
import com.belnoro.android.base.camera.view.CoverDrawable
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.LoadingDialog
import com.belnoro.android.base.oss.OSSManager
import com.belnoro.android.base.oss.OssModel
import com.belnoro.android.base.oss.SceneType
import com.belnoro.android.base.utils.FileUtils
import com.belnoro.android.base.utils.PhotoUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.quick.qt.analytics.autotrack.ClickTracker
import java.io.File

class TakeIdCardFragment : BaseFragment2() {

    companion object {

        /**
         * The config is stored under the "config" key, which init reads back.
         */
        @JvmStatic
        fun newInstance(config: AlbumConfig): TakeIdCardFragment {
            val fragment = TakeIdCardFragment()
            val bundle = Bundle()
            bundle.putParcelable("config", config)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val cameraView: CameraView2 by lazy { mView.findViewById(R.id.camera_view) }
    private val maskView: View by lazy { mView.findViewById(R.id.mask) }
    private val ivIdCard: ImageView by lazy { mView.findViewById(R.id.iv_id_card) }
    private val tvTitle: TextView by lazy { mView.findViewById(R.id.tv_title) }
    private val tvTip: TextView by lazy { mView.findViewById(R.id.tv_tip) }
    private val tvCancel: TextView by lazy { mView.findViewById(R.id.tv_cancel) }
    private val captureButton: CaptureButton2 by lazy { mView.findViewById(R.id.capture_button) }
    private val tvConfirm: TextView by lazy { mView.findViewById(R.id.tv_confirm) }

    /**
     * When null or not marked as the front side, the back-side title and image are shown, and no
     * result can be sent.
     */
    private var config: AlbumConfig? = null
    /**
     * Recycled and cleared whenever the screen goes back to preview, so it is non-null only while
     * in review state.
     */
    private var captureBitmap: Bitmap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_take_id_card, container, false)
        init()
        return mView
    }

    private fun init() {
        config = arguments?.getParcelable("config")

        cameraView.showOrigin = true
        cameraView.saveVideoPath = FileUtils.getDefaultDir(Environment.DIRECTORY_DCIM).absolutePath
        if (config?.isIdCardFront == true) {
            tvTitle.text = "拍摄身份证人像面"
            tvTip.text = "将证件置于虚线框内，确保文字清晰"
            ivIdCard.setImageResource(R.mipmap.bg_id_card_front)
        } else {
            tvTitle.text = "拍摄身份证国徽面"
            tvTip.text = "将证件置于虚线框内，确保文字清晰"
            ivIdCard.setImageResource(R.mipmap.bg_id_card_back)
        }

        val titleLp = tvTitle.layoutParams as RelativeLayout.LayoutParams
        // Moves the view past its parent's right edge by half its width, less a fixed offset: a
        // width of 400 with an offset of 30 gives a margin of -170.
        titleLp.rightMargin = -titleLp.width / 2 + resources.getDimensionPixelOffset(R.dimen.x_30_00)
        val tipLp = tvTip.layoutParams as RelativeLayout.LayoutParams
        tipLp.rightMargin = -tipLp.width / 2 + resources.getDimensionPixelOffset(R.dimen.x_59_00)

        captureButton.setOnClickListener {
            cameraView.takePicture { bitmap, _, _ -> onTakePhoto(bitmap) }
            ClickTracker.trackViewOnClick(it)
        }
        tvCancel.setOnClickListener {
            onCancel()
            ClickTracker.trackViewOnClick(it)
        }
        tvConfirm.setOnClickListener {
            onConfirm()
            ClickTracker.trackViewOnClick(it)
        }

        // Posted so that ivIdCard has been laid out and its width and height are no longer zero
        // when the cutout is measured.
        mView.post {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                val radius = resources.getDimension(R.dimen.x_12_00)
                // The card image's height sets the horizontal span of the cutout and its width
                // sets the vertical span: with a screen width of 1080 and an image height of 600,
                // left is 240 and right is 840.
                val left = (ScreenSize.width - ivIdCard.height) / 2
                val right = left + ivIdCard.height
                val top = (ScreenSize.height - ivIdCard.width) / 2
                val bottom = top + ivIdCard.width
                // Translucent black cover with the centred rectangle and the same radius for both
                // corner values.
                maskView.background = CoverDrawable(ColorDrawable(0x48000000), left, top, right, bottom, radius, radius)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        cameraView.onResume()
        // If the fragment was left while reviewing a photo, that photo is dropped and the capture
        // controls come back.
        if (captureButton.visibility == View.GONE) {
            captureButton.visibility = View.VISIBLE
            tvCancel.text = "取消"
            tvConfirm.visibility = View.GONE
            captureBitmap?.recycle()
            captureBitmap = null
        }
    }

    override fun onPause() {
        super.onPause()
        cameraView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraView.onDestroy()
        // Hides a loading dialog that may still be open from an upload in progress.
        LoadingDialog.hide()
    }

    private fun onTakePhoto(bitmap: Bitmap?) {
        // Stored even when null, so a failed capture leaves nothing to confirm.
        captureBitmap = bitmap
        if (bitmap != null) {
            captureButton.visibility = View.GONE
            tvCancel.text = "重拍"
            tvConfirm.visibility = View.VISIBLE
        } else {
            ToastUtil.showToast(mContext, "拍照失败")
        }
    }

    private fun onCancel() {
        // A hidden capture button means a photo is being reviewed, so cancel acts as retake.
        // Otherwise it leaves the screen.
        if (captureButton.visibility == View.GONE) {
            captureButton.visibility = View.VISIBLE
            tvCancel.text = "取消"
            tvConfirm.visibility = View.GONE
            // The preview is restarted before the photo is discarded, so the camera can take the
            // next shot.
            cameraView.startPreview()
            captureBitmap?.recycle()
            captureBitmap = null
        } else {
            popFragment()
        }
    }

    private fun onConfirm() {
        // Does nothing until a photo has been taken.
        captureBitmap?.let {
            LoadingDialog.show(mContext)
            val path = CameraFragment.saveBitmap(it)
            PhotoUtil.sendBoardCast(mContext, File(path))
            uploadImage(path)
        }
    }

    private fun uploadImage(path: String) {
        val ossModel = OssModel().apply {
            this.file = File(path)
            this.bucketName = "application-material"
            this.scene = SceneType.S4
            this.subDirName = "IDCard"
        }
        // On success, code 3 is sent with the uploaded URL and the screen closes. On failure, code
        // 4 is sent with an empty bundle and the photo is kept, so confirming again saves and
        // uploads it anew.
        OSSManager.getInstance().asyncPutObject(ossModel) { model, success ->
            LoadingDialog.hide()
            if (success) {
                ToastUtil.showToast(mContext, "上传成功！")
                val bundle = Bundle().apply {
                    putString("url", model!!.objectUrl)
                }
                config?.resultReceiver?.send(3, bundle)
                popFragment()
            } else {
                ToastUtil.showToast(mContext, "上传失败~")
                config?.resultReceiver?.send(4, Bundle())
            }
        }
    }
}
