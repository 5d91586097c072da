/*
 * A camera screen that inflates its layout and coordinates a capture-button layout, a preview and
 * record view, flash and switch buttons, and a MediaPlayer for reviewing a recorded clip. The
 * capture layout reports taps, recording starts, short recordings and recording ends through
 * CaptureListener; these callbacks hide the top controls, drive cameraView2 and store the
 * resulting bitmap or video URL. Cancel and confirm then come through TypeListener, which either
 * resets to live preview or hands the result to the registered listener. The host must forward
 * onResume, onPause and onDestroy. During playback a handler ticks once per second to move a
 * progress bar whose maximum is the recorded length.
 */
package com.belnoro.android.base.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.belnoro.android.base.R
import com.velbevik.camera.listener.AjCameraListener as CameraListener
import com.belnoro.android.base.camera.listener.CaptureListener
import com.velbevik.camera.listener.TypeListener
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.utils.FileUtils
import com.belnoro.android.base.video.utils.NetworkUtils
import com.belnoro.android.support.frame.utils.L
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.quick.qt.analytics.autotrack.ClickTracker
import java.lang.ref.WeakReference

/**
 * Implements both listener interfaces so the capture layout can call back into this view; initView
 * registers it for both.
 */
class CameraView @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr), CaptureListener, TypeListener {

    companion object {

        /**
         * Message code for the playback progress tick, and the only code MyHandler acts on.
         */
        private const val TIME_CODE = 0x01

        /**
         * None of the quality values is read inside this class; for example HIGH evaluates to
         * 2,000,000 and SORRY to 80,000.
         */
        const val MEDIA_QUALITY_HIGH = 20 * 100000//超清
        const val MEDIA_QUALITY_MIDDLE = 16 * 100000//高清
        const val MEDIA_QUALITY_LOW = 12 * 100000//标清
        const val MEDIA_QUALITY_POOR = 8 * 100000//流畅
        const val MEDIA_QUALITY_FUNNY = 4 * 100000//搞笑
        const val MEDIA_QUALITY_DESPAIR = 2 * 100000//绝望
        const val MEDIA_QUALITY_SORRY = 8 * 10000//对不起，我只是来凑数的

        /**
         * 只能拍照
         */
        const val BUTTON_STATE_ONLY_CAPTURE = 0x101
        /**
         * 只能拍视频
         */
        const val BUTTON_STATE_ONLY_RECORDER = 0x102
        /**
         * 两者都可以
         */
        const val BUTTON_STATE_BOTH = 0x103
        /**
         * 都不可以，一片荒芜
         */
        const val BUTTON_STATE_NEITHER = 0x104

        /**
         * These select a branch in resetState and confirmState; TYPE_SHORT matches no branch
         * there, so only the shared reset steps run.
         */
        const val TYPE_PICTURE = 0x01
        const val TYPE_VIDEO = 0x02
        const val TYPE_SHORT = 0x03
        const val TYPE_DEFAULT = 0x04

        //闪关灯状态
        private const val TYPE_FLASH_OFF = 0x23
        /**
         * Only compared in setFlashRes; any other value is treated like off.
         */
        private const val TYPE_FLASH_ON = 0x22

    }

    /**
     * Lazy lookups resolve on first access, so nothing may touch them before initView inflates the
     * layout, or the lookup fails.
     */
    private val cameraView2: CameraView2 by lazy { findViewById(R.id.camera_view2) }
    private val rlBar: RelativeLayout by lazy { findViewById(R.id.rl_bar) }
    private val mIvPlay: ImageView by lazy { findViewById(R.id.iv_play) }
    private val mIvClose: ImageView by lazy { findViewById(R.id.image_close) }
    private val mIvSwitchCamera: ImageView by lazy { findViewById(R.id.image_switch) }
    private val mIvFlashLamp: ImageView by lazy { findViewById(R.id.image_flash) }
    private val mCaptureLayout: CaptureLayout by lazy { findViewById(R.id.capture_layout) }
    private val progressBar: ProgressBar by lazy { findViewById(R.id.bottom_progressbar) }

    //闪光灯状态
    private var mFlashType = TYPE_FLASH_OFF
    /**
     * True after a photo and false after a recording start; cancel and confirm use it to decide
     * which result to reset or deliver.
     */
    private var isCapture = false
    private var isFront = false
    /**
     * Every reset restores the switch button's visibility from this flag.
     */
    private var hasDoubleCamera = true

    private var mMediaPlayer: MediaPlayer? = null//视频播放

    private var mVideoUrl: String? = null//视频URL
    private var mCaptureBitmap: Bitmap? = null//捕获的图片
    private var mFirstFrameBitmap: Bitmap? = null

    /**
     * The no-argument Handler binds to the constructing thread's Looper, normally the main thread,
     * so progress updates run there.
     */
    private val handler = MyHandler(this)

    /**
     * Zeroed at recordStart and set by recordEnd; it becomes the progress bar maximum and is
     * passed to recordSuccess.
     */
    private var mRecordTime = 0L

    private var mAjCameraListener: CameraListener? = null

    init {
        initView()
    }

    private fun initView() {
        // ViewGroups skip onDraw by default; this turns drawing back on.
        setWillNotDraw(false)

        LayoutInflater.from(mContext).inflate(R.layout.camera_view, this)

        // Pushes the initial off state to CameraInterface before any click can change it.
        setFlashRes()

        mIvFlashLamp.setOnClickListener {
            mFlashType = if (mFlashType == TYPE_FLASH_OFF) TYPE_FLASH_ON
            else TYPE_FLASH_OFF
            setFlashRes()
            ClickTracker.trackViewOnClick(it)
        }

        mIvClose.setOnClickListener {
            mAjCameraListener?.onClose()
            ClickTracker.trackViewOnClick(it)
        }
        mIvPlay.setOnClickListener {
            mIvPlay.visibility = View.GONE
            playVideo()
            ClickTracker.trackViewOnClick(it)
        }
        //切换摄像头
        mIvSwitchCamera.setOnClickListener {
            cameraView2.switchCamera()
            isFront = !isFront
            // Flash is usable only on the back camera and when the mode is not record-only. For
            // example, with flash on, switching to the front camera dims the button and sends
            // "off" through setFlashRes.
            if (!isFront && mCaptureLayout.getButtonFeatures() != BUTTON_STATE_ONLY_RECORDER) {
                mIvFlashLamp.isClickable = true
                mIvFlashLamp.alpha = 1f

            } else {
                mIvFlashLamp.isClickable = false
                mIvFlashLamp.alpha = 0.5f
                if (mFlashType == TYPE_FLASH_ON) {
                    mFlashType = TYPE_FLASH_OFF
                    setFlashRes()
                }
            }
            ClickTracker.trackViewOnClick(it)
        }

        mCaptureLayout.setCaptureLisenter(this)
        mCaptureLayout.setTypeLisenter(this)

        // Pads the top bar by the status bar height so its icons sit below the status bar.
        rlBar.setPadding(0, ScreenSize.getStatusHeight(mContext), 0, 0)
    }

    fun onResume() {
        L.i("CameraView onResume")
        cameraView2.onResume()
        // In picture-only mode this just sets the tip. Otherwise TYPE_VIDEO stops playback,
        // deletes the file at mVideoUrl and restarts preview, so an unconfirmed recording is
        // discarded on resume.
        resetState(if (mCaptureLayout.getButtonFeatures() == BUTTON_STATE_ONLY_CAPTURE) {
            TYPE_PICTURE
        } else {
            TYPE_VIDEO
        })
        CameraInterface.getInstance().setSwitchView(mIvSwitchCamera, mIvFlashLamp)
    }

    fun onPause() {
        L.i("CameraView onPause")
        stopVideo()
        cameraView2.onPause()
    }

    fun onDestroy() {
        L.i("CameraView onDestroy")
        stopVideo()
        cameraView2.onDestroy()
        // Drops pending progress ticks so the handler does not touch the view after destroy.
        handler.removeCallbacksAndMessages(null)
        mCaptureLayout.onDestroy()
    }


    private fun updateVideoViewSize(videoWidth: Float, videoHeight: Float) {
        // Only landscape video is resized. For example, 1920x1080 in a 720-pixel-wide view gives a
        // height of (1080/1920)*720 = 405, centred; portrait video keeps its current layout
        // params.
        if (videoWidth > videoHeight) {
            val videoViewParam: LayoutParams
            val height = ((videoHeight / videoWidth) * width).toInt()
            videoViewParam = LayoutParams(LayoutParams.MATCH_PARENT, height)
            videoViewParam.gravity = Gravity.CENTER
            cameraView2.mVideoView.layoutParams = videoViewParam
        }
    }

    /**
     * 设置保存路径
     */
    fun setSaveVideoPath(path: String) {
        CameraInterface.getInstance().setSaveVideoPath(path)
    }

    fun setCameraListener(listener: CameraListener) {
        mAjCameraListener = listener
        CameraInterface.getInstance().setCameraListener(listener)
    }

    /**
     * 设置录制视频时的类型
     */
    fun setFeatures(state: Int) {
        mCaptureLayout.setButtonFeatures(state)
        // BOTH has no branch here, so the tip and the flash button stay as they were.
        when (state) {
            BUTTON_STATE_ONLY_RECORDER -> {
                mIvFlashLamp.alpha = 0.5f
                mIvFlashLamp.isClickable = false
                mCaptureLayout.setTip("长按摄像")
            }
            BUTTON_STATE_ONLY_CAPTURE -> {
                mIvFlashLamp.alpha = 1f
                mIvFlashLamp.isClickable = true
                mCaptureLayout.setTip("点击拍照")
            }
            // Flash looks active at full alpha but is not clickable.
            BUTTON_STATE_NEITHER -> {
                mIvFlashLamp.alpha = 1f
                mIvFlashLamp.isClickable = false
                mCaptureLayout.setTip("请检查相机权限和麦克风权限是否均已打开？")
            }
        }
    }

    /**
     * 设置视频质量
     */
    fun setMediaQuality(quality: Int) {
        CameraInterface.getInstance().setMediaQuality(quality)
    }

    /**
     * 设置是否有前置摄像头
     */
    fun setHasFrontFacingCamera(hasTwoCamera: Boolean) {
        hasDoubleCamera = hasTwoCamera
        mIvSwitchCamera.visibility = if (hasDoubleCamera) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 重置状态
     */
    fun resetState(type: Int) {
        when (type) {
            TYPE_VIDEO -> {
                stopVideo()
                // Removes the recording that the user did not confirm; confirmState clears
                // mVideoUrl first when a clip has been delivered.
                FileUtils.deleteSingleFile(mVideoUrl)
                mCaptureLayout.setTip("长按摄像")
                cameraView2.mVideoView.layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
                cameraView2.startPreview()
            }

            TYPE_PICTURE -> {
                mCaptureLayout.setTip("点击拍照")
            }

            // Only undoes the playback resize; unlike TYPE_VIDEO it neither deletes the file nor
            // restarts preview.
            TYPE_DEFAULT -> {
                cameraView2.mVideoView.layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
            }
        }

        // These shared steps run for every type, including TYPE_SHORT, and bring the controls back
        // to capture mode.
        progressBar.visibility = View.INVISIBLE
        mIvSwitchCamera.visibility = if (hasDoubleCamera) View.VISIBLE else View.INVISIBLE
        mIvFlashLamp.visibility = View.VISIBLE
        mIvClose.visibility = View.VISIBLE
        mIvPlay.visibility = View.GONE
        mCaptureLayout.resetCaptureLayout()
    }

    /**
     * 确认取消状态
     */
    fun confirmState(type: Int) {
        when (type) {
            TYPE_VIDEO -> {
                stopVideo()
                cameraView2.mVideoView.layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
                cameraView2.startPreview()
                mAjCameraListener?.recordSuccess(mVideoUrl, mRecordTime, mFirstFrameBitmap)
                // Cleared after delivery so a later resetState(TYPE_VIDEO) no longer refers to the
                // delivered file.
                mVideoUrl = null

            }
            TYPE_PICTURE -> {
                mAjCameraListener?.captureSuccess(mCaptureBitmap)
            }
        }
        progressBar.visibility = View.INVISIBLE
        mCaptureLayout.resetCaptureLayout()
    }

    /**
     * 显示捕获的图片
     */
    fun showPicture(bitmap: Bitmap) {
        // The bitmap is kept until confirmState passes it to captureSuccess.
        mCaptureBitmap = bitmap
        mCaptureLayout.startTypeBtnAnimator()
    }

    /**
     * 初始化视频
     */
    fun initVideo(firstFrame: Bitmap, url: String) {
        // Called from the recordEnd callback; the URL is used later for playback, the existence
        // check in confirm, and deletion on reset.
        mVideoUrl = url
        mFirstFrameBitmap = firstFrame
        mIvPlay.visibility = View.VISIBLE
    }


    /**
     * 播放视频
     */
    fun playVideo() {
        try {
            // Reuses an existing player through reset(); stopVideo releases the player and nulls
            // it, so a new one is built next time.
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer()
            } else {
                mMediaPlayer!!.reset()
            }
            mMediaPlayer?.let {
                it.setDataSource(mVideoUrl)
                it.setSurface(cameraView2.mVideoView.holder.surface)
                it.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // When the real video size is known, the surface is resized to match a landscape
                // aspect ratio.
                it.setOnVideoSizeChangedListener { _, _, _ ->
                    updateVideoViewSize(
                        it.videoWidth.toFloat(),
                        it.videoHeight.toFloat()
                    )
                }
                it.setOnCompletionListener {
                    // Posted to the view's queue; it shows the play button again, fills the bar to
                    // its maximum and stops the ticks.
                    post {
                        mIvPlay.visibility = View.VISIBLE
                        progressBar.progress = mRecordTime.toInt()
                        handler.removeCallbacksAndMessages(null)
                    }
                }
                // prepareAsync returns before the player is ready, so playback starts only in the
                // prepared callback.
                it.setOnPreparedListener { mediaPlayer -> mediaPlayer.start() }
                it.prepareAsync()

                progressBar.max = mRecordTime.toInt()
                progressBar.visibility = View.VISIBLE
                // Starts the tick chain right away; each tick reads currentPosition and schedules
                // the next one.
                handler.sendEmptyMessage(TIME_CODE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mIvPlay.visibility = View.VISIBLE
        }
    }

    /**
     * 结束播放视频
     */
    fun stopVideo() {
        // Listeners are detached before release so no callback reaches a released player; nulling
        // ends the progress tick chain on its next run.
        mMediaPlayer?.let {
            it.setOnVideoSizeChangedListener(null)
            it.setOnPreparedListener(null)
            it.setOnCompletionListener(null)
            it.stop()
            it.release()
            mMediaPlayer = null
        }
    }

    /**
     * 设置闪关灯状态
     */
    private fun setFlashRes() {
        when (mFlashType) {
            TYPE_FLASH_OFF -> {
                mIvFlashLamp.setImageResource(R.drawable.ic_flash_off)
                CameraInterface.getInstance().setFlashMode("off")
            }
            TYPE_FLASH_ON -> {
                mIvFlashLamp.setImageResource(R.drawable.ic_flash_on)
                CameraInterface.getInstance().setFlashMode("on")
            }
            else -> {
                mIvFlashLamp.setImageResource(R.drawable.ic_flash_off)
                CameraInterface.getInstance().setFlashMode("off")
            }
        }

    }

    /**
     * Sets the NEITHER tip and appearance, then disables every control.
     */
    fun disableAction() {
        setFeatures(BUTTON_STATE_NEITHER)
        mCaptureLayout.disableAction()
        mIvPlay.isEnabled = false
        mIvSwitchCamera.isEnabled = false
        mIvFlashLamp.isEnabled = false
    }

    /**
     * 开始录制计时
     */
    fun startRecordTimer() {
        mCaptureLayout.startRecordTimer()
    }

    /**
     * 停止录制计时
     */
    fun stopRecordTimer() {
        mCaptureLayout.stopRecordTimer()
    }

    /**
     * Reschedules itself every 1000 ms only while a player exists.
     */
    private fun handleProgressMessage() {
        mMediaPlayer?.let {
            progressBar.progress = it.currentPosition
            handler.sendEmptyMessageDelayed(TIME_CODE, 1000)
        }
    }

    /**
     * The weak reference keeps queued messages from holding the view in memory after it is gone.
     */
    private class MyHandler(v: CameraView) : Handler() {
        private val ref = WeakReference(v)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == TIME_CODE) {
                ref.get()?.handleProgressMessage()
            }
        }
    }

    /**
     * The controls are hidden and onLockCamera is reported as soon as the picture is requested,
     * not when it arrives; a null bitmap counts as a failure and restores the picture state.
     */
    override fun takePictures() {
        isCapture = true
        mIvSwitchCamera.visibility = View.INVISIBLE
        mIvFlashLamp.visibility = View.INVISIBLE
        mIvClose.visibility = View.INVISIBLE
        cameraView2.takePicture { bitmap, _, _ ->
            if (bitmap == null) {
                //拍照失败
                resetState(TYPE_PICTURE)
                return@takePicture
            }
            showPicture(bitmap)
        }
        mAjCameraListener?.onLockCamera()
    }

    override fun recordStart() {
        isCapture = false
        mRecordTime = 0
        mIvSwitchCamera.visibility = View.INVISIBLE
        mIvFlashLamp.visibility = View.INVISIBLE
        mIvClose.visibility = View.INVISIBLE
        cameraView2.startRecord()
        mAjCameraListener?.onLockCamera()
    }

    /**
     * Restores the controls at once, then waits 500 ms before stopping with the short flag; the
     * stop callback runs only the shared reset steps through TYPE_SHORT.
     */
    override fun recordShort(time: Long) {
        mCaptureLayout.showTooShort()
        mIvSwitchCamera.visibility = if (hasDoubleCamera) View.VISIBLE else View.INVISIBLE
        mIvFlashLamp.visibility = View.VISIBLE
        mIvClose.visibility = View.VISIBLE
        mIvPlay.visibility = View.GONE
        mAjCameraListener?.onReleaseCamera()
        //停止录制
        postDelayed({
            cameraView2.stopRecord(true) { _, _ ->
                //后续操作
                resetState(TYPE_SHORT)
            }
        }, 500)
    }

    override fun recordEnd(time: Long) {
        mRecordTime = time
        // The stop callback stores the file and first frame and shows the play button for review.
        cameraView2.stopRecord(false) { url, firstFrame -> initVideo(firstFrame, url) }
    }

    override fun recordZoom(zoom: Float) {
        CameraInterface.getInstance().setZoom(zoom, 144)
    }

    override fun recordError(errorMsg: String) {
        mAjCameraListener?.onError(errorMsg)
    }

    /**
     * After a photo, preview is restarted before the reset. After a recording, the TYPE_VIDEO
     * reset deletes the file and restarts preview itself.
     */
    override fun cancel() {
        if (isCapture) {
            cameraView2.startPreview()
            resetState(TYPE_PICTURE)
        } else {
            resetState(TYPE_VIDEO)
        }
        mAjCameraListener?.onReleaseCamera()
        progressBar.progress = 0
        progressBar.visibility = View.INVISIBLE
    }

    override fun confirm() {
        //可录像时需等视频文件存储完毕
        if (!isCapture && (mCaptureLayout.getButtonFeatures() == BUTTON_STATE_ONLY_RECORDER || mCaptureLayout.getButtonFeatures() == BUTTON_STATE_BOTH)) {
            //判断文件是否存在
            if (!FileUtils.exists(mVideoUrl)) {
                ToastUtil.showToast(mContext, "视频尚未存储完毕,请稍后")
                return
            }
        }
        // On mobile data (available but not Wi-Fi), and unless the features equal 0x101
        // (BUTTON_STATE_ONLY_CAPTURE), a dialog shows the size of the file at mVideoUrl. Only its
        // confirm button delivers the result; cancelling leaves the review state as it is.
        if (!NetworkUtils.isWifiConnected(mContext) && NetworkUtils.isAvailable(mContext) && mCaptureLayout.getButtonFeatures() != 0x101) {
            DialogBuilder.create(context)
                .setMessageText(
                    String.format(
                        "当前非Wi-Fi环境，上传视频将会耗费约%sM的流量，确认是否上传",
                        FileUtils.getFileSize(mVideoUrl)
                    )
                )
                .setConfirmText("确认")
                .setOnConfirmListener {
                    confirmState(if (isCapture) TYPE_PICTURE else TYPE_VIDEO)
                    mAjCameraListener?.onReleaseCamera()
                    ClickTracker.trackViewOnClick(it)
                }
                .setCancelText("取消")
                .buildNormal().show()
        } else {
            // Without a dialog, the result is delivered and the camera released at once, in the
            // same order as in the dialog's confirm.
            confirmState(if (isCapture) TYPE_PICTURE else TYPE_VIDEO)
            mAjCameraListener?.onReleaseCamera()

        }

    }
}
