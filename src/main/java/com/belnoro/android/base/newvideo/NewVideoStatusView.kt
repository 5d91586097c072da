/*
 * Overlay on a video that turns player updates into what the user sees: a loading spinner, a pause
 * panel with play icon and elapsed/total time, a completion panel, or a message panel with a retry
 * or continue icon. The host passes a VideoAttach to setVideoAttach, then feeds MediaContext
 * updates to didStatusChanged and didProgressChanged. Status updates change the display only when
 * VideoAgent reports that attach as the current media. Flags such as isShowWarnNoWifi and
 * lastMediaState carry over between updates, so a later state can keep an earlier panel on screen.
 * Taps on the overlay or the retry icon reach NewVideoViewListener.didOnClickPlay.
 */
package com.belnoro.android.base.newvideo

import android.annotation.SuppressLint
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
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.mediaplugin.CacheProxyPlugin
import com.belnoro.android.base.video.listener.NewVideoViewListener
import com.belnoro.android.base.video.utils.CommonUtil
import com.belnoro.android.base.video.utils.NetworkUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.media.MediaContext
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.Locale

/**
 * 视频播放状态显示&控制板
 */
class NewVideoStatusView : RelativeLayout {


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Receives didOnClickPlay for taps; while it is null, taps are only tracked.
     */
    private var viewListener: NewVideoViewListener? = null

    /**
     * Container for tvStatus and ivStatusRetry, used for the transcoding, no-Wi-Fi and error
     * messages. These lazy lookups resolve on first use, after init has inflated the layout.
     */
    private val rlStatus: RelativeLayout by lazy {
        findViewById<RelativeLayout>(R.id.rl_status)
    }
    private val tvStatus: TextView by lazy {
        findViewById<TextView>(R.id.tv_status)
    }
    private val tvPauseTime: TextView by lazy {
        findViewById<TextView>(R.id.tv_pause_time)
    }
    private val ivStatusRetry: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_status_retry)
    }
    private val loading: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.loading)
    }
    private val ivPlay: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_play)
    }

    private var videoAttach: VideoAttach? = null
    /**
     * State from the previous didStatusChanged call; showPause and showComplete read it before it
     * is overwritten.
     */
    private var lastMediaState: Int = 0
    /**
     * Set by showWarnNoWifiPlay; while true, showPause shows the message panel instead of the play
     * icon and time. Loading, play, complete and error handling clear it, but hidePause does not.
     */
    private var isShowWarnNoWifi: Boolean = false
    private var isError: Boolean = false
    private var isPlayComplete: Boolean = false
    /**是否暂停或停止播放*/
    private var isPauseOrStop: Boolean = true
    /**
     * Last MediaContext passed to didStatusChanged; its time becomes the restart point when retry
     * is tapped after an error.
     */
    private var mediaContext: MediaContext? = null

    private fun init(context: Context) {
        // Inflates into this view, so the lazy findViewById lookups find its children.
        View.inflate(context, R.layout.layout_new_video_status, this)
        // Any tap on the overlay asks the listener to play the current attach, which is still null
        // if setVideoAttach has not run.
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
        val params: LayoutParams = LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.x_67_33),
                context.resources.getDimensionPixelSize(R.dimen.x_70_67))

        if (videoAttach.isLandscape()) {
            params.addRule(CENTER_IN_PARENT)
            ivPlay.layoutParams = params
        } else {
            params.addRule(CENTER_HORIZONTAL)
            // Centres the icon on the screen height and lifts it by x_40_00: a 1920 px screen, a
            // 140 px icon and an 80 px lift give (1920 - 140) / 2 - 80 = 810 px.
            params.topMargin =
                    (ScreenSize.height - context.resources.getDimensionPixelSize(R.dimen.x_70_67)) / 2 -
                            context.resources.getDimensionPixelSize(R.dimen.x_40_00)
            ivPlay.layoutParams = params
        }

        // Transcoding media gets only the message panel, with no retry icon and no playback
        // controls.
        if (videoAttach.isTranscoding()) {
            tvPauseTime.visibility = View.GONE
            ivPlay.visibility = GONE
            loading.visibility = GONE
            showWarnOnExitFullScreen(ALERT_TRANSCODING)
        }
    }

    private fun showWarnOnExitFullScreen(status: String) {
        rlStatus.visibility = VISIBLE
        tvStatus.text = status
        // Hiding the retry icon also makes any click listener left on it by an earlier panel
        // unreachable.
        ivStatusRetry.visibility = GONE
    }

    /** 显示非WiFi网络播放视频的提示*/
    @SuppressLint("SetTextI18n")
    fun showWarnNoWifiPlay(listener: OnClickListener?) {
        // Half-transparent black dims the video behind the warning.
        setBackgroundColor(Color.parseColor("#80000000"))
        isShowWarnNoWifi = true
        tvPauseTime.visibility = GONE
        ivPlay.visibility = GONE
        loading.visibility = GONE
        rlStatus.visibility = VISIBLE
        tvStatus.text = ALERT_NO_WIFI
        ivStatusRetry.setImageResource(R.mipmap.new_video_continue_play)
        ivStatusRetry.visibility = VISIBLE
        // Replaces any earlier retry listener; a tap hides the panel and hands the click to the
        // caller's listener, which may be null.
        ivStatusRetry.setOnClickListener {
            rlStatus.visibility = GONE
            listener?.onClick(it)
            ClickTracker.trackViewOnClick(it)
        }
    }

    @SuppressLint("SetTextI18n")
    fun didProgressChanged(mediaContext: MediaContext) {
        // Seconds from the status are converted to whole milliseconds before formatting, so 65.5 s
        // becomes 65500.
        val current: String = CommonUtil
                .stringForTimeVideo((mediaContext.mediaStatus.time * 1000).toInt())
        val total: String = CommonUtil
                .stringForTimeVideo((mediaContext.mediaStatus.duration * 1000).toInt())
        val content = String.format(Locale.CHINA, "%s /%s", current, total)
        val spb: SpannableString = SpannableString(content)
        // The elapsed part is white, and everything after it, the " /" separator and the total,
        // gets the dimmer colour; if current is five characters, the spans cover 0 to 5 and 5 to
        // the end.
        spb.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.white)),
                0,
                current.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spb.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.deep_trans_white2)),
                current.length,
                spb.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvPauseTime.text = spb
    }

    fun didStatusChanged(mediaContext: MediaContext) {
        this.mediaContext = mediaContext
        // Both flags are reset before the media check, so an update for another media still leaves
        // them false while the display stays as it was.
        isPlayComplete = false
        isPauseOrStop = false
        val sameMedia: Boolean = VideoAgent.isSame(videoAttach)

        if (sameMedia) {
            // Each state code picks one display routine; codes not listed leave the display
            // unchanged but are still recorded below.
            when (mediaContext.mediaStatus.state) {
                0 -> {
                    hidePause()
                }
                1 -> {
                    showPause()
                }
                2 -> {
                    (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    showComplete()
                }
                3 -> {
                    (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    showError(mediaContext)
                }
                4 -> {
                    showPause()
                }
                4100 -> {
                    showLoading()
                }
                4101 -> {
                    showPlay()
                }
                4096 -> {
                    showPlay()
                }
                4098 -> {
                    showLoading()
                }
                4097 -> {
                    (context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    showLoading()
                }
                else -> {
                }
            }

            isError = mediaContext.mediaStatus.state == 3
            // Recorded after the dispatch, so showPause and showComplete compare against the
            // previous state, not the current one.
            lastMediaState = mediaContext.mediaStatus.state
        }
    }

    private fun showLoading() {
        isShowWarnNoWifi = false
        // Alpha is zero, so this removes the dim background.
        setBackgroundColor(0x0000000)
        tvPauseTime.visibility = GONE
        ivPlay.visibility = GONE
        loading.visibility = VISIBLE
        rlStatus.visibility = GONE
    }

    private fun showPlay() {
        isShowWarnNoWifi = false
        setBackgroundColor(0x0000000)
        ivPlay.visibility = GONE
        tvPauseTime.visibility = GONE
        loading.visibility = GONE
        rlStatus.visibility = GONE
    }

    private fun hidePause() {
        isPauseOrStop = true
        setBackgroundColor(0x0000000)
        ivPlay.visibility = GONE
        tvPauseTime.visibility = GONE
        loading.visibility = GONE
        rlStatus.visibility = GONE
    }

    private fun showPause() {
        isPauseOrStop = true
        // After a completion (previous state 2), a pause keeps the completion panel; isPauseOrStop
        // has already been set.
        if (lastMediaState == 2) {
            return
        }

        setBackgroundColor(Color.parseColor("#80000000"))
        tvPauseTime.visibility = VISIBLE
        ivPlay.visibility = VISIBLE
        loading.visibility = GONE
        rlStatus.visibility = GONE

        // A pending no-Wi-Fi warning takes priority over the pause controls.
        if (isShowWarnNoWifi) {
            ivPlay.visibility = GONE
            tvPauseTime.visibility = GONE
            rlStatus.visibility = VISIBLE
        }
    }

    private fun showComplete() {
        isShowWarnNoWifi = false
        isPlayComplete = true
        // An error panel from a previous state 3 stays visible; isPlayComplete is still set.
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
        // If the cache proxy plugin reports that it handled the error, no error panel is drawn.
        if (CacheProxyPlugin.sharedInstance().handleOnError(context, mediaContext)) {
            return
        }
        setBackgroundColor(Color.parseColor("#80000000"))
        tvPauseTime.visibility = GONE
        ivPlay.visibility = GONE
        loading.visibility = GONE
        // The message depends on whether any network is available.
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
        // Replaces the retry listener set by showWarnNoWifiPlay, if any.
        ivStatusRetry.setOnClickListener {
            rlStatus.visibility = GONE
            // With a connection, playback restarts from the last reported time of the stored
            // mediaContext, which can be null, and the listener is asked to play.
            if (NetworkUtil.isNetConnected(context)) {
                videoAttach?.let {
                    videoAttach!!.startTime = mediaContext?.mediaStatus?.time
                }
                viewListener?.didOnClickPlay(videoAttach)
            } else {
                // Without a connection, the panel hidden above is shown again on the next pass of
                // the message loop.
                post { rlStatus.visibility = VISIBLE }
            }
            ClickTracker.trackViewOnClick(it)
        }
    }

    companion object {
        private const val ALERT_NO_NETWORK = "网络未连接，请检查网络"
        private const val ALERT_NO_WIFI = "当前为非Wi-Fi环境，请注意流量消耗"
        private const val ALERT_FAILURE = "视频播放失败"
        private const val ALERT_TRANSCODING = "视频转码中，请稍后"
    }

}
