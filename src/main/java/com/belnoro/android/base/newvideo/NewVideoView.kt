/*
 * A FrameLayout that inflates a render view and a status view, gives both the same VideoAttach,
 * and passes the status view's user actions on to an outside NewVideoViewListener. Playback state
 * comes in through the VideoStateListener callbacks from the player bridge set by setVideoHelper.
 * The view registers with that bridge only inside didOnSupportVisible(true), which runs on attach,
 * so a bridge set later gets no listener until that call runs again. Before a start, or on a
 * switch from wifi to mobile data, the view can show a no-wifi warning whose confirm action allows
 * mobile playback and tries again.
 */
package com.belnoro.android.base.newvideo

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.belnoro.android.base.R
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.mediaplugin.NetWatchPlugin
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.utils.NetworkPresenter
import com.belnoro.android.base.video.listener.NewVideoViewListener
import com.belnoro.android.base.video.listener.VideoPlayListener
import com.belnoro.android.base.video.listener.VideoStateListener
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.github.pwittchen.reactivenetwork.library.Connectivity
import com.quick.qt.analytics.autotrack.ClickTracker

class NewVideoView: FrameLayout, NewVideoViewListener, VideoStateListener {

    private var videoAttach: VideoAttach? = null

    private var viewListener: NewVideoViewListener? = null

    /**
     * Player bridge; while null, pause, stop and resume do nothing and no state callbacks are
     * registered.
     */
    private var playHelper: VideoPlayListener? = null

    /**
     * The lazy lookup caches whatever findViewById returns on first read, so it must not be read
     * before inflate in init.
     */
    private val renderView by lazy {
        findViewById<NewVideoRenderView>(R.id.video_render_view)
    }

    private val statusView by lazy {
        findViewById<NewVideoStatusView>(R.id.video_status_view)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // Must come before statusView is used on the next line, or the lazy lookup would cache a
        // missing view.
        inflate(context, R.layout.layout_new_video, this)
        statusView.setViewListener(this)
        // Also called on every attach; the null check inside keeps only one watcher alive at a
        // time.
        initNetWatch()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        didOnSupportVisible(true)
        initNetWatch()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        didOnSupportVisible(false)
        // The connectivity watcher is destroyed here and recreated by initNetWatch on the next
        // attach.
        networkPresenter?.onDestroy()
        networkPresenter = null
    }

    fun onDestroyView() {
        didOnSupportVisible(false)
    }

    /**
     * Expression body: adds this view as a listener of the bridge when true and removes it when
     * false.
     */
    fun didOnSupportVisible(isVisible: Boolean) = if (isVisible) {
        // 桥接播放器
        playHelper?.let {
            it.addListener(this)
        }
    } else {
        // 桥接播放器
        playHelper?.let {
            it.removeListener(this)
        }
    }

    fun setVideoHelper(videoPlayListener: VideoPlayListener) {
        playHelper = videoPlayListener
    }

    fun setVideoAttach(videoAttach: VideoAttach) {
        // The identity check skips pushing the same attachment to the child views again.
        if (this.videoAttach === videoAttach) return
        this.videoAttach = videoAttach
        renderView.setVideoAttach(videoAttach)
        statusView.setVideoAttach(videoAttach)
    }

    fun getVideoAttach(): VideoAttach? = videoAttach

    fun setViewListener(viewListener: NewVideoViewListener?) {
        this.viewListener = viewListener
    }

    /** 播放
     */
    fun play() {
        // If this attachment is already playing, only the child views are refreshed from the
        // shared media context.
        if (VideoAgent.isPlay(videoAttach)) {
            didStatusChanged(MediaManager.sharedInstance().mediaContext)
        } else if (videoAttach?.isTranscoding == false) {
            if (NetWatchPlugin.sharedInstance().isNeedShowWarnNoWifi) {
                didStatusChanged(MediaManager.sharedInstance().mediaContext)
                // The confirm action calls play() again, so the warning check runs again after
                // mobile playback is allowed.
                statusView.showWarnNoWifiPlay { v: View? ->
                    if (NetWatchPlugin.sharedInstance().isMobile) {
                        NetWatchPlugin.sharedInstance().setAllowPlay(true)
                    }
                    play()
                    ClickTracker.trackViewOnClick(v)
                }
            } else {
                // The real start is left to the outside listener.
                viewListener?.initPlay(videoAttach)
            }
        }
    }

    fun pause() {
        if (VideoAgent.isPlay(videoAttach)) {
            playHelper?.pause()
        }
    }

    fun stop() {
        if (VideoAgent.isPlay(videoAttach)) {
            playHelper?.stop()
        }
    }

    private var networkPresenter: NetworkPresenter? = null

    private fun initNetWatch() {
        if (networkPresenter == null) {
            networkPresenter = NetworkPresenter()
                    .setOnWifiToMobileListener(object : NetworkPresenter.OnWifiToMobileListener {
                        override fun onWifiToMobile(connectivity: Connectivity) {
                            // Acts only when this view's attachment is the one playing and the
                            // warning is needed.
                            if (VideoAgent.isPlay(videoAttach) && NetWatchPlugin.sharedInstance().isNeedShowWarnNoWifi) {
                                playHelper?.pause()
                                // The warning appears 500 ms after the pause, and confirming
                                // resumes playback instead of starting it again.
                                postDelayed({
                                    statusView.showWarnNoWifiPlay { v: View? ->
                                        if (NetWatchPlugin.sharedInstance().isMobile) {
                                            NetWatchPlugin.sharedInstance().setAllowPlay(true)
                                        }
                                        playHelper?.resume()
                                    }
                                }, 500)
                            }
                        }
                    })
            networkPresenter?.observeConnectivity()

        }
    }

    override fun didOnClickPlay(videoAttach: VideoAttach?) {
        // A tap on an idle video that needs the warning shows it first, and the confirm action
        // runs this method again with the same attachment.
        if (!VideoAgent.isPlay(videoAttach) && NetWatchPlugin.sharedInstance().isNeedShowWarnNoWifi) {
            statusView.showWarnNoWifiPlay { v: View? ->
                if (NetWatchPlugin.sharedInstance().isMobile) {
                    NetWatchPlugin.sharedInstance().setAllowPlay(true)
                }
                didOnClickPlay(videoAttach)
                ClickTracker.trackViewOnClick(v)
            }
        } else {
            viewListener?.didOnClickPlay(videoAttach)
        }
    }

    /**
     * Seek, full-screen, share and volume events pass straight through to the outside listener.
     */
    override fun didOnSeekTo(videoAttach: VideoAttach?, value: Float) {
        viewListener?.didOnSeekTo(videoAttach, value)
    }

    override fun didOnEnterFullScreen(videoAttach: VideoAttach?) {
        viewListener?.didOnEnterFullScreen(videoAttach)
    }

    override fun didOnClickShowShare(isShow: Boolean) {
        viewListener?.didOnClickShowShare(isShow)
    }

    override fun didOnAdjustVolume(startOrEnd: Boolean) {
        viewListener?.didOnAdjustVolume(startOrEnd)
    }

    override fun didOnClickShare(item: LocalShareBean) {
        viewListener?.didOnClickShare(item)
    }

    override fun didStatusChanged(mediaContext: MediaContext?) {
        // Events for any other attachment are ignored, so several views can share one player.
        if(VideoAgent.isSame(videoAttach)){
            renderView?.didStatusChanged(mediaContext, playHelper?.getTextureView(context))
            // The non-null assertion throws if a null context arrives for the matching attachment.
            statusView?.didStatusChanged(mediaContext!!)
            didProgressChanged(mediaContext!!)
        }
    }

    override fun didProgressChanged(mediaContext: MediaContext) {
        statusView?.didProgressChanged(mediaContext)
    }

    override fun onVideoSizeChanged(mediaInfo: MediaInfo?) {
        if(VideoAgent.isSame(videoAttach)) {
            renderView?.didVideoChanged(mediaInfo)
        }
    }

    /**
     * Takes the current frame from the render view.
     */
    fun getBitmap(): Bitmap? = renderView?.bitmap

}
