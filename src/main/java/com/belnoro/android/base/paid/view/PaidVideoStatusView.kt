/*
 * Draws the status layer over a video player: a loading spinner, a play icon with elapsed and
 * total time, and a message row with a retry or continue button. The host passes MediaContext
 * objects to didStatusChanged and didProgressChanged. didStatusChanged maps the numeric player
 * state to one of the show or hide helpers, but only while PaidResourceAgent reports the attached
 * item as the same one. setVideoAttach should be called first, because it places the play icon and
 * the click and retry paths read videoAttach. Flags kept between calls (lastMediaState,
 * isShowWarnNoWifi) let later state changes keep or adjust what is on screen.
 */
package com.belnoro.android.base.paid.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.R
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.collector.network.NetworkUtil
import com.belnoro.android.base.mediaagent.audio.PaidResourceAgent
import com.belnoro.android.base.mediaplugin.CacheProxyPlugin
import com.belnoro.android.base.video.listener.NewVideoViewListener
import com.belnoro.android.base.video.utils.CommonUtil
import com.belnoro.android.base.video.utils.NetworkUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.media.MediaContext
import com.quick.qt.analytics.autotrack.ClickTracker
import java.util.Locale

class PaidVideoStatusView : RelativeLayout {
    private var isError = false
    private var videoAttach: VideoAttach? = null
    /**
     * Set by showWarnNoWifiPlay and cleared by the loading, play, complete and error helpers;
     * while it is true, showPause keeps the message row showing instead of the play icon.
     */
    private var isShowWarnNoWifi = false
    private var isPlayComplete = false
    private val rlStatus: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.rl_status) }
    private val tvStatus: TextView by lazy { findViewById<TextView>(R.id.tv_status) }
    private val tvPauseTime: TextView by lazy { findViewById<TextView>(R.id.tv_pause_time) }
    private val ivStatusRetry: ImageView by lazy { findViewById<ImageView>(R.id.iv_status_retry) }
    private val loading: ProgressBar by lazy { findViewById<ProgressBar>(R.id.loading) }
    private val ivPlay: ImageView by lazy { findViewById<ImageView>(R.id.iv_play) }
    private var mediaContext: MediaContext? = null
    /**
     * Holds the last state handled for the matching item and starts at 0; showPause skips its
     * update when this is 2, and showComplete skips its update when this is 3.
     */
    private var lastMediaState = 0
    private var viewListener: NewVideoViewListener? = null
    /**
     * Starts true, is set back to true by hidePause and showPause, and is reset to false at the
     * start of every status update.
     */
    private var isPauseOrStop = true

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        // The layout is inflated as children of this view, so the lazy findViewById fields can
        // only resolve after this call.
        inflate(context, R.layout.layout_new_video_status, this)
        // A tap anywhere on the layer asks the listener to play the attached item; if
        // setVideoAttach has not run yet, the listener receives null.
        setOnClickListener {
            viewListener?.didOnClickPlay(videoAttach)
            ClickTracker.trackViewOnClick(it)
        }
    }

    fun setViewListener(viewListener: NewVideoViewListener?) {
        this.viewListener = viewListener
    }

    fun setVideoAttach(videoAttach: VideoAttach) {
        this.videoAttach = videoAttach
        // The play icon size comes from the two dimension resources, and the same height is used
        // again in the portrait margin below.
        val params = LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.x_67_33),
            context.resources.getDimensionPixelSize(R.dimen.x_70_67)
        )
        if (videoAttach.isLandscape()) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            ivPlay.layoutParams = params
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            // In portrait, the icon is centred against the full screen height and then raised by
            // x_40_00; for example, height 1920, icon 70 and lift 40 give (1920-70)/2-40 = 885
            // with integer division.
            params.topMargin = (ScreenSize.height - context.resources.getDimensionPixelSize(
                R.dimen.x_70_67
            )) / 2 - context.resources.getDimensionPixelSize(
                R.dimen.x_40_00
            )
            ivPlay.layoutParams = params
        }
        //如果视频正在转码
        if (videoAttach.isTranscoding()) {
            tvPauseTime.visibility = GONE
            ivPlay.visibility = GONE
            loading.visibility = GONE
            // The transcoding message appears without a button and stays until a later status
            // update hides the message row.
            showWarnOnExitFullScreen(ALERT_TRANSCODING)
        }
    }

    private fun showWarnOnExitFullScreen(status: String) {
        rlStatus.visibility = VISIBLE
        tvStatus.text = status
        ivStatusRetry.visibility = GONE
    }

    /**
     * After continue is pressed, the row hides and the listener runs, but the flag stays set until
     * a loading, play, complete or error state clears it, so a pause in between still shows the
     * warning.
     */
    fun showWarnNoWifiPlay(listener: OnClickListener?) {
        setBackgroundColor(Color.parseColor("#80000000"))
        isShowWarnNoWifi = true
        tvPauseTime.visibility = GONE
        ivPlay.visibility = GONE
        loading.visibility = GONE
        rlStatus.visibility = VISIBLE
        tvStatus.text = ALERT_NO_WIFI
        ivStatusRetry.setImageResource(R.mipmap.new_video_continue_play)
        ivStatusRetry.visibility = VISIBLE
        ivStatusRetry.setOnClickListener {
            rlStatus.visibility = GONE
            listener?.onClick(it)
            ClickTracker.trackViewOnClick(it)
        }
    }

    fun didProgressChanged(mediaContext: MediaContext) {
        // Both values are multiplied by 1000 and truncated to Int before formatting, so 65.4
        // becomes 65400.
        val time = CommonUtil.stringForTimeVideo((mediaContext.mediaStatus.time * 1000).toInt())
        val duration =
            CommonUtil.stringForTimeVideo((mediaContext.mediaStatus.duration * 1000).toInt())
        val content = String.format(Locale.CHINA, "%s /%s", time, duration)
        val string = SpannableString(content)
        var color = context.resources.getColor(R.color.white)
        // The first span colours only the elapsed part, and the second colours " /" plus the
        // duration; for "01:05 /03:20", indices 0..5 are white and 5..12 get the second colour.
        string.setSpan(
            ForegroundColorSpan(color),
            0,
            time.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        color = context.resources.getColor(R.color.deep_trans_white2)
        string.setSpan(
            ForegroundColorSpan(color),
            time.length,
            string.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvPauseTime.text = string
    }

    fun didStatusChanged(mediaContext: MediaContext) {
        this.mediaContext = mediaContext
        // These flags are reset before the item check, so an update for a different item still
        // clears them.
        isPlayComplete = false
        isPauseOrStop = false
        // Updates for any other item leave the view and lastMediaState unchanged.
        if (PaidResourceAgent.isSame(videoAttach?.itemId)) {
            when (mediaContext.mediaStatus.state) {
                0 -> hidePause()
                1 -> showPause()
                2 -> {
                    (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    showComplete()
                }
                3 -> {
                    (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    showError(mediaContext)
                }
                4 -> showPause()
                4100 -> showLoading()
                4101 -> showPlay()
                4096 -> showPlay()

                4097 -> {
                    (context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    showLoading()
                }
                4098 -> showLoading()
            }
            // These values are stored after the helper has run, so during this call showPause and
            // showComplete still see the previous state.
            isError = mediaContext.mediaStatus.state == 3
            this.lastMediaState = mediaContext.mediaStatus.state
        }
    }

    private fun showLoading() {
        isShowWarnNoWifi = false
        setBackgroundColor(Color.TRANSPARENT)
        tvPauseTime.visibility = GONE
        ivPlay.visibility = GONE
        loading.visibility = VISIBLE
        rlStatus.visibility = GONE
    }

    private fun showPlay() {
        isShowWarnNoWifi = false
        setBackgroundColor(Color.TRANSPARENT)
        ivPlay.visibility = GONE
        tvPauseTime.visibility = GONE
        loading.visibility = GONE
        rlStatus.visibility = GONE
    }

    private fun hidePause() {
        isPauseOrStop = true
        setBackgroundColor(Color.TRANSPARENT)
        ivPlay.visibility = GONE
        tvPauseTime.visibility = GONE
        loading.visibility = GONE
        rlStatus.visibility = GONE
    }

    private fun showPause() {
        isPauseOrStop = true
        // If the previous state was 2, the completion layer stays on screen, although
        // isPauseOrStop has already been set.
        if (this.lastMediaState == 2){
            return
        }
        setBackgroundColor(Color.parseColor("#80000000"))
        tvPauseTime.visibility = VISIBLE
        ivPlay.visibility = VISIBLE
        loading.visibility = GONE
        rlStatus.visibility = GONE
        // While the no-Wi-Fi warning is active, a pause shows that message row instead of the play
        // icon and time.
        if (isShowWarnNoWifi) {
            ivPlay.visibility = GONE
            tvPauseTime.visibility = GONE
            rlStatus.visibility = VISIBLE
        }
    }

    private fun showComplete() {
        isShowWarnNoWifi = false
        isPlayComplete = true
        // If the previous state was 3, the error layer stays on screen, though the complete flag
        // is still recorded.
        if (lastMediaState == 3) {
            return
        }
        setBackgroundColor(Color.parseColor("#7b000000"))
        ivPlay.visibility = VISIBLE
        tvPauseTime.visibility = VISIBLE
        loading.visibility = GONE
        rlStatus.visibility = GONE
    }

    private fun showError(mediaContext: MediaContext) {
        isShowWarnNoWifi = false
        // When the cache proxy plugin reports that it handled the error, the layer is left exactly
        // as it was.
        if (CacheProxyPlugin.sharedInstance().handleOnError(context, mediaContext)) {
            return
        }
        setBackgroundColor(Color.parseColor("#80000000"))
        tvPauseTime.visibility = GONE
        ivPlay.visibility = GONE
        loading.visibility = GONE
        // The message depends on connectivity at the moment of the error: ALERT_FAILURE if
        // connected, ALERT_NO_NETWORK otherwise.
        if (NetworkUtils.isAvailable(context)) {
            showWarnOnError(ALERT_FAILURE)
        } else {
            showWarnOnError(ALERT_NO_NETWORK)
        }
    }

    private fun showWarnOnError(errorMessage: String) {
        rlStatus.visibility = VISIBLE
        tvStatus.text = StringUtils.getStringData(errorMessage)
        ivStatusRetry.setImageResource(R.mipmap.new_video_error_retry)
        ivStatusRetry.visibility = VISIBLE
        // Retry resumes from the time in the last stored MediaContext; if there is no connection,
        // the row was just hidden, so post shows it again after this click finishes.
        ivStatusRetry.setOnClickListener {
            rlStatus.visibility = GONE
            if (NetworkUtil.isNetConnected(context)) {
                videoAttach?.startTime = mediaContext?.mediaStatus?.time
                viewListener?.didOnClickPlay(videoAttach)
            } else {
                post { rlStatus.visibility = VISIBLE }
            }
            ClickTracker.trackViewOnClick(it)
        }
    }

    companion object {
        private const val ALERT_FAILURE = "视频播放失败"
        private const val ALERT_NO_NETWORK = "网络未连接，请检查网络"
        private const val ALERT_NO_WIFI = "当前为非Wi-Fi环境，请注意流量消耗"
        private const val ALERT_TRANSCODING = "视频转码中，请稍后"
    }
}
