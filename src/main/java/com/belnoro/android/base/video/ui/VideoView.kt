/*
 * Builds a video player from three inflated child views (render, controller and status), passes
 * each configuration setter on to the children that take it, and sends playback commands to a
 * VideoPlayListener supplied from outside. Clicks, seeks and share actions come back from the
 * controller and status views through the VideoViewListener callbacks. Playback state comes back
 * through the VideoStateListener callbacks, but only while the view is attached and registered
 * with the play helper, so setVideoHelper must be called before attach. Before it starts playback,
 * the view can show a no-Wi-Fi warning; confirming it allows playback and runs the request again.
 * A connectivity observer pauses playing video when Wi-Fi switches to mobile data.
 */
package com.belnoro.android.base.video.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.belnoro.android.base.R
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.mediaplugin.NetWatchPlugin
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.stat.quicktracking.QtPlayPage
import com.belnoro.android.base.utils.NetworkPresenter
import com.belnoro.android.base.video.listener.VideoPlayListener
import com.belnoro.android.base.video.listener.VideoStateListener
import com.belnoro.android.base.video.listener.VideoViewListener
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.github.pwittchen.reactivenetwork.library.Connectivity
import com.quick.qt.analytics.autotrack.ClickTracker
import java.util.ArrayList

class VideoView : FrameLayout, VideoViewListener, VideoStateListener {
    /**
     * These lookups run lazily on first access, which comes after init has inflated the layout, so
     * the children can be found.
     */
    private val renderView by lazy { findViewById<VideoRenderView>(R.id.video_render_view) }
    private val controllerView by lazy { findViewById<VideoControllerView>(R.id.video_controller_view) }
    private val statusView by lazy { findViewById<VideoStatusView>(R.id.video_status_view) }

    /**
     * Created in init or on attach when it is null, and released on detach.
     */
    private var networkPresenter: NetworkPresenter? = null

    private var videoAttach: VideoAttach? = null
    private var videoShowType = VideoShowType.NORMAL
    private var isLive = false
    // 控制Share按钮显示逻辑
    private var isShowShare = false

    private var playHelper: VideoPlayListener? = null
    private var viewListener: VideoViewListener? = null

    /** 快速埋点，页面ID */
    private var qtPageId: String? = null
    /** 快速埋点，页面名称 */
    private var qtPageName: String? = null
    /** 快速埋点，栏目名称 */
    private var qtChannelName: String? = null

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
        // Attaching the inflated layout to this view is what makes the lazy child lookups resolve.
        inflate(context, R.layout.layout_video, this@VideoView)
        controllerView.setViewListener(this@VideoView)
        statusView.setViewListener(this@VideoView)
        // This runs again in onAttachedToWindow; the null check in initNetWatch stops a second
        // observer being started.
        initNetWatch()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view receives state callbacks only between attach and detach, and only if a play
        // helper was already set.
        didOnSupportVisible(true)
        initNetWatch()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        didOnSupportVisible(false)
        // Stops connectivity observing; a view re-attached after this starts watching network
        // changes again from onAttachedToWindow.
        networkPresenter?.onDestroy()
        networkPresenter = null
    }

    fun setSpotHotArray(hotSpotArray: ArrayList<ReviewSplitBean.ReviewSplitItemBean>) {
        controllerView?.setSpotHotArray(hotSpotArray)
    }

    fun resetLayout() {
        statusView?.resetLayout()
    }

    fun resetSpotHotArray() {
    }


    /**
     * The expression body returns whatever addListener or removeListener returns, or null when
     * there is no helper.
     */
    fun didOnSupportVisible(isVisible: Boolean) = if (isVisible) {
        playHelper?.addListener(this)
    } else {
        playHelper?.removeListener(this)
    }

    fun setVideoHelper(videoPlayListener: VideoPlayListener) {
        this.playHelper = videoPlayListener
    }

    fun setVideoAttach(videoAttach: VideoAttach) {
        // The check compares references, so passing the same instance again skips the updates,
        // while an equal but distinct instance still reaches all three children.
        if (this.videoAttach === videoAttach) return
        this.videoAttach = videoAttach
        renderView.setVideoAttach(videoAttach)
        controllerView.setVideoAttach(videoAttach)
        statusView.setVideoAttach(videoAttach)
    }

    fun getVideoAttach() = videoAttach

    /**
     * Status goes to the children as is, and the progress update inside is still limited to this
     * view's own attach.
     */
    fun upDateMediaStatus(mediaContext: MediaContext) =
        didStatusChanged(mediaContext)


    fun setViewListener(viewListener: VideoViewListener?) {
        this.viewListener = viewListener
    }

    /**
     * The stored type is read again in didOnClickPlay, where PLAYBAR lets the outer listener
     * intercept clicks.
     */
    fun setVideoShowType(videoShowType: VideoShowType) {
        this.videoShowType = videoShowType
        renderView.setVideoShowType(videoShowType)
        controllerView.setVideoShowType(videoShowType)
        statusView.setVideoShowType(videoShowType)
    }

    fun setIsLive(isLive: Boolean) {
        this.isLive = isLive
        controllerView.setIsLive(isLive)
        statusView.setIsLive(isLive)
    }

    fun setIsShowShare(isShowShare: Boolean) {
        this.isShowShare = isShowShare
        statusView.setIsShowShare(isShowShare)
    }

    fun setNeedShowShare(isNeedShowShare: Boolean) {
        statusView.isNeedShowShare = isNeedShowShare
    }

    fun setIsNeedLandscape(isNeedLandscape: Boolean) {
        statusView.setIsNeedLandscape(isNeedLandscape)
    }

    fun setIsCustomTopic(isCustomTopic: Boolean) {
        controllerView.setIsCustomTopic(isCustomTopic)
    }

    fun setQtPageInfo(pageId: String?, pageName: String?) {
        // This overload resets the channel name to null.
        setQtPageInfo(pageId, pageName, null)
    }

    fun setQtPageInfo(pageId: String?, pageName: String?, channelName: String?) {
        this.qtPageId = pageId
        this.qtPageName = pageName
        this.qtChannelName = channelName
    }

    /**
     * 统一在这个方法创建agent
     *
     * 用来自动配置快速统计信息等
     */
    private fun buildVideoAgent(): VideoAgent {
        val videoAgent = VideoAgent(videoAttach)
        // Tracking is attached only for a non-empty page id; a missing name or channel becomes an
        // empty string.
        if (!qtPageId.isNullOrEmpty()) {
            QtPlayPage.apply(
                agent = videoAgent,
                pageId = qtPageId!!,
                pageName = qtPageName ?: "",
                channelName = qtChannelName ?: ""
            )
        }
        return videoAgent
    }

    /**
     * 播放
     */
    fun play() {
        // Nothing happens if this attach is already playing, and an attach that is still
        // transcoding never starts.
        if (VideoAgent.isPlay(videoAttach)) return
        videoAttach?.also { videoAttach ->
            if (!videoAttach.isTranscoding()) {
                if (NetWatchPlugin.sharedInstance().isNeedShowWarnNoWifi) {
                    // The confirm callback allows playback and calls play() again, so every check
                    // above runs once more before the agent is built.
                    statusView.showWarnNoWifiPlay {
                        NetWatchPlugin.sharedInstance().setAllowPlay(true)
                        play()
                        ClickTracker.trackViewOnClick(it)
                    }
                } else {
                    playHelper?.play(buildVideoAgent())
                }
            }
        }
    }

    /** 暂停 */
    fun pause() {
        // Pause and stop act only when VideoAgent.isPlay reports this view's attach, so a view
        // does not halt playback it does not own.
        if (VideoAgent.isPlay(videoAttach)) {
            playHelper?.pause()
        }
    }

    /** 停止 */
    fun stop() {
        if (VideoAgent.isPlay(videoAttach)) {
            playHelper?.stop()
        }
    }

    /**
     * 暂停切换播放状态
     */
    fun toggle() {
        // Unlike play, toggle skips the no-Wi-Fi warning and checks only for transcoding.
        if (videoAttach?.isTranscoding() == true) return
        playHelper?.toggle(buildVideoAgent())
    }

    private fun initNetWatch() {
        if (networkPresenter == null) {
            networkPresenter = NetworkPresenter()
                    .setOnWifiToMobileListener(object : NetworkPresenter.OnWifiToMobileListener {
                        override fun onWifiToMobile(connectivity: Connectivity) {
                            // The view reacts only if its own attach is playing and the warning is
                            // still required.
                            if (VideoAgent.isPlay(videoAttach) && NetWatchPlugin.sharedInstance().isNeedShowWarnNoWifi) {
                                playHelper?.pause()
                                // The warning appears 500 ms after the pause, posted on this view;
                                // confirming it resumes the current playback instead of building a
                                // new agent.
                                postDelayed({
                                    statusView.showWarnNoWifiPlay {
                                        NetWatchPlugin.sharedInstance().setAllowPlay(true)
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
        // In PLAYBAR mode the outer listener can cancel the click before any playback logic runs.
        if (videoShowType == VideoShowType.PLAYBAR && viewListener?.didInterruptClickBeforePlay(videoAttach) == true) return
        // The warning is shown only when nothing is playing, so a click that would pause is never
        // blocked.
        if (VideoAgent.isPlay(videoAttach).not()
            && NetWatchPlugin.sharedInstance().isNeedShowWarnNoWifi
        ) {
            statusView.showWarnNoWifiPlay {
                NetWatchPlugin.sharedInstance().setAllowPlay(true)
                didOnClickPlay(videoAttach)
                ClickTracker.trackViewOnClick(it)
            }
        } else {
            // If the helper already holds the same attach, toggle flips its state; otherwise a new
            // agent is built from this view's own attach, not from the parameter.
            if (VideoAgent.isSame(videoAttach)) {
                playHelper?.toggle()
            } else {
                playHelper?.toggle(buildVideoAgent())
            }
        }
    }

    override fun didOnSeekTo(videoAttach: VideoAttach?, value: Float) {
        playHelper?.getMediaContext()?.also {
            // Value is a fraction of the duration; for example, a duration of 200000 and a value
            // of 0.25 seek to 50000. Without a media context nothing happens.
            playHelper?.seekTo((it.mediaStatus.duration * value).toLong())
        }
    }

    /**
     * These callbacks just pass the child events up to the outer listener.
     */
    override fun didOnEnterFullScreen(videoAttach: VideoAttach?) {
        viewListener?.didOnEnterFullScreen(videoAttach)
    }

    override fun didOnExitFullScreen(videoAttach: VideoAttach?) {
        viewListener?.didOnExitFullScreen(videoAttach)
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
        mediaContext?.also {
            // The render view gets the texture view that the helper returns for this context.
            renderView?.didStatusChanged(it, playHelper?.getTextureView(context))
            controllerView?.didStatusChanged(mediaContext)
            statusView?.didStatusChanged(mediaContext)
            // Every status change also refreshes progress, so the controller stays in step even
            // without separate progress callbacks.
            didProgressChanged(mediaContext)
        }
    }

    override fun didProgressChanged(mediaContext: MediaContext) {
        // Only the view whose attach matches the helper's current media updates its progress bar.
        if (VideoAgent.isSame(videoAttach)) {
            controllerView?.didProgressChanged(mediaContext)
        }
    }

    override fun onVideoSizeChanged(mediaInfo: MediaInfo?) {
        // Size changes for other attaches are ignored, so one player cannot resize another view's
        // render surface.
        if (VideoAgent.isSame(videoAttach)) {
            renderView?.didVideoChanged(mediaInfo)
        }
    }


    /**
     * Each show type has a fixed integer from 1 to 4 in value.
     */
    enum class VideoShowType(val value: Int) {
        /** 列表插入\预览图播放 */
        NORMAL(1),
        /** 全屏 */
        FULLSCREEN(2),
        /** 播放器 */
        PLAYBAR(3),
        /** 竖屏放大模式（只在竖屏使用） */
        VERTICAL_FULLSCREEN(4)
    }
}
