/*
 * Draws the overlay that sits on a video player and switches its controls as playback changes: a
 * play or replay button, a loading spinner, a status box with a retry or back icon, a fullscreen
 * close button and a horizontal share panel. The owner sets the layout mode, live flag and
 * VideoAttach, then passes each new MediaContext to didStatusChanged. That method picks one show
 * method and only afterwards records the state, so the next call can compare against the previous
 * one. The flags isPlayComplete, isPauseOrStop, isShowShare and isClickShare are shared by the
 * show methods, setIsShowShare and the share adapter, which writes them back when an item is
 * clicked. User actions go out through VideoViewListener, and child views are looked up lazily, so
 * none may be read before init inflates the layout.
 */
package com.belnoro.android.base.video.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.R
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.collector.network.NetworkUtil
import com.belnoro.android.base.listener.OnSelectListener
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.mediaplugin.CacheProxyPlugin
import com.belnoro.android.base.mediaplugin.NetWatchPlugin
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.video.listener.VideoViewListener
import com.belnoro.android.base.video.utils.NetworkUtils
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.social.share.PlatformType
import com.belnoro.media.MediaContext
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

/**
 * @Description 抽象插放界面和状态操作：
 * 播放/暂停/停止
 * 异常状态信息
 * 分享面板
 * 全屏界面按钮
 * 等待框
 */
class VideoStatusView : FrameLayout {

    /**
     * User-facing messages used by the toasts and the status box; the show methods choose among
     * them by layout mode and network availability.
     */
    companion object {
        private const val ALERT_TRANSCODING = "视频转码中，请稍后"
        private const val ALERT_FAILURE = "视频播放失败"
        private const val ALERT_NO_NETWORK = "网络未连接，请检查网络"
        private const val ALERT_NO_WIFI = "您正在使用非wifi网络，播放将产生流量费用"
        private const val TEXT_LIVE_END = "视频直播\n已结束"
        private const val TOAST_FAILURE = "视频暂时无法播放，先听听音频吧"
    }

    /**
     * When true, showComplete offers the share panel and the retry button in place of the play
     * button.
     */
    var isNeedShowShare = false
    /**
     * Set by the share adapter after a share in fullscreen. It hides the share panel on the next
     * showComplete only, and is cleared there and in showPauseAndStop.
     */
    internal var isClickShare = false
    internal var isShowShare = false
    /**
     * Both completion flags are reset to false at the start of every didStatusChanged, and only
     * showComplete and showPauseAndStop set them back to true. isPauseOrStop starts true, so
     * before any state arrives the view counts as paused.
     */
    internal var isPlayComplete: Boolean = false
    internal var isPauseOrStop: Boolean = true
    private var videoAttach: VideoAttach? = null
    internal var videoShowType: VideoView.VideoShowType = VideoView.VideoShowType.NORMAL
    private var isLive = false
    private var isNeedLandscape = false
    /**
     * State from the previous didStatusChanged call that matched this attach. The show methods
     * read it before it is overwritten, so inside them it still holds the old value.
     */
    private var lastMediaState: Int = 0
    private var mediaContext: MediaContext? = null
    internal var viewListener: VideoViewListener? = null
    /**
     * Set only from the matching state path; showPauseAndStop uses it together with isLive to keep
     * a live error screen in place.
     */
    private var isError = false
    private var mShareList:ArrayList<LocalShareBean>? = null
    /**
     * Each child view is resolved by findViewById on first access, so the layout must already be
     * inflated at that point.
     */
    internal val rlStatus: RelativeLayout by lazy(VideoStatusViewRlStatusLookup(this))
    private val tvStatus: TextView by lazy(VideoStatusViewTvStatusLookup(this))
    private val ivStatusRetry: ImageView by lazy(VideoStatusViewIvStatusRetryLookup(this))
    private val loading: ProgressBar by lazy(VideoStatusViewLoadingLookup(this))
    internal val ivPlay: ImageView by lazy(VideoStatusViewIvPlayLookup(this))
    private val ivClose: ImageView by lazy(VideoStatusViewIvCloseLookup(this))
    internal val llShare: LinearLayout by lazy(VideoStatusViewLlShareLookup(this))
    private val rcShare: RecyclerView by lazy(VideoStatusViewRcShareLookup(this))
    private val ivRetry: ImageView by lazy(VideoStatusViewIvRetryLookup(this))
    private val shareText: TextView by lazy(VideoStatusViewShareTextLookup(this))
    private val rlError: RelativeLayout by lazy(VideoStatusViewRlErrorLookup(this))

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Order matters: the layout is inflated before any lazy view is touched, and the share list is
     * filled before initShareUI hands it to the adapter.
     */
    private fun init(context: Context) {
        inflate(context, R.layout.layout_video_status, this)
        // Must run before initShareUI, because the adapter is built around the list object created
        // here.
        resetShareList()
        //退出全屏
        ivClose.setOnClickListener {
            this.viewListener?.didOnExitFullScreen(this.videoAttach)
            ClickTracker.trackViewOnClick(it)
        }
        //播放/暂停
        ivPlay.setOnClickListener {
            this.viewListener?.didOnClickPlay(this.videoAttach)
            ClickTracker.trackViewOnClick(it)
        }
        //初始化分享内容
        initShareUI()
        //分享/重播按钮
        ivRetry.setOnClickListener {
            // The retry button next to the share panel sends the same play callback as the main
            // play button.
            this.viewListener?.didOnClickPlay(this.videoAttach)
            ClickTracker.trackViewOnClick(it)
        }
    }

    fun setViewListener(viewListener: VideoViewListener?) {
        this.viewListener = viewListener
    }

    /**
     * 设置视频显示的界面样式
     */
    fun setVideoShowType(videoShowType: VideoView.VideoShowType) {
        // Applies the layout mode. Loading size, error box placement and bottom margins are all
        // recomputed, so calling it again with the same type refreshes them.
        this.videoShowType = videoShowType
        ivClose.visibility = if (videoShowType == VideoView.VideoShowType.FULLSCREEN) View.VISIBLE else View.GONE
        // PLAYBAR gets the smaller spinner size and every other mode the larger one. Reassigning
        // layoutParams makes the spinner lay out again with the new size.
        loading.layoutParams.apply {
            val px = if (videoShowType == VideoView.VideoShowType.PLAYBAR) {
                context.resources.getDimensionPixelOffset(R.dimen.x_21_00)
            } else {
                context.resources.getDimensionPixelOffset(R.dimen.x_42_00)
            }
            width = px
            height = px
            loading.layoutParams = this
        }
        // 根据横竖屏设置错误提示框的位置
        if (videoShowType == VideoView.VideoShowType.VERTICAL_FULLSCREEN) {
            // Vertical fullscreen centers the error box only in multi-window mode; otherwise it is
            // centered horizontally and pushed down by a fixed top margin.
            if (ScreenSize.isInMultiWindowMode) {
                (rlError.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT)
            } else {
                (rlError.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL)
                (rlError.layoutParams as RelativeLayout.LayoutParams).topMargin =
                        context.resources.getDimensionPixelOffset(R.dimen.x_230_00)
            }
        } else {
            (rlError.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        //竖屏的时候才需要增加底部的边距
        if (videoShowType == VideoView.VideoShowType.VERTICAL_FULLSCREEN) {
            (ivPlay.layoutParams as LayoutParams).bottomMargin =
                    if (ScreenSize.isInMultiWindowMode) 0 else context.resources.getDimensionPixelOffset(R.dimen.x_120_00)
            (loading.layoutParams as LayoutParams).bottomMargin =
                    if (ScreenSize.isInMultiWindowMode) 0 else context.resources.getDimensionPixelOffset(R.dimen.x_120_00)
        } else {
            (ivPlay.layoutParams as LayoutParams).bottomMargin = 0
            (loading.layoutParams as LayoutParams).bottomMargin = 0
        }
    }

    /**
     * 设置是否是直播
     */
    fun setIsLive(isLive: Boolean) {
        // A live stream uses its own play icon with no padding, while other videos get the default
        // icon inset by a fixed padding; showPauseAndStop applies the same choice again.
        this.isLive = isLive
        ivPlay.setImageResource(if (isLive) R.mipmap.ic_video_live_play else R.mipmap.aj_video_play_icon)
        val dimen = if (isLive) 0 else resources.getDimensionPixelOffset(R.dimen.x_27_33)
        ivPlay.setPadding(dimen, dimen, dimen, dimen)
    }

    /**
     * 设置视频数据额外属性
     */
    fun setVideoAttach(videoAttach: VideoAttach) {
        // The attach is kept for every listener callback and for VideoAgent.isSame. A transcoding
        // attach hides play and loading and shows the transcoding message, with a back icon only
        // in fullscreen.
        this.videoAttach = videoAttach
        if (videoAttach.isTranscoding) {
            ivPlay.visibility = View.GONE
            findViewById<View>(R.id.tv_play_word).visibility = ivPlay.visibility
            loading.visibility = View.GONE
            showWarnOnExitFullScreen(ALERT_TRANSCODING)
        }
    }

    /**
     * 重刷布局，重新设置内容
     */
    fun resetLayout(){
        // Re-applies the current mode, which also re-reads ScreenSize.isInMultiWindowMode, so
        // margins follow a window-mode change.
        setVideoShowType(videoShowType)
    }

    /**
     * 状态流转
     */
    fun didStatusChanged(mediaContext: MediaContext) {
        // Both completion flags are cleared first, so after this call at most the flag of the show
        // method that ran is true.
        this.mediaContext = mediaContext
        this.isPlayComplete = false
        this.isPauseOrStop = false
        // The state is applied only when VideoAgent treats this attach as the current media.
        // Otherwise the paused look is shown, and neither isError nor lastMediaState changes.
        if(VideoAgent.isSame(videoAttach)){
            // A state with no branch here changes no views and only clears the two flags. Example:
            // state 2 arriving after state 3 calls showComplete, which sets isPlayComplete and
            // then returns before touching any view.
            when (mediaContext.mediaStatus.state) {
                0, 1, 4 -> showPauseAndStop()
                2 -> {
                    // 取消屏幕常亮
                    (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    showComplete()
                }
                3 -> {
                    (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    showError(mediaContext)
                }
                4096, 4101 -> showPlay()
                4097 -> {
                    // 保持屏幕常亮
                    (context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    showLoading()
                }
                4098, 4100 -> showLoading()
            }
            // Recorded after the show call on purpose, so showComplete, showPauseAndStop and
            // showError can compare against the state before this one.
            isError = mediaContext.mediaStatus.state == 3
            lastMediaState = mediaContext.mediaStatus.state
        }else{
            showPauseAndStop()
        }
    }

    /**
     * 设置分享内容展示
     */
    fun setIsShowShare(isShowShare: Boolean) {
        // The share overlay exists only in fullscreen; in every other mode the call changes
        // nothing, not even isShowShare.
        if(videoShowType!=VideoView.VideoShowType.FULLSCREEN) {
            return
        }
        // The retry button is hidden while playing or paused and shown otherwise, which in
        // practice means after completion or error.
        if((mediaContext?.mediaStatus?.isPlay ==true) || isPauseOrStop){
            ivRetry.visibility = View.GONE
        }else{
            ivRetry.visibility = View.VISIBLE
        }

        this.isShowShare = isShowShare
        // The dimmed background is drawn on this view itself, so showing the panel darkens the
        // whole player.
        setBackgroundColor(if (isShowShare) Color.parseColor("#7b000000") else Color.TRANSPARENT)
        llShare.visibility = if (isShowShare) View.VISIBLE else View.GONE

        // The play button gives way to the share panel only when the player is idle. During
        // playback it stays as the show methods left it.
        if(isPlayComplete || isPauseOrStop){
            ivPlay.visibility = if (isShowShare) View.GONE else View.VISIBLE
            findViewById<View>(R.id.tv_play_word).visibility = ivPlay.visibility
        }

    }

    /**
     * Rebuilds the share list adapter with the landscape or portrait sizing.
     */
    fun setIsNeedLandscape(isNeedLandscape: Boolean) {
        this.isNeedLandscape = isNeedLandscape
        rcShareContentView(isNeedLandscape)
    }

    /**
     * 状态错误
     */
    private fun showError(mediaContext: MediaContext) {
        //尝试使用缓存代理播放
        if(CacheProxyPlugin.sharedInstance().handleOnError(context, mediaContext)){
            // The cache proxy plugin may take over and retry playback; when it returns true, no
            // error UI is shown.
            return
        }
        if (this.videoShowType == VideoView.VideoShowType.PLAYBAR) {
            loading.visibility = View.GONE
            // In PLAYBAR mode only a toast is shown, and only on the first error of a run.
            // Example: states 3, 3 give one toast, because the second call sees lastMediaState
            // equal to 3.
            if (lastMediaState != 3) {
                if (NetworkUtils.isAvailable(context)) {
                    ToastUtil.showToast(context, ALERT_FAILURE)
                } else {
                    ToastUtil.showToast(context, ALERT_NO_NETWORK)
                }
            }
        } else {
            setBackgroundColor(Color.TRANSPARENT)
            ivPlay.visibility = View.GONE
            findViewById<View>(R.id.tv_play_word).visibility = ivPlay.visibility
            loading.visibility = View.GONE
            if (NetworkUtils.isAvailable(context)) {
                ToastUtil.showToast(context, TOAST_FAILURE)
                showWarnOnError(ALERT_FAILURE)
            } else {
                showWarnOnError(ALERT_NO_NETWORK)
            }
        }
    }

    /**
     * 非WIFI播放警告框
     */
    fun showWarnNoWifiPlay(listener: View.OnClickListener?) {
        // In PLAYBAR mode the warning goes through the shared NetWatchPlugin dialog. It is skipped
        // while the current navigation fragment's simple class name is NewVideoFragment.
        if (this.videoShowType == VideoView.VideoShowType.PLAYBAR) {
            val currentNavigationInfo =
                NavigationStack.getInstance(AppManager.getInstance().currentActivity).currentNavigationInfo
            if (currentNavigationInfo != null) {
                if (StringUtils.equals(currentNavigationInfo.fragment.javaClass.simpleName, "NewVideoFragment")) {
                    return
                }
            }
            // The wrapper calls the given listener only when the user accepts the dialog.
            NetWatchPlugin.sharedInstance().alertNoWifiWithPlayShortAudio(VideoStatusViewNoWifiPlayListener(listener, this))
        } else {
            ivClose.visibility = if (this.videoShowType == VideoView.VideoShowType.FULLSCREEN) View.VISIBLE else View.GONE
            ivPlay.visibility = View.GONE
            findViewById<View>(R.id.tv_play_word).visibility = ivPlay.visibility
            loading.visibility = View.GONE
            rlStatus.visibility = View.VISIBLE
            tvStatus.text = ALERT_NO_WIFI
            ivStatusRetry.setImageResource(R.mipmap.ic_video_continue)
            ivStatusRetry.visibility = View.VISIBLE
            // Other modes show the inline status box. Tapping its continue icon hides the box,
            // then passes the tap to the caller's listener.
            ivStatusRetry.setOnClickListener { view ->
                rlStatus.visibility = View.GONE
                listener?.onClick(view)
                ClickTracker.trackViewOnClick(view)
            }
        }
    }

    /**
     * 缓冲转菊花
     */
    private fun showLoading() {
        // Everything but the spinner is hidden, including the close button even in fullscreen.
        setBackgroundColor(Color.TRANSPARENT)
        ivClose.visibility = View.GONE
        ivPlay.visibility = View.GONE
        findViewById<View>(R.id.tv_play_word).visibility = ivPlay.visibility
        loading.visibility = View.VISIBLE
        rlStatus.visibility = View.GONE
        llShare.visibility = View.GONE
    }

    /**
     * 播放状态
     */
    private fun showPlay() {
        // Same as showLoading except that the spinner is hidden too, leaving the video
        // unobstructed.
        setBackgroundColor(Color.TRANSPARENT)
        ivClose.visibility = View.GONE
        ivPlay.visibility = View.GONE
        findViewById<View>(R.id.tv_play_word).visibility = ivPlay.visibility
        loading.visibility = View.GONE
        rlStatus.visibility = View.GONE
        llShare.visibility = View.GONE
    }

    /**
     * The flag is set before the early returns, so setIsShowShare and the share adapter treat the
     * view as paused even when nothing is redrawn.
     */
    private fun showPauseAndStop() {
        this.isPauseOrStop = true
        // A stop reported right after the previous completion keeps the completion screen with its
        // replay and share controls.
        if (lastMediaState == 2) {
            return
        }
        // A live stream that last reported an error keeps its error UI instead of being covered by
        // the play button.
        if (isError && isLive) {
            return
        }
        setBackgroundColor(Color.parseColor(if (videoShowType == VideoView.VideoShowType.PLAYBAR) "#00000000" else "#64000000"))
        ivClose.visibility = if (this.videoShowType == VideoView.VideoShowType.FULLSCREEN) View.VISIBLE else View.GONE
        // PLAYBAR never shows the central play button, and an open share panel also keeps it
        // hidden.
        ivPlay.visibility = if (this.videoShowType == VideoView.VideoShowType.PLAYBAR || isShowShare) View.GONE else View.VISIBLE
        findViewById<View>(R.id.tv_play_word).visibility = ivPlay.visibility
        ivPlay.setImageResource(if (isLive) R.mipmap.ic_video_live_play else R.mipmap.aj_video_play_icon)
        val dimen = if (isLive) 0 else resources.getDimensionPixelOffset(R.dimen.x_27_33)
        ivPlay.setPadding(dimen, dimen, dimen, dimen)
        loading.visibility = View.GONE
        rlStatus.visibility = View.GONE
        llShare.visibility = View.GONE
        ivRetry.visibility = View.GONE
        this.isClickShare = false
    }

    /**
     * Sets the flag, but leaves the error UI in place when the previous state was the error state.
     */
    private fun showComplete() {
        isPlayComplete = true
        if (lastMediaState == 3) {
            return
        }

        setBackgroundColor(Color.parseColor("#7b000000"))
        ivClose.visibility = if (this.videoShowType == VideoView.VideoShowType.FULLSCREEN) View.VISIBLE else View.GONE
        // With isNeedShowShare true and isClickShare false the share panel replaces the play
        // button. After a share click the replay button shows instead, and PLAYBAR hides it in
        // every case.
        ivPlay.visibility = if (((isNeedShowShare &&!isClickShare) || videoShowType==VideoView.VideoShowType.PLAYBAR)) View.GONE else View.VISIBLE
        findViewById<View>(R.id.tv_play_word).visibility = ivPlay.visibility
        // Outside PLAYBAR the button turns into an unpadded replay icon; PLAYBAR keeps the padded
        // play icon.
        ivPlay.setImageResource(if (videoShowType==VideoView.VideoShowType.PLAYBAR) R.mipmap.aj_video_play_icon else R.mipmap.ic_video_retry)
        val dimen = if (videoShowType==VideoView.VideoShowType.PLAYBAR)  resources.getDimensionPixelOffset(R.dimen.x_27_33) else 0
        ivPlay.setPadding(dimen, dimen, dimen, dimen)
        loading.visibility = View.GONE
        llShare.visibility = if ((isNeedShowShare&&!isClickShare)) View.VISIBLE else View.GONE
        // The retry button follows isNeedShowShare alone, so it also appears when a share click
        // has hidden the panel.
        ivRetry.visibility = if (isNeedShowShare) View.VISIBLE else View.GONE
        this.isClickShare = false
        // A finished live stream in PLAYBAR shows the end-of-live text in the status box, with no
        // retry icon.
        if(isLive && videoShowType==VideoView.VideoShowType.PLAYBAR){
            rlStatus.visibility = View.VISIBLE
            ivStatusRetry.visibility = View.GONE
            tvStatus.text = TEXT_LIVE_END
        }else{
            rlStatus.visibility = View.GONE
        }
    }

    /**
     * 全屏状态异常信息
     */
    private fun showWarnOnExitFullScreen(status: String) {
        // Status box with a back icon. The icon is visible only in fullscreen, and only there does
        // tapping it hide the box and ask the listener to leave fullscreen.
        ivClose.visibility = if (this.videoShowType == VideoView.VideoShowType.FULLSCREEN) View.VISIBLE else View.GONE
        rlStatus.visibility = View.VISIBLE
        tvStatus.text = status
        ivStatusRetry.setImageResource(R.mipmap.ic_video_back)
        ivStatusRetry.visibility = if (this.videoShowType == VideoView.VideoShowType.FULLSCREEN) View.VISIBLE else View.GONE
        // Setting a click listener replaces the one left by showWarnOnError or showWarnNoWifiPlay,
        // since all three share ivStatusRetry.
        ivStatusRetry.setOnClickListener {
            if (this.videoShowType == VideoView.VideoShowType.FULLSCREEN) {
                rlStatus.visibility = View.GONE
                this.viewListener?.didOnExitFullScreen(this.videoAttach)
            }
            ClickTracker.trackViewOnClick(it)
        }
    }

    /**
     * 异常信息
     */
    private fun showWarnOnError(errorMessage: String) {
        // Status box with a retry icon; the message passes through StringUtils.getStringData
        // before it is displayed.
        ivClose.visibility = if (this.videoShowType == VideoView.VideoShowType.FULLSCREEN) View.VISIBLE else View.GONE
        rlStatus.visibility = View.VISIBLE
        tvStatus.text = StringUtils.getStringData(errorMessage)
        ivStatusRetry.setImageResource(R.mipmap.ic_video_retry_2)
        ivStatusRetry.setVisibility(View.VISIBLE)

        ivStatusRetry.setOnClickListener {
            // The box is hidden at once. With a connection, playback restarts from the last
            // reported position. Without one, the box is shown again through post, on a later pass
            // of the message queue.
            rlStatus.visibility = View.GONE
            // 这里判断有网络后去播放视频
            if (NetworkUtil.isNetConnected(context)) {
                // 有网络后更新开始播放的时间
                if (videoAttach != null) {
                    videoAttach?.let {
                        // Copies the last reported playback time, so the retry resumes where the
                        // error happened; with no MediaContext yet the start time becomes null.
                        it.startTime = mediaContext?.mediaStatus?.time
                    }
                }
                this.viewListener?.didOnClickPlay(this.videoAttach)
            } else {
                //没有网络的时候，重新显示出错提示
                post(Runnable { rlStatus.setVisibility(View.VISIBLE) })
            }
            ClickTracker.trackViewOnClick(it)
        }
    }

    /**
     * Sizes the share items. Landscape uses fixed dimensions and a larger label; portrait fits six
     * item widths across the screen minus two side insets.
     */
    private fun rcShareContentView(isNeedLandscape:Boolean){
        val mShareWidth:Int
        if(isNeedLandscape){
            shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.text_size_17))
            mShareWidth = resources.getDimensionPixelOffset(R.dimen.x_81_67)
            (ivRetry.layoutParams as LinearLayout.LayoutParams).apply {
                width = resources.getDimensionPixelOffset(R.dimen.x_125_67)
                height = resources.getDimensionPixelOffset(R.dimen.x_40_00)
                topMargin = resources.getDimensionPixelOffset(R.dimen.x_30_00)
            }
        }else{
            // Example: a 1080 px screen with R.dimen.x_20_00 at 20 px gives (1080 - 40) / 6 =
            // 173.33, which becomes 173.
            mShareWidth = ((ScreenSize.width - resources.getDimensionPixelOffset(R.dimen.x_20_00) * 2) /6f).toInt()
        }
        // From 173, icon size is (173 * 0.94) = 162 and each side margin (173 * 0.02) = 3. The
        // first value goes to the adapter as itemSize and the second as paddingSize.
        val mShareRightPadding = (mShareWidth*0.94f).toInt()
        val mShareHeaderPadding = (mShareWidth*0.02f).toInt()
        // A new layout manager and adapter are set on every call, so sizing changes take effect at
        // once.
        rcShare.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcShare.adapter = VideoStatusViewRcShareContentViewClosure(
            mShareRightPadding,
            mShareHeaderPadding,
            this,
            context,
            R.layout.custom_share_item,
            mShareList
        )
    }

    /**
     * Builds the fixed list of six share targets in display order.
     */
    private fun resetShareList(){
        mShareList = ArrayList()
        mShareList?.add(LocalShareBean(PlatformType.WEIXIN, "微信", R.mipmap.ic_social_wx))
        mShareList!!.add(LocalShareBean(PlatformType.WEIXIN_CIRCLE, "朋友圈", R.mipmap.ic_social_circle))
        mShareList!!.add(LocalShareBean(PlatformType.SINA_WB, "微博", R.mipmap.ic_social_wb))
        mShareList!!.add(LocalShareBean(PlatformType.QZONE, "QQ空间", R.mipmap.ic_social_qzone))
        mShareList!!.add(LocalShareBean(PlatformType.QQ, "QQ", R.mipmap.ic_social_qq))
        // The copy-link entry reuses the WEIXIN platform type; only its SPECIAL_SHARE action type
        // tells it apart from the first entry.
        mShareList!!.add(LocalShareBean(PlatformType.WEIXIN, "复制链接", R.mipmap.ic_copy_link,
            LocalShareBean.ActionType.SPECIAL_SHARE))
    }

    private fun initShareUI(){
        // Starts in portrait sizing; setIsNeedLandscape rebuilds it later when needed.
        rcShareContentView(false)
    }
}

/**
 * RelativeLayout控件惰性初始化
 */
class VideoStatusViewRlStatusLookup(private val videoStatusView: VideoStatusView) : () -> RelativeLayout {
    /**
     * Passed to lazy as its initializer, so the lookup runs once, on the first read of the
     * delegated property.
     */
    override fun invoke(): RelativeLayout {
        return videoStatusView.findViewById(R.id.rl_status)
    }
}

/**
 * TextView控件惰性初始化
 */
class VideoStatusViewTvStatusLookup(private val videoStatusView: VideoStatusView) : () -> TextView {
    /**
     * Status box message text.
     */
    override fun invoke(): TextView {
        return videoStatusView.findViewById(R.id.tv_status)
    }
}

/**
 * ImageView控件惰性初始化
 */
class VideoStatusViewIvStatusRetryLookup(private val videoStatusView: VideoStatusView) : () -> ImageView {
    /**
     * Icon inside the status box. Its image and click action are replaced by each warning method.
     */
    override fun invoke(): ImageView {
        return videoStatusView.findViewById(R.id.iv_status_retry)
    }
}

/**
 * ProgressBar控件惰性初始化
 */
class VideoStatusViewLoadingLookup(private val videoStatusView: VideoStatusView) : () -> ProgressBar {
    /**
     * Spinner, resized per layout mode in setVideoShowType.
     */
    override fun invoke(): ProgressBar {
        return videoStatusView.findViewById(R.id.loading)
    }
}

/**
 * ImageView控件惰性初始化
 */
class VideoStatusViewIvPlayLookup(private val videoStatusView: VideoStatusView) : () -> ImageView {
    /**
     * Central play or replay button.
     */
    override fun invoke(): ImageView {
        return videoStatusView.findViewById(R.id.iv_play)
    }
}

/**
 * ImageView控件惰性初始化
 */
class VideoStatusViewIvCloseLookup(private val videoStatusView: VideoStatusView) : () -> ImageView {
    /**
     * Fullscreen exit button.
     */
    override fun invoke(): ImageView {
        return videoStatusView.findViewById(R.id.iv_close)
    }
}

/**
 * LinearLayout控件惰性初始化
 */
class VideoStatusViewLlShareLookup(private val videoStatusView: VideoStatusView) : () -> LinearLayout {
    /**
     * Container of the share panel.
     */
    override fun invoke(): LinearLayout {
        return videoStatusView.findViewById(R.id.ll_share)
    }
}

/**
 * RecyclerView控件惰性初始化
 */
class VideoStatusViewRcShareLookup(private val videoStatusView: VideoStatusView) : () -> RecyclerView {
    /**
     * Horizontal list inside the share panel.
     */
    override fun invoke(): RecyclerView {
        return videoStatusView.findViewById(R.id.rc_share)
    }
}

/**
 * ImageView控件惰性初始化
 */
class VideoStatusViewIvRetryLookup(private val videoStatusView: VideoStatusView) : () -> ImageView {
    /**
     * Retry button shown beside the share panel.
     */
    override fun invoke(): ImageView {
        return videoStatusView.findViewById(R.id.iv_retry)
    }
}

/**
 * TextView控件惰性初始化
 */
class VideoStatusViewShareTextLookup(private val videoStatusView: VideoStatusView) : () -> TextView {
    override fun invoke(): TextView {
        // Share panel label, resized in landscape.
        return videoStatusView.findViewById(R.id.ll_shareText)
    }
}

/**
 * RelativeLayout控件惰性初始化
 */
class VideoStatusViewRlErrorLookup(private val videoStatusView: VideoStatusView) : () -> RelativeLayout {
    /**
     * Container that setVideoShowType positions for error messages.
     */
    override fun invoke(): RelativeLayout {
        return videoStatusView.findViewById(R.id.rl_error)
    }
}

/**
 * 处理4G播放事件回调
 */
class VideoStatusViewNoWifiPlayListener(private val listener: View.OnClickListener?, private val videoStatusView: VideoStatusView) : OnSelectListener {
    /**
     * Passes rlStatus as the clicked view, because this path has no view of its own.
     */
    override fun onYes() {
        listener?.onClick(videoStatusView.rlStatus)
    }

    /**
     * Declining leaves the overlay and playback untouched.
     */
    override fun onNo() {

    }

}

/**
 * Binds one share target per row and sizes it from the precomputed item width and margin.
 */
class VideoStatusViewRcShareContentViewClosure(private val itemSize: Int,private val paddingSize: Int, private val videoStatusView: VideoStatusView, context: Context, layoutId: Int, list: ArrayList<LocalShareBean>?) : CommonAdapter<LocalShareBean>(context, layoutId, list) {

        override fun convert(holder: ViewHolder, item: LocalShareBean, position: Int) {
            val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
            val layoutParams = ivIcon.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = itemSize
            // Height keeps a 246:210 ratio to the width. Example: itemSize 162 gives 162 * 246 /
            // 210 = 189.77, stored as 189.
            val height = itemSize * 1f * 246 / 210
            layoutParams.height = height.toInt()
            layoutParams.rightMargin = paddingSize
            layoutParams.leftMargin = paddingSize
            ivIcon.layoutParams = layoutParams
            ivIcon.setImageResource(item.mResId)
            val tvName = holder.getView<TextView>(R.id.tv_name)
            tvName.text = item.name()
            val nameLayoutParams = tvName.layoutParams as LinearLayout.LayoutParams
            nameLayoutParams.width = itemSize
            nameLayoutParams.rightMargin = paddingSize

            // Notifies the listener first. In fullscreen it then closes the panel, restores the
            // play button if idle, and sets isClickShare so the next completion skips the panel.
            ivIcon.setOnClickListener { view ->
                videoStatusView.viewListener?.didOnClickShare(item)
                if (videoStatusView.videoShowType == VideoView.VideoShowType.FULLSCREEN) {
                    videoStatusView.llShare.visibility = View.GONE
                    videoStatusView.isClickShare = true
                    videoStatusView.isShowShare = false
                    if (videoStatusView.isPlayComplete || videoStatusView.isPauseOrStop) {
                        videoStatusView.ivPlay.visibility = View.VISIBLE
                    }
                }
                ClickTracker.trackViewOnClick(view)
            }
        }
    }
