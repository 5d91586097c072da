/*
 * A FrameLayout that shows one paid video: it inflates a render view and a status view, hands both
 * the current VideoAttach, and forwards the status view's user actions to an outside
 * NewVideoViewListener. Playback callbacks arrive only after the view registers itself with the
 * VideoPlayListener set through setVideoHelper, which happens on attach. Status and size callbacks
 * are applied only when PaidResourceAgent reports the same item. Before play starts or resumes on
 * a network where NetWatchPlugin wants a no-Wi-Fi warning, the status view shows that warning, and
 * the action runs from its confirm callback.
 */
package com.belnoro.android.base.paid.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import com.belnoro.android.base.R
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.mediaagent.audio.PaidResourceAgent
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

/**
 * Description: 付费视频播放组件
 */
class PaidVideoView : FrameLayout, NewVideoViewListener, VideoStateListener {

    /**
     * Lazy, so the lookup runs only after init has inflated the layout.
     */
    private val renderView: PaidVideoRenderView by lazy { findViewById<PaidVideoRenderView>(R.id.video_render_view) }

    private val statusView: PaidVideoStatusView by lazy { findViewById<PaidVideoStatusView>(R.id.video_status_view) }

    private var viewListener: NewVideoViewListener? = null

    private var playHelper: VideoPlayListener? = null

    /**
     * Readable from outside, but changed only through setVideoAttach.
     */
    var videoAttach: VideoAttach? = null
        private set

    /**
     * Built by initNetWatch, then destroyed and cleared on detach so the next attach builds a new
     * one.
     */
    private var networkPresenter: NetworkPresenter? = null

    constructor(context: Context)
            : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // Must run before statusView is touched, or the lazy lookup would find no child.
        inflate(context, R.layout.layout_paid_video, this)
        statusView.setViewListener(this)
        // Also called on attach; the null check makes the second call do nothing unless detach
        // cleared the presenter.
        initNetWatch()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers with playHelper; if setVideoHelper was not called yet, nothing is registered.
        didOnSupportVisible(true)
        initNetWatch()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        didOnSupportVisible(false)
        networkPresenter?.onDestroy()
        networkPresenter = null
    }

    /**
     * Only unregisters from playHelper; the network presenter is released on detach.
     */
    fun onDestroyView() {
        didOnSupportVisible(false)
    }

    fun didOnSupportVisible(isVisible: Boolean) =
        if (isVisible) {
            playHelper?.addListener(this)
        } else {
            playHelper?.removeListener(this)
        }

    fun setVideoHelper(videoPlayListener: VideoPlayListener) {
        this.playHelper = videoPlayListener
    }

    fun setVideoAttach(videoAttach: VideoAttach) {
        // Identity check: the same instance skips rebinding, but an equal, separate instance still
        // rebinds both children.
        if (this.videoAttach === videoAttach) {
            return
        }
        this.videoAttach = videoAttach
        renderView.setVideoAttach(videoAttach)
        statusView.setVideoAttach(videoAttach)
    }

    fun setViewListener(viewListener: NewVideoViewListener?) {
        this.viewListener = viewListener
    }

    /**
     * If this item is already playing, the UI is refreshed from the shared MediaContext.
     * Otherwise, for a non-transcoding item, it either shows the no-Wi-Fi warning or asks
     * viewListener to start play. A null videoAttach or a transcoding item does nothing.
     */
    fun play() {
        // 同一个音频播放，就不需要判断网络
        if (PaidResourceAgent.isPlay(videoAttach?.itemId)) {
            didStatusChanged(MediaManager.sharedInstance().mediaContext)
        }
        // 转码视频过滤
        else if (videoAttach?.isTranscoding() == false) {
            if (NetWatchPlugin.sharedInstance().isNeedShowWarnNoWifi()) {
                didStatusChanged(MediaManager.sharedInstance().mediaContext)
                statusView.showWarnNoWifiPlay {
                    if (NetWatchPlugin.sharedInstance().isMobile()) {
                        // On confirm it allows mobile play when on mobile, then calls play() again
                        // so the same checks rerun.
                        NetWatchPlugin.sharedInstance().setAllowPlay(true)
                    }
                    play()
                    ClickTracker.trackViewOnClick(it)
                }
            } else {
                viewListener?.initPlay(videoAttach)
            }
        }
    }

    fun pause() {
        // Acts only when PaidResourceAgent reports this item as playing; stop() follows the same
        // rule.
        if (PaidResourceAgent.isPlay(videoAttach?.itemId)) {
            playHelper?.pause()
        }
    }

    fun stop() {
        if (PaidResourceAgent.isPlay(videoAttach?.itemId)) {
            playHelper?.stop()
        }
    }

    private fun initNetWatch() {
        if (networkPresenter == null) {
            networkPresenter = NetworkPresenter().setOnWifiToMobileListener(object : NetworkPresenter.OnWifiToMobileListener {
                override fun onWifiToMobile(connectivity: Connectivity) {
                    // On a Wi-Fi-to-mobile switch it pauses this item, then shows the warning 500
                    // ms later. Confirming resumes through playHelper rather than play().
                    if (PaidResourceAgent.isPlay(videoAttach?.itemId)
                            && NetWatchPlugin.sharedInstance().isNeedShowWarnNoWifi()) {
                        playHelper?.pause()
                        postDelayed({
                            statusView.showWarnNoWifiPlay {
                                if (NetWatchPlugin.sharedInstance().isMobile()) {
                                    NetWatchPlugin.sharedInstance().setAllowPlay(true)
                                }
                                playHelper?.resume()
                            }
                        }, 500)
                    }
                }
            })
            // Observation starts once per presenter instance.
            networkPresenter?.observeConnectivity()
        }
    }

    override fun didOnClickPlay(videoAttach: VideoAttach?) {
        // Passes the click on when the item is already playing or no warning is needed; otherwise
        // it shows the warning and retries on confirm.
        if (PaidResourceAgent.isPlay(videoAttach?.itemId)
                || !NetWatchPlugin.sharedInstance().isNeedShowWarnNoWifi()) {
            viewListener?.didOnClickPlay(videoAttach)
        } else {
            statusView.showWarnNoWifiPlay {
                if (NetWatchPlugin.sharedInstance().isMobile()) {
                    NetWatchPlugin.sharedInstance().setAllowPlay(true)
                }
                didOnClickPlay(videoAttach)
                ClickTracker.trackViewOnClick(it)
            }
        }
    }

    override fun didOnSeekTo(videoAttach: VideoAttach?, value: Float) {
        // This and the following callbacks are passed on unchanged; they are dropped when no
        // viewListener is set.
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

    override fun didStatusChanged(mediaContext: MediaContext) {
        // Drops callbacks for any other item. The render view gets playHelper's texture view,
        // which is null if no helper is set.
        if (PaidResourceAgent.isSame(videoAttach?.itemId)) {
            renderView?.didStatusChanged(mediaContext, playHelper?.getTextureView(context))
            statusView?.didStatusChanged(mediaContext)
            didProgressChanged(mediaContext)
        }
    }

    override fun didProgressChanged(mediaContext: MediaContext) {
        // Not checked against the item, unlike didStatusChanged.
        statusView?.didProgressChanged(mediaContext)
    }

    override fun onVideoSizeChanged(mediaInfo: MediaInfo?) {
        if (PaidResourceAgent.isSame(videoAttach?.itemId)) {
            // Size changes reach the render view only for this view's item.
            renderView?.didVideoChanged(mediaInfo)
        }
    }

    val bitmap: Bitmap?
        get() {
            // Read from the render view; may be null.
            return renderView?.bitmap
        }

}
