/*
 * Shows one paid video page: a header with the group name and icon, list and share buttons, a
 * two-line title that can be expanded, a background blurred from the item image, and a custom seek
 * bar with a time label. The item and its index come from the arguments in onCreate. onCreateView
 * inflates the layout, wires listeners and fills every view, then registers with MediaManager.
 * From then on, progress callbacks drive the seek bar on a 0–1000 scale while a drag is not in
 * progress. A finished drag seeks the shared player, and page selection calls from the host start
 * playback now or defer it until the view exists.
 */
package com.belnoro.android.feature.content.paidvideo

import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.extension.setKV
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.mediaagent.audio.PaidResourceAgent
import com.belnoro.android.base.mediaagent.audio.PaidResourceGroupAgent
import com.belnoro.android.base.paid.view.PaidVideoView
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.video.NewVideoPlayHelper
import com.belnoro.android.base.video.listener.NewVideoViewListener
import com.belnoro.android.base.video.listener.VideoPlayListener
import com.belnoro.android.base.video.utils.CommonUtil
import com.belnoro.android.feature.content.R
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ViewUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.social.share.ShareMedia
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter
import com.nineoldandroids.view.ViewHelper
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.Locale

/**
 * 功能：新视频界面
 */
class PaidVideoItemFragment : BaseFragment2(), NewVideoViewListener, SeekBar.OnSeekBarChangeListener, IPageInfo {
    /**
     * Every view field below is looked up lazily from mView, so none may be read before
     * onCreateView has assigned mView.
     */
    private val clContainer: ConstraintLayout by lazy {
        mView.findViewById<ConstraintLayout>(R.id.cl_container)
    }

    private val tvTitle: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_new_video_title)
    }

    private val aImageView: AImageView by lazy {
        mView.findViewById<AImageView>(R.id.iv_new_video_icon)
    }

    private val ivNewVideoClose: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.iv_new_video_close)
    }

    private val ivList: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.iv_list)
    }

    private val ivShare: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.iv_share)
    }

    private val llRight: LinearLayout by lazy {
        mView.findViewById<LinearLayout>(R.id.ll_right)
    }

    private val tvSubjectMore: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_subject_more)
    }

    private val tvVideoSubject: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_video_subject)
    }

    private val tvPostTime: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_post_time)
    }

    private val sbProgress: SeekBar by lazy {
        mView.findViewById<SeekBar>(R.id.sb_progress)
    }

    private val rlProgress: RelativeLayout by lazy {
        mView.findViewById<RelativeLayout>(R.id.rl_progress)
    }

    private val llThumb: LinearLayout by lazy {
        mView.findViewById<LinearLayout>(R.id.ll_thumb)
    }

    private val ivThumb: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.iv_seek_bar_thumb)
    }

    private val tvPlaytime by lazy {
        mView.findViewById<TextView>(R.id.tv_play_time)
    }

    private val aivBlurVideo: AImageView by lazy {
        mView.findViewById<AImageView>(R.id.aiv_blur_video)
    }

    private val videoView: PaidVideoView by lazy {
        mView.findViewById<PaidVideoView>(R.id.new_video_view)
    }

    private val clTop: ConstraintLayout by lazy {
        mView.findViewById<ConstraintLayout>(R.id.cl_top)
    }

    private val tvShowFull: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_new_video_show_full)
    }

    private val topView: View by lazy {
        mView.findViewById<View>(R.id.top_view)
    }

    private val containerFrameLayout: FrameLayout by lazy {
        mView.findViewById<FrameLayout>(R.id.fragment_container)
    }

    /**
     * Created in initView and handed to videoView as its VideoPlayListener; didOnSeekTo seeks
     * through it.
     */
    private var playHelper: NewVideoPlayHelper? = null

    /**
     * Set from the "playListItem" argument in onCreate; setVideoInfo dereferences it with !!, so
     * views are only filled when it is non-null.
     */
    var playListItem: VideoAttach? = null
    /**
     * Index of this page, read from the "position" argument (0 when absent) and passed back on
     * every VideoItemListener callback.
     */
    private var position = 0

    /**
     * 是否正在拖动进度条
     */
    private var mIsTrackingProgress = false
    /**
     * Host callback; every call is a safe call, so a null listener silently drops the events.
     */
    var videoItemListener: VideoItemListener? = null
    /**
     * Set when onPageSelect arrives before the view exists; setDetail consumes it to start
     * playback once, and onPageUnSelect cancels it.
     */
    private var needPlay = false

    /**
     * Callbacks to the host, each given the item and this page's position so it can tell which
     * page raised the event.
     */
    interface VideoItemListener {
        fun initPlay(playListItem: PlayListItem?, position: Int)
        fun didOnClickPlay(playListItem: PlayListItem?, position: Int)
        fun onClickList()

    }

    /**
     * The item is taken only when the serialized value really is a VideoAttach; any other type
     * leaves playListItem null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.containsKey("playListItem") == true && arguments?.getSerializable("playListItem") is VideoAttach) {
            playListItem = arguments!!.getSerializable("playListItem") as VideoAttach
        }
        if (arguments?.containsKey("position") == true) {
            position = arguments?.getInt("position", 0)!!
        }
    }

    /**
     * The order matters: initView wires listeners, initData fills views and may start a deferred
     * play, and only then does the fragment listen to MediaManager. The immediate
     * didProgressChanged call syncs the seek bar with a player that is already running.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // An already inflated mView is reused, so initView and initData still run again on the
        // existing views.
        if (!isViewInitialized()) {
            mView = inflater.inflate(R.layout.paid_item_video, container, false)
        }
        initView()
        initData()

        MediaManager.sharedInstance().addListener(this)
        MediaManager.sharedInstance().mediaContext?.let { didProgressChanged(it) }
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        videoView.onDestroyView()
    }

    /**
     * Lets the host release the player view without removing the fragment; skipped when no view
     * was ever created.
     */
    fun onDestroyVideo() {
        if (isViewInitialized()) {
            videoView.onDestroyView()
        }
    }

    private fun initView() {
        videoView.setViewListener(this)
        playHelper = NewVideoPlayHelper()
        videoView.setVideoHelper(playHelper as VideoPlayListener)

        // The fragment container's top margin and the header band's height both equal the status
        // bar height plus the same dimension, so the container starts exactly below the header.
        val params = containerFrameLayout.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = ScreenSize.getStatusHeight(mContext) + resources.getDimensionPixelOffset(R.dimen.x_110_00)
        containerFrameLayout.layoutParams = params
        val params1 = topView.layoutParams as ConstraintLayout.LayoutParams
        params1.height = ScreenSize.getStatusHeight(mContext) + resources.getDimensionPixelOffset(R.dimen.x_110_00)
        topView.layoutParams = params1

        sbProgress.setOnSeekBarChangeListener(this)
        // Extra vertical slack around the seek bar in which touches still count as seeking.
        val minPlaySlop = mContext.resources.getDimensionPixelSize(R.dimen.x_20_00)
        // Widens the seek bar's touch target. Touches from slop above the bar down to twice the
        // slop below it are copied with x shifted into the bar's frame and y pinned to its
        // vertical centre. The copy is then fed to the bar. Example: a bar hit rect of top 100 and
        // bottom 120 with slop 20 accepts y from 80 to 160.
        rlProgress.setOnTouchListener { _, event ->
            val rect = Rect()
            sbProgress.getHitRect(rect)

            // Touches near the seek bar are forwarded to it, centered vertically
            if (event.y >= rect.top - minPlaySlop && event.y <= rect.bottom + minPlaySlop * 2) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN
                    -> {
                    }
                }

                val me = MotionEvent.obtain(
                    event.downTime, event.eventTime, event.action,
                    event.x - rect.left, rect.top + rect.height() / 2f, event.metaState
                )
                return@setOnTouchListener sbProgress.onTouchEvent(me)
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                seekBarToNormal(sbProgress)
            }
            // Returning false lets touches outside the band reach other views.
            false
        }
    }

    /**
     * The header is refreshed each time the page becomes visible, because it is read from the
     * current media agent, which can change between pages.
     */
    fun didSupportVisible(isVisible: Boolean) {
        if (isVisible) setTopInfo()
        videoView.didOnSupportVisible(isVisible)
    }

    /**
     * Nothing is filled when playListItem is null; the container is still made visible.
     */
    private fun initData() {
        clContainer.visibility = View.VISIBLE

        val item = playListItem
        if (item != null) setDetail(item)
    }

    /**
     * Adds this item's analytics fields to the defaults. product_id is added only when the current
     * agent is a PaidResourceGroupAgent, and page_title only when the name is non-empty.
     */
    override fun getPageInfo(): HashMap<String, Any> {
        val map = getDefaultPageInfo()
        val playList = playListItem
        if (playList != null) {
            if (!playList.showName.isNullOrEmpty()) {
                map.setString("page_title", playList.showName)
            }
            map.setString("prod_item_id", playList.itemId)
            map.setOwnerId(playList.brandId)
            map.setKV("is_charge", true)
            val agent = MediaManager.sharedInstance().mediaContext?.mediaAgent
            if (agent is PaidResourceGroupAgent) {
                map.setString("product_id", agent.paidResourceDetail?.good_id)
            }
        }
        return map
    }

    /**
     * Cancels a play deferred by onPageSelect so a page swiped away before its view existed does
     * not start later.
     */
    fun onPageUnSelect() {
        needPlay = false
    }

    /**
     * Before the view exists the play is only recorded in needPlay; setDetail starts it after
     * onCreateView. Otherwise the page reports itself loaded, hides the header band and plays at
     * once.
     */
    fun onPageSelect() {
        if (!isViewInitialized()) {
            needPlay = true
            return
        }

        this.pageLoaded(true)

        topView.visibility = View.GONE

        needPlay = false

        videoView.play()
    }

    /**
     * The pl parameter is unused; all data is read from playListItem and the media agent.
     */
    private fun setDetail(pl: PlayListItem) {
        clContainer.visibility = View.VISIBLE

        setVideoData()
        if (needPlay) {
            needPlay = false
            videoView.play()
        }
    }

    private fun setVideoData() {
        setTopInfo()
        setRightInfo()
        setBottomInfo()
        setVideoInfo()
    }

    /**
     * Does nothing unless the current media agent is a PaidResourceGroupAgent, so the title, icon
     * and close button keep their layout defaults otherwise.
     */
    private fun setTopInfo() {
        val agent = MediaManager.sharedInstance().mediaContext?.mediaAgent
        if (agent is PaidResourceGroupAgent) {
            tvTitle.maxWidth = (ScreenSize.width - mContext.resources.getDimensionPixelSize(R.dimen.x_123_00))
            aImageView.showSmallImage(agent.paidResourceDetail?.imgPath)
            tvTitle.text = agent.paidResourceDetail?.name

            ivNewVideoClose.setOnClickListener {
                clickClose()
                ClickTracker.trackViewOnClick(it)
            }
        }
    }

    private fun setRightInfo() {
        ivList.setOnClickListener {
            videoItemListener?.onClickList()
            ClickTracker.trackViewOnClick(it)
        }
        // 分享操作
        ivShare.setOnClickListener {
            onClickShare()
            ClickTracker.trackViewOnClick(it)
        }
    }

    /**
     * Measures the title at width rule. When it would take more than two lines, it is cut to what
     * fits in two lines minus room for the "more" label, and "..." is appended. The "more" label
     * is shifted by rightMargin so it ends where the first measured line's text ends. Tapping
     * "more" restores the full title.
     */
    private fun setBottomInfo() {
        tvVideoSubject.maxLines = Int.MAX_VALUE
        val videoTitle = playListItem?.showName
        tvVideoSubject.text = videoTitle
        tvSubjectMore.setOnClickListener {
            tvVideoSubject.text = videoTitle
            tvSubjectMore.visibility = View.GONE
            tvVideoSubject.maxLines = Int.MAX_VALUE
            ClickTracker.trackViewOnClick(it)
        }

        // Usable text width: screen width minus a fixed horizontal inset.
        val rule = ScreenSize.width - mContext.resources.getDimensionPixelSize(R.dimen.x_83_00)

        if (ViewUtil.getTextViewLines(tvVideoSubject, rule) > 2) {
            // Space left on the first line: rule minus the width of the text
            // ViewUtil.calculateTextPreScreen returns for that width.
            val paddingRight = (rule - tvVideoSubject.paint.measureText(
                ViewUtil.calculateTextPreScreen(
                    tvVideoSubject.text.toString(),
                    tvVideoSubject.paint,
                    rule
                )
            )).toInt()
            (tvSubjectMore.layoutParams as RelativeLayout.LayoutParams).rightMargin = paddingRight
            // Width reserved for "..." plus the label text, subtracted from the two-line budget
            // below.
            val pLength = tvSubjectMore.paint.measureText("..." + tvSubjectMore.text)
            tvVideoSubject.text = String.format(
                Locale.CHINA, "%s...",
                ViewUtil.calculateTextPreScreen(
                    videoTitle, tvVideoSubject.paint,
                    (rule * 2 - pLength - paddingRight - mContext.resources.getDimensionPixelSize(R.dimen.x_20_00)).toInt()
                )
            )
            tvVideoSubject.maxLines = 2
            tvSubjectMore.visibility = View.VISIBLE
        } else {
            tvVideoSubject.maxLines = Int.MAX_VALUE
            tvSubjectMore.visibility = View.GONE
        }

        tvPostTime.text = playListItem?.postTime
    }

    /**
     * Portrait items fill the screen height plus status bar height with no top margin. Landscape
     * items take the height getHeight gives for the screen width and are centred vertically,
     * raised by a fixed offset, and they show the full-screen button. The time label is centred in
     * both cases but raised by a different offset in each.
     */
    private fun setVideoInfo() {
        tvShowFull.paint.isFakeBoldText = true
        tvShowFull.setOnClickListener {
            if (null != playListItem) {
                clickFull()
            }
            ClickTracker.trackViewOnClick(it)
        }

        val isLandscape = playListItem?.isLandscape == true
        tvShowFull.visibility = if (isLandscape) View.VISIBLE else View.GONE

        // Default height for portrait, kept unless the item reports isLandscape.
        var videoHeight = ScreenSize.height + ScreenSize.getStatusHeight()
        if (isLandscape) {
            videoHeight = playListItem!!.getHeight(ScreenSize.width)
        }

        // 设置高度
        (videoView.layoutParams as RelativeLayout.LayoutParams).width = RelativeLayout.LayoutParams.MATCH_PARENT
        (videoView.layoutParams as RelativeLayout.LayoutParams).height = videoHeight
        if (isLandscape) {
            (videoView.layoutParams as RelativeLayout.LayoutParams).topMargin = (ScreenSize.height - videoHeight) / 2 - mContext.resources.getDimensionPixelSize(R.dimen.x_55_00)
            (tvPlaytime.layoutParams as RelativeLayout.LayoutParams).topMargin = (ScreenSize.height - mContext.resources.getDimensionPixelSize(R.dimen.x_32_33)) / 2 - mContext.resources.getDimensionPixelSize(R.dimen.x_55_00)
        } else {
            (videoView.layoutParams as RelativeLayout.LayoutParams).topMargin = 0
            (tvPlaytime.layoutParams as RelativeLayout.LayoutParams).topMargin = (ScreenSize.height - mContext.resources.getDimensionPixelSize(R.dimen.x_32_33)) / 2 - mContext.resources.getDimensionPixelSize(R.dimen.x_40_00)
        }
        // Reached only from setDetail, which runs only with a non-null item, so the !! holds on
        // that path.
        videoView.setVideoAttach(playListItem!!)
        aivBlurVideo.setBlurImageUrl(playListItem?.img, 80, null)
    }

    override fun isMediaFiltered() = true

    /**
     * 点击全屏
     */
    private fun clickFull() {
        val playBeen = arrayListOf(playListItem)
        val fragment = ARouter.getInstance().build("/app/toVideoFull").withSerializable("videoList", playBeen).navigation()
        if (fragment is Fragment) {
            pushFragment(fragment)
        }
    }

    /**
     * 点击关闭
     */
    fun clickClose() {
        popFragment()
    }

    /**
     * 点击分享
     */
    fun onClickShare() {
        context ?: return
        ShareCustomFragment.newInstance().setShareMedia(playListItem?.shareInfo?.getShareMedia(0))
            .setShareCompleteEventListener(object : ShareCustomFragment.OnShareCompleteEventListener {
                override fun onShareComplete(shareChannel: String?, shareStyle: String?, shareMedia: ShareMedia?) {
                    trackShare(shareChannel, shareStyle)
                }
            })
            .showAllowingStateLoss(mContext)
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
    }

    /**
     * Ignores progress for other items and while the user drags. A zero duration is skipped to
     * avoid dividing by it. Progress is time scaled to thousandths of the duration, e.g. time 30
     * of duration 120 gives 250.
     */
    override fun didProgressChanged(mediaContext: MediaContext) {
        super.didProgressChanged(mediaContext)
        val playListItem = playListItem
        if (PaidResourceAgent.isSame(playListItem?.itemId)) {
            if (mIsTrackingProgress) return

            if (mediaContext.mediaStatus.duration > 0) {
                val progress = ((mediaContext.mediaStatus.time * 1000 / mediaContext.mediaStatus.duration).toInt())
                sbProgress.progress = progress
                sbProgress.progress = progress
                onProgressChanged(sbProgress, progress, false)
            }
        }
    }

    /**
     * Moves the thumb and rewrites the "played /total" label. Before layout the bar width is 0, so
     * the call is reposted until the bar has a width.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (MediaManager.sharedInstance().mediaContext == null) {
            return
        }
        if (sbProgress.width == 0) {
            sbProgress.post {
                onProgressChanged(seekBar, progress, fromUser)
            }
            return
        }

        // Thumb offset is the same fraction of the bar's track width (width minus both paddings),
        // clamped to that range. Example: width 600 with 20 padding each side gives a 560 track,
        // and progress 250 gives 140.
        var pl = (progress / 1000.0 * (sbProgress.width - sbProgress.paddingLeft - sbProgress.paddingRight)).toInt()
        if (pl < 0) {
            pl = 0
        } else if (pl > sbProgress.width - sbProgress.paddingLeft - sbProgress.paddingRight) {
            pl = sbProgress.width - sbProgress.paddingLeft - sbProgress.paddingRight
        }
        llThumb.setPadding(pl, 0, 0, 0)

        // Played time is duration × 1000 × progress / 1000 before formatting, e.g. duration 120 at
        // progress 250 gives 30000.
        val sbPlay = CommonUtil.stringForTimeVideo((MediaManager.sharedInstance().mediaContext.mediaStatus.duration * 1000.0 * progress / 1000.0f).toInt())
        val sbPlayTotal = CommonUtil.stringForTimeVideo((MediaManager.sharedInstance().mediaContext.mediaStatus.duration * 1000.0).toInt())
        val timeString = String.format(Locale.CHINA, "%s /%s", sbPlay, sbPlayTotal)
        val span = SpannableString(timeString)
        // The played part takes the white colour and larger size; the rest, from " /" on, takes
        // the dimmer colour and smaller size.
        span.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.white)), 0, sbPlay.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        span.setSpan(AbsoluteSizeSpan(mContext.resources.getDimensionPixelSize(R.dimen.x_18_00)), 0, sbPlay.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.deep_trans_white2)), sbPlay.length, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        span.setSpan(AbsoluteSizeSpan(mContext.resources.getDimensionPixelSize(R.dimen.x_13_33)), sbPlay.length, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvPlaytime.text = span
    }

    /**
     * Enlarges the bar and thumb and sets mIsTrackingProgress so didProgressChanged stops
     * overwriting the bar during the drag.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        ViewHelper.setScaleY(seekBar, 2.0f)
        ViewHelper.setScaleY(ivThumb, 1.5f)
        ViewHelper.setScaleX(ivThumb, 1.5f)
        mIsTrackingProgress = true
        tvPlaytime.visibility = View.VISIBLE
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        seekBarToNormal(seekBar)
        ClickTracker.trackViewOnClick(seekBar)
    }

    /**
     * Undoes the drag styling, clears the tracking flag, hides the label and seeks to progress /
     * 1000 of the duration, e.g. 250 of duration 120 seeks to 30. No seek happens without a media
     * context.
     */
    private fun seekBarToNormal(seekBar: SeekBar) {
        ViewHelper.setScaleY(seekBar, 1.0f)
        ViewHelper.setScaleY(ivThumb, 1.0f)
        ViewHelper.setScaleX(ivThumb, 1.0f)
        mIsTrackingProgress = false
        tvPlaytime.visibility = View.INVISIBLE
        if (MediaManager.sharedInstance().mediaContext != null) {
            MediaManager.sharedInstance().seek((seekBar.progress / 1000f * MediaManager.sharedInstance().mediaContext.mediaStatus.duration).toLong())
        }
    }

    override fun didOnClickPlay(videoAttach: VideoAttach?) {
        super.didOnClickPlay(videoAttach)
        videoItemListener?.didOnClickPlay(playListItem, position)
    }

    /**
     * value is a fraction of the duration; the seek goes through playHelper and is skipped when it
     * has no media context.
     */
    override fun didOnSeekTo(videoAttach: VideoAttach?, value: Float) {
        super.didOnSeekTo(videoAttach, value)
        playHelper?.mediaContext?.let { playHelper?.seekTo((it.mediaStatus.duration * value).toLong()) }
    }

    /**
     * Forwards to the host with this page's item and position rather than the attach passed in.
     */
    override fun initPlay(videoAttach: VideoAttach?) {
        super.initPlay(videoAttach)
        videoItemListener?.initPlay(playListItem, position)
    }
}
