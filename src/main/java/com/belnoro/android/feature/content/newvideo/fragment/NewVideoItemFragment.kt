/*
 * Shows one video topic as a single page. The fragment reads the topic and list settings from its
 * arguments, then fills the header, the side action column, the subject text and the spot row from
 * the topic. It also sizes a NewVideoView for landscape or portrait video. When the topic is not
 * loaded yet, the view model fetches it, and the detail observer merges the result into mTopic
 * through setDetail; setDetail also starts playback if an earlier page selection left needPlay
 * set. The host drives onPageSelect, onPageUnSelect and didSupportVisible, which start and end
 * detail-page tracking and play the video. MediaManager callbacks move this page's seek bar and
 * time label, and like, collect, follow and reply changes are written back into the matching item
 * of the shared play list.
 */
package com.belnoro.android.feature.content.newvideo.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.extension.setKV
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setPhId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.mediaagent.video.VideoListType
import com.belnoro.android.base.newvideo.NewVideoView
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.stat.quicktracking.QtDetailTrackHelper
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.video.NewVideoPlayHelper
import com.belnoro.android.base.video.listener.NewVideoViewListener
import com.belnoro.android.base.video.utils.CommonUtil
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.newvideo.viewmodel.NewVideoViewModel
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.utils.ViewUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter
import com.nineoldandroids.animation.ValueAnimator
import com.nineoldandroids.view.ViewHelper
import java.util.HashMap
import java.util.Locale

/**
 * Serves as its own video view listener, seek bar listener and page-info source, so one instance
 * receives player callbacks, drag events and analytics queries.
 */
class NewVideoItemFragment : BaseFragment2(), NewVideoViewListener, SeekBar.OnSeekBarChangeListener,
    IPageInfo {

    /**
     * Each view below is found lazily from mView on first use, so none may be read before
     * onCreateView assigns mView; after that each lookup is cached.
     */
    private val clContainer: ConstraintLayout by lazy { mView.findViewById(R.id.cl_container) }
    private val ivLoading: ProgressBar by lazy { mView.findViewById(R.id.iv_loading) }
    private val ivError: ImageView by lazy { mView.findViewById(R.id.iv_error) }

    private val tvTitle: TextView by lazy { mView.findViewById(R.id.tv_new_video_title) }
    private val tvSubTitle: TextView by lazy { mView.findViewById(R.id.tv_new_video_sub_title) }
    private val ivFollow: ImageView by lazy { mView.findViewById(R.id.iv_new_video_follow) }
    private val aImageView: AImageView by lazy { mView.findViewById(R.id.iv_new_video_icon) }
    private val clNewVideoHeader: ConstraintLayout by lazy { mView.findViewById(R.id.cl_new_video_header) }
    private val ivNewVideoFollow: ImageView by lazy { mView.findViewById(R.id.iv_new_video_follow) }
    private val ivNewVideoClose: ImageView by lazy { mView.findViewById(R.id.iv_new_video_close) }

    private val ivList: ImageView by lazy { mView.findViewById(R.id.iv_list) }
    private val ivShare: ImageView by lazy { mView.findViewById(R.id.iv_share) }
    private val ivCollect: ImageView by lazy { mView.findViewById(R.id.iv_collect) }
    private val ivComment: ImageView by lazy { mView.findViewById(R.id.iv_comment) }
    private val ivLike: ImageView by lazy { mView.findViewById(R.id.iv_like) }

    private val tvShare: TextView by lazy { mView.findViewById(R.id.tv_share) }
    private val tvCollect: TextView by lazy { mView.findViewById(R.id.tv_collect) }
    private val tvComment: TextView by lazy { mView.findViewById(R.id.tv_comment) }
    private val tvLike: TextView by lazy { mView.findViewById(R.id.tv_like) }

    private val llRight: LinearLayout by lazy { mView.findViewById(R.id.ll_right) }

    private val tvSubjectMore: TextView by lazy { mView.findViewById(R.id.tv_subject_more) }
    private val tvVideoSubject: TextView by lazy { mView.findViewById(R.id.tv_video_subject) }
    private val tvPostTime: TextView by lazy { mView.findViewById(R.id.tv_post_time) }
    private val tvViewCount: TextView by lazy { mView.findViewById(R.id.tv_view_count) }
    private val ivViewCount: ImageView by lazy { mView.findViewById(R.id.iv_view_count) }
    private val recy: RecyclerView by lazy { mView.findViewById(R.id.rcy_spot) }

    private val sbProgress: SeekBar by lazy { mView.findViewById(R.id.sb_progress) }
    private val rlProgress: RelativeLayout by lazy { mView.findViewById(R.id.rl_progress) }
    private val llThumb: LinearLayout by lazy { mView.findViewById(R.id.ll_thumb) }
    private val ivThumb: ImageView by lazy { mView.findViewById(R.id.iv_seek_bar_thumb) }
    private val tvPlaytime by lazy { mView.findViewById<TextView>(R.id.tv_play_time) }
    private val aivBlurVideo: AImageView by lazy { mView.findViewById(R.id.aiv_blur_video) }
    private val videoView: NewVideoView by lazy { mView.findViewById(R.id.new_video_view) }
    private val clTop: ConstraintLayout by lazy { mView.findViewById(R.id.cl_top) }
    private val tvShowFull: TextView by lazy { mView.findViewById(R.id.tv_new_video_show_full) }
    private val topView: View by lazy { mView.findViewById(R.id.top_view) }
    private val containerFrameLayout: FrameLayout by lazy { mView.findViewById(R.id.fragment_container) }
    /**
     * Host callbacks for comment, list, play and detail events; every call site uses a safe call,
     * so nothing is sent while this is null.
     */
    var videoItemListener: VideoItemListener? = null
    /**
     * Created in onCreate and also handed to each comment fragment, so both use the same view
     * model instance.
     */
    var vm: NewVideoViewModel? = null
    /**
     * Comes from the "topic" argument and is then updated in place by setDetail and the click
     * handlers; most UI and tracking code reads this object rather than the fetched topic.
     */
    var mTopic: Topic? = null

    /**
     * Implemented by whatever pages these fragments; the position passed back is the one read from
     * the "position" argument.
     */
    interface VideoItemListener {
        fun commentViewDismiss()
        fun onClickComment()
        fun onClickList()
        fun initPlay(topic: Topic?, position: Int)
        fun didOnClickPlay(topic: Topic?, position: Int)
        fun detailLoaded(position: Int)
    }

    /**
     * Set when a page selection arrives before the view exists or before the detail has loaded;
     * setDetail consumes it to start playback once, and onPageUnSelect clears it.
     */
    private var needPlay = false
    /**
     * True between onPageSelect and onPageUnSelect; the page start and end tracking in
     * didSupportVisible and onDestroyView fires only while it is set.
     */
    private var isPageSelected = false
    private var videoCommentFragment: NewVideoCommentFragment? = null
    private var playHelper: NewVideoPlayHelper? = null

    /**
     * Number of videos in the host list; with the album list type, the list button appears only
     * when this exceeds 1.
     */
    private var listCount = 1
    /**
     * True while the user drags the seek bar, so didProgressChanged stops overwriting the thumb
     * position until the drag ends.
     */
    private var mIsTrackingProgress = false

    // 显示列表 or 单集
    private var videoListType = VideoListType.SINGLE_VIDEO.value
    // 当前选中的播放position
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments)?.run {
            // Each argument is read only when its key is present, so missing keys keep the field
            // defaults above; a "topic" value that is not a Topic is ignored.
            if (containsKey("topic")) {
                val topic = getSerializable("topic")
                if (topic is Topic) {
                    this@NewVideoItemFragment.mTopic = topic
                }
            }
            if (containsKey("listCount")) {
                this@NewVideoItemFragment.listCount = getInt("listCount", 1)
            }
            if (containsKey("videoListType")) {
                this@NewVideoItemFragment.videoListType =
                    getInt("videoListType", VideoListType.SINGLE_VIDEO.value)
            }
            if (containsKey("position")) {
                this@NewVideoItemFragment.position = getInt("position", 0)
            }
        }
        // The view model is scoped to this fragment and gets the page position before any view
        // work, so the observers bound later already see it.
        vm = ViewModelProvider(this).get(NewVideoViewModel::class.java).apply {
            setPosition(this@NewVideoItemFragment.position)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only when isViewInitialized reports no view yet, so a kept view is reused; the
        // init steps below still run on every call and rebind listeners and observers.
        if (!isViewInitialized()) {
            mView = inflater.inflate(R.layout.new_item_video, container, false)
        }
        initView()
        initObserver()
        initData()
        // Registers for playback callbacks, then pushes the current media context once through
        // didProgressChanged so the seek bar and time label match playback that is already
        // running.
        MediaManager.sharedInstance().addListener(this)
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext != null) {
            this.didProgressChanged(mediaContext)
        }
        return mView
    }

    override fun onDestroyView() {
        // Ends page tracking only for the selected page, then unregisters before the base class
        // tears down the view, so no progress callback reaches a view that is going away.
        if (isPageSelected) {
            QtDetailTrackHelper.pageEnd(mTopic)
        }
        MediaManager.sharedInstance().removeListener(this)
        super.onDestroyView()
        videoView.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("NewVideoItemFragment Item  onDestroy = $this")
    }

    /**
     * Lets the host release the player without destroying the fragment; the video view is touched
     * only when a view exists, because the lazy lookup needs mView.
     */
    fun onDestroyVideo() {
        vm?.onDestroyVideo()
        if (isViewInitialized()) {
            videoView.onDestroyView()
        }
    }

    private fun initView() {
        // topView covers the strip above the comment panel, so a tap outside the panel closes it.
        topView.setOnClickListener {
            closeCommentView()
        }
        videoView.setViewListener(this)
        // A new play helper is created on each view creation and shared with the video view;
        // didOnSeekTo later seeks through it.
        playHelper = NewVideoPlayHelper()
        videoView.setVideoHelper(playHelper!!)
        // The comment container starts below the status bar plus a fixed offset, and topView gets
        // the same height, so the two meet exactly at the panel's top edge.
        val topPadding = ScreenSize.getStatusHeight(mContext) + resources.getDimensionPixelOffset(R.dimen.x_110_00)
        containerFrameLayout.layoutParams =
            (containerFrameLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = topPadding
            }
        topView.layoutParams = (topView.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = topPadding
        }
        sbProgress.setOnSeekBarChangeListener(this)
        // delta widens the touch band: the band reaches delta above the bar and twice delta below
        // it.
        val delta = mContext.resources.getDimensionPixelSize(R.dimen.x_20_00)
        // 扩大进度条的触摸区域，把触摸事件转给进度条
        rlProgress.setOnTouchListener { _, event ->
            val seekBarRect = Rect()
            sbProgress.getHitRect(seekBarRect)
            // Touches inside the band are moved to the bar's vertical middle, with x taken
            // relative to the bar's left edge, and then fed to the bar. For a hit rect with top
            // 100, bottom 120 and left 30, and delta 10, y from 90 to 140 is accepted, newY is
            // 110, and a touch at x 230 becomes 200.
            if (event.y >= seekBarRect.top - delta && event.y <= seekBarRect.bottom + 2 * delta) {
                val top = seekBarRect.top
                val bottom = seekBarRect.bottom
                val newY = top + (bottom - top) / 2f
                val downTime = event.downTime
                val eventTime = event.eventTime
                val action = event.action
                val x = event.x
                val left = seekBarRect.left
                val newX = x - left
                val metaState = event.metaState
                val newEvent =
                    MotionEvent.obtain(downTime, eventTime, action, newX, newY, metaState)
                val result = sbProgress.onTouchEvent(newEvent)
                return@setOnTouchListener result
            } else {
                // A release or cancel outside the band still restores the bar through
                // seekBarToNormal, which also seeks to the bar's current progress.
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    seekBarToNormal(sbProgress)
                }
            }
            // Returning false lets other touches fall through to the views below the progress
            // area.
            return@setOnTouchListener false
        }
    }

    /**
     * Called by the host when this page gains or loses visibility. The header is refreshed on each
     * show, and tracking pairs pageStart with pageEnd only for the selected page. Page properties
     * are sent only once the detail has loaded.
     */
    fun didSupportVisible(isSupportVisible: Boolean) {
        if (isSupportVisible) {
            setTopInfo()
            if (isPageSelected) {
                QtDetailTrackHelper.pageStart(mTopic)
                if (mTopic?.isLoaded == true) {
                    QtDetailTrackHelper.setPageProperty(mTopic)
                }
            }
        } else {
            if (isPageSelected) {
                QtDetailTrackHelper.pageEnd(mTopic)
            }
        }
        videoView.didOnSupportVisible(isSupportVisible)
    }

    /**
     * A loaded topic is shown at once from mTopic itself. Otherwise the spinner shows and a detail
     * request goes out, and its outcome arrives through the observers set up in initObserver.
     */
    private fun initData() {
        if (mTopic?.isLoaded == true) {
            ivLoading.visibility = GONE
            ivError.visibility = GONE
            clContainer.visibility = VISIBLE
            mTopic?.let { setDetail(it) }
        } else {
            ivLoading.visibility = VISIBLE
            ivError.visibility = GONE
            clContainer.visibility = GONE
            requestData()
        }
    }

    /**
     * Builds the analytics info for this page. The title is the subject, or else the first
     * attachment's title. The owner id is ownerId when it parses above 0, else brand_id when that
     * does; with neither, no owner id is set.
     */
    override fun getPageInfo(): HashMap<String, Any> {
        val info = getDefaultPageInfo()
        mTopic?.let {
            if (!TextUtils.isEmpty(it.subject)) {
                info.setString("page_title", it.subject)
            } else if (ListUtil.exist(it.videoAttachList)) {
                val videoAttach: VideoAttach? = it.videoAttachList[0]
                info.setString("page_title", videoAttach?.title)
            }
            info.setTopicId(it.topicId)
            info.setPhId(it.videoPhid)
            info.setKV("is_charge", false)
            if (NumberUtil.stringToLong(it.ownerId) > 0) {
                info.setOwnerId(NumberUtil.stringToLong(it.ownerId))
            } else if (NumberUtil.stringToLong(it.brand_id) > 0) {
                info.setOwnerId(NumberUtil.stringToLong(it.brand_id))
            }
        }
        return info
    }

    /**
     * Clears needPlay so that a detail response arriving after the page is left does not start
     * playback.
     */
    fun onPageUnSelect() {
        isPageSelected = false
        needPlay = false
        QtDetailTrackHelper.pageEnd(mTopic)
    }

    /**
     * Tracking starts at once, even before the view exists. Without a view, playback is deferred
     * through needPlay to the setDetail call reached from onCreateView. With a view but no detail,
     * initData fetches the detail and setDetail plays the video when it arrives.
     */
    fun onPageSelect() {
        isPageSelected = true
        QtDetailTrackHelper.pageStart(mTopic)
        if (mTopic?.isLoaded == true) {
            QtDetailTrackHelper.setPageProperty(mTopic)
        }
        if (!isViewInitialized()) {
            needPlay = true
            return
        }
        // topView is shown only by onClickComment; it is hidden again whenever this page is
        // selected.
        topView.visibility = GONE
        if (mTopic?.isLoaded == true) {
            needPlay = false
            pageLoaded(true)
            videoView.play()
        } else {
            needPlay = true
            initData()
        }
    }

    // 请求视频信息
    private fun requestData() {
        // No request is made when there are no video attachments, which leaves the loading spinner
        // in place.
        if (!ListUtil.exist(mTopic?.videoAttachList)) return
        // A topic id of 0 switches the request to videoTopicId: topicId 0 with videoTopicId 42
        // requests "42", while topicId 7 requests "7".
        val useVideoTopic = mTopic != null && mTopic!!.topicId == 0L
        val topicId = if (useVideoTopic) mTopic?.videoTopicId else mTopic?.topicId
        vm?.getVideoPage(topicId.toString(), mTopic?.videoPhid.toString())
    }

    // 赋值视频信息 并且 setVideoData(设置video及其相关信息)
    private fun setDetail(topic: Topic) {
        // Copies the fetched fields into mTopic instead of replacing it, so every reference to
        // mTopic in this fragment keeps the same object. When the call comes from initData, topic
        // and mTopic are the same object.
        mTopic?.subject = topic.subject
        mTopic?.setTopicId(topic.topicId)
        mTopic?.setTopicType(topic.topicType)
        mTopic?.setPhId(topic.phId.toString())
        mTopic?.name = topic.name
        mTopic?.producer = topic.producer
        mTopic?.imgPath = topic.imgPath
        mTopic?.ownerId = topic.ownerId
        mTopic?.setViewCount(topic.viewCount.toString())
        mTopic?.programId = topic.programId
        mTopic?.setTopicType(topic.topicType)
        mTopic?.likeCount = topic.likeCount
        mTopic?.postTime = topic.postTime
        mTopic?.shareCount = topic.shareCount
        mTopic?.collectCount = topic.collectCount
        mTopic?.replyCount = topic.replyCount
        mTopic?.favoritedCount = topic.favoritedCount
        mTopic?.setIsLike(topic.isLike)
        mTopic?.programName = topic.programName
        mTopic?.programImgpath = topic.programImgpath
        mTopic?.setIsFavorite(if (topic.isFavorite) 1 else 0)
        mTopic?.user = topic.user
        mTopic?.program = topic.program
        mTopic?.shareInfo = topic.shareInfo
        mTopic?.brand_id = topic.brand_id
        mTopic?.setIsNews(topic.isNews)
        // Expects the fetched topic to carry at least one attachment. Its first attachment takes
        // postTime and view count from mTopic's old first attachment, and this must happen before
        // the list is replaced below, or those values would be lost.
        val videoAttach: VideoAttach = topic.videoAttachList[0]
        videoAttach.postTime = mTopic?.videoAttachList?.get(0)?.postTime
        videoAttach.setViewCount(mTopic?.videoAttachList?.get(0)?.viewCount)
        setVideoAttachTopicInfo(videoAttach, topic)
        mTopic?.videoAttachList = topic.videoAttachList
        mTopic?.videoSpotBean = topic.videoSpotBean
        mTopic?.setIsFavoriteProgram(if (topic.isFavoriteProgram) "1" else "0")
        mTopic?.publisher = topic.publisher

        ivLoading.visibility = GONE
        ivError.visibility = GONE
        clContainer.visibility = VISIBLE
        // The loaded flag is set before setVideoData, so later onPageSelect calls play directly
        // instead of fetching again.
        mTopic?.isLoaded = true
        setVideoData()

        if (isPageSelected) {
            QtDetailTrackHelper.setPageProperty(mTopic)
        }
        // Plays only when a selection is waiting; needPlay is cleared before play, so a second
        // detail update does not restart the video.
        if (needPlay) {
            pageLoaded(true)
            needPlay = false
            videoView.play()
        }
    }

    /**
     * The observers are bound to the view lifecycle, so they detach with the view and are added
     * again on the next onCreateView.
     */
    fun initObserver() {
        vm?.ldDetailSuccess?.observe(viewLifecycleOwner) {
            // Values that are not a Topic are dropped; a Topic is merged into mTopic and the host
            // is told which position finished loading.
            if (it !is Topic) return@observe
            setDetail(it)
            videoItemListener?.detailLoaded(this@NewVideoItemFragment.position)
        }

        // A failed fetch clears the loaded flag, so the next onPageSelect tries initData again.
        vm?.ldDetailFailure?.observe(viewLifecycleOwner) {
            mTopic?.isLoaded = false
            ivLoading.visibility = GONE
            ivError.visibility = VISIBLE
            clContainer.visibility = GONE
        }

        // The value is stored as text on both mTopic and the matching play list item, and the
        // follow icon is hidden while the program is favored.
        vm?.ldVideoFavoriteUser?.observe(viewLifecycleOwner) {
            mTopic?.setIsFavoriteProgram(it.toString())
            updatePlayItem(mTopic)?.setIsFavoriteProgram(it.toString())
            ivFollow.visibility = if (mTopic?.isFavoriteProgram == true) GONE else VISIBLE
        }

        vm?.collectTopicLiveData?.observe(viewLifecycleOwner) {
            trackCollect(it == 1)
        }

        // The result map's "isLike" entry decides whether the like is tracked as set (1) or as
        // cleared.
        vm?.ldLikeTopic?.observe(viewLifecycleOwner) {
            trackLike(it["isLike"] == 1)
            QtDetailTrackHelper.likeResult(mTopic, it["isLike"] == 1)
        }
        // Share results are tracked with the channel text and with whether "shareSuccess" is
        // exactly true; null results are skipped.
        vm?.sharePlatformResultLiveData?.observe(viewLifecycleOwner) {
            if (it != null) {
                QtDetailTrackHelper.shareResult(
                    mTopic,
                    it["shareChannel"]?.toString(),
                    it["shareSuccess"] == true
                )
            }
        }
        vm?.shareChannelClickLiveData?.observe(viewLifecycleOwner) {
            if (!it.isNullOrBlank()) {
                QtDetailTrackHelper.shareClick(mTopic)
            }
        }
    }

    /**
     * Scans the shared player's play list for the first VideoAttach whose topicId equals the given
     * topic's and returns it, so counts changed here also show on the item the player holds.
     * Returns null when there is no media context, the play list is empty, the topic is null or
     * nothing matches; entries that are not a VideoAttach are skipped.
     */
    private fun updatePlayItem(topic: Topic?): VideoAttach? {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        val playList = mediaContext?.mediaAgent?.playList
        if (!ListUtil.exist(playList)) return null
        // 在播放列表中查找同一topic的视频
        for (i in 0 until playList!!.size) {
            val it = playList[i]
            return if (it is VideoAttach) {
                val data = it
                val topicId = data.topicId
                val exist =
                    topic != null && topicId == topic.topicId
                if (exist) {
                    data
                } else {
                    continue
                }
            } else {
                continue
            }
        }
        return null
    }

    /**
     * Copies the program, author, brand, time and news fields from the topic onto the attachment;
     * the author id and nick are read straight from topic.user.
     */
    private fun setVideoAttachTopicInfo(videoAttach: VideoAttach?, topic: Topic) {
        videoAttach?.programId = topic.programId
        videoAttach?.name = topic.name
        videoAttach?.producer = topic.producer
        videoAttach?.topicId = topic.topicId
        videoAttach?.topicType = topic.topicType
        videoAttach?.brandId = com.belnoro.android.support.frame.utils.NumberUtil.stol(topic.brand_id)
        videoAttach?.authorId = topic.user.userId
        videoAttach?.authorName = topic.user.nick
        videoAttach?.setCreateTimeBySource(topic.postTime)
        videoAttach?.isNews = topic.isNews
    }

    /**
     * Fills all four regions in a fixed order and shows nothing when the topic has no attachments;
     * setVideoInfo relies on this check when it reads the first attachment.
     */
    private fun setVideoData() {
        if (!ListUtil.exist((mTopic?.videoAttachList))) return
        setTopInfo()
        setRightInfo()
        setBottomInfo()
        setVideoInfo()
    }

    /**
     * Also runs on every visibility change, so the click listeners are reassigned each time; each
     * click does nothing while mTopic is null.
     */
    private fun setTopInfo() {
        val aiu = mTopic?.imgPath
        aImageView.showSmallImage(aiu)
        tvTitle.text = mTopic?.name
        tvSubTitle.visibility = if (TextUtils.isEmpty(mTopic?.producer)) GONE else VISIBLE
        tvSubTitle.text = mTopic?.producer
        ivFollow.visibility = if (mTopic?.isFavoriteProgram == true) GONE else VISIBLE

        // Title and producer share one width cap, which is the screen width less a fixed reserve.
        tvTitle.maxWidth = ScreenSize.width - mContext.resources.getDimensionPixelSize(R.dimen.x_190_00)
        tvSubTitle.maxWidth =
            ScreenSize.width - mContext.resources.getDimensionPixelSize(R.dimen.x_190_00)

        clNewVideoHeader.setOnClickListener {
            mTopic?.let {
                clickEnterBrand(it)
            }
        }
        ivNewVideoFollow.setOnClickListener {
            mTopic?.let {
                clickFavoriteProgram(it)
            }
        }
        ivNewVideoClose.setOnClickListener {
            mTopic?.let {
                clickClose()
            }
        }
    }

    /**
     * The action column sits higher when the spot row is present, which leaves room for that row
     * beneath it.
     */
    private fun setRightInfo() {
        (llRight.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomMargin =
                if (ListUtil.exist(mTopic?.videoSpotBean?.list)) mContext.resources.getDimensionPixelSize(
                    R.dimen.x_96_00
                ) else mContext.resources.getDimensionPixelSize(R.dimen.x_34_00)
        }

        ivCollect.setImageResource(if (mTopic?.isFavorite == true) R.mipmap.ic_new_video_collected else R.mipmap.ic_new_video_collect)
        ivLike.setImageResource(if (mTopic?.isLike == 1) R.mipmap.ic_new_video_liked else R.mipmap.ic_new_video_like)

        // The list button shows only for album lists with more than one video, for example
        // listCount 3 with ALBUM_VIDEO; a single video or any other list type hides it.
        ivList.visibility = if (listCount <= 1 || videoListType != VideoListType.ALBUM_VIDEO.value) { GONE } else { VISIBLE }
        ivList.setOnClickListener {
            videoItemListener?.onClickList()
        }
        ivShare.setOnClickListener {
            mTopic?.let {
                onClickShare(it)
            }
        }
        ivComment.setOnClickListener {
            mTopic?.let {
                onClickComment(it)
            }
        }
        ivCollect.setOnClickListener {
            // Collect toggles optimistically: the request is sent from the current state first,
            // and then the local flag and count flip without waiting for the result. Going from
            // favored with a count of 1 sends 0, drops the count to 0 (never below) and shows
            // "收藏".
            if (UserCenter.getInstance().checkLogin()) {
                mTopic?.let {
                    onClickCollect(it)
                    if (it.isFavorite) {
                        it.setIsFavorite(0)
                        it.favoritedCount = 0.coerceAtLeast(it.favoritedCount - 1)
                    } else {
                        it.setIsFavorite(1)
                        it.favoritedCount = it.favoritedCount + 1
                    }
                    // The play list item gets the same count and flag, so the player's copy stays
                    // in step with this page.
                    updatePlayItem(it)?.let { item ->
                        item.setFavoritedCount(it.favoritedCount)
                        item.setIsFavorite(if (it.isFavorite) 1 else 0)
                    }
                    if (it.favoritedCount > 0) {
                        tvCollect.text = NumberUtil.getViewCountW(it.favoritedCount)
                    } else {
                        tvCollect.text = "收藏"
                    }
                    ivCollect.setImageResource(if (it.isFavorite) R.mipmap.ic_new_video_collected else R.mipmap.ic_new_video_collect)
                }
            }
        }
        // Like follows the same pattern, and onClickFavorite must run before the toggle because it
        // derives the requested state from the current isLike. A liked topic with count 5 sends 0
        // and then shows the formatted 4.
        ivLike.setOnClickListener {
            if (UserCenter.getInstance().checkLogin()) {
                mTopic?.let {
                    QtDetailTrackHelper.likeClick(it)
                    onClickFavorite(it)
                    if (it.isLike == 1) {
                        it.setIsLike(0)
                        it.likeCount = 0.coerceAtLeast(it.likeCount - 1)
                    } else {
                        it.setIsLike(1)
                        it.likeCount = it.likeCount + 1
                    }

                    updatePlayItem(it)?.let { item ->
                        item.setLikeCount(it.likeCount.toString())
                        item.setLike(it.isLike == 1)
                    }

                    if (it.likeCount > 0) {
                        tvLike.text = NumberUtil.getViewCountW(it.likeCount)
                    } else {
                        tvLike.text = "点赞"
                    }

                    ivLike.setImageResource(if (it.isLike == 1) R.mipmap.ic_new_video_liked else R.mipmap.ic_new_video_like)
                }
            }
        }
        // A label under its picture takes the picture's touch.
        for ((label, picture) in listOf(tvShare to ivShare, tvComment to ivComment, tvCollect to ivCollect, tvLike to ivLike)) {
            label.setOnClickListener { picture.performClick() }
        }


        // Each count label shows the formatted count when the count is positive and a fixed word
        // otherwise.
        val shareCount = mTopic?.shareCount ?: 0
        if (shareCount > 0) {
            tvShare.text = NumberUtil.getViewCountW(shareCount)
        } else {
            tvShare.text = "分享"
        }
        val replyCount = mTopic?.replyCount ?: 0
        if (replyCount > 0) {
            tvComment.text = NumberUtil.getViewCountW(replyCount)
        } else {
            tvComment.text = "评论"
        }

        val likeCount = mTopic?.likeCount ?: 0
        if (likeCount > 0) {
            tvLike.text = NumberUtil.getViewCountW(likeCount)
        } else {
            // A liked topic whose count is 0 still shows "1", matching the filled icon; the
            // collect label below does the same.
            if (mTopic?.isLike == 1) {
                tvLike.text = "1"
            } else {
                tvLike.text = "点赞"
            }
        }

        val favoritedCount = mTopic?.favoritedCount ?: 0
        if (favoritedCount > 0) {
            tvCollect.text = NumberUtil.getViewCountW(favoritedCount)
        } else {
            if (mTopic?.isFavorite == true) {
                tvCollect.text = "1"
            } else {
                tvCollect.text = "收藏"
            }
        }
    }

    /**
     * Starts from the full subject with no line cap, so the line count is measured on the whole
     * text.
     */
    private fun setBottomInfo() {
        tvVideoSubject.maxLines = Integer.MAX_VALUE
        val subject = mTopic?.subject
        tvVideoSubject.text = subject
        // Tapping the more label restores the full subject and removes the two-line cap.
        tvSubjectMore.setOnClickListener {
            tvVideoSubject.text = subject
            tvSubjectMore.visibility = GONE
            tvVideoSubject.maxLines = Integer.MAX_VALUE
        }
        val maxWidth = ScreenSize.width - mContext.resources.getDimensionPixelSize(R.dimen.x_83_00)
        val lines = ViewUtil.getTextViewLines(tvVideoSubject, maxWidth)
        // Over two lines, the subject is cut to fit two rows followed by "..." and the more label.
        // measureText is the space left on the first row after the text that
        // ViewUtil.calculateTextPreScreen fits into maxWidth, and it becomes the more label's
        // right margin. The kept text must fit in two rows less the more label, that leftover
        // space and a fixed gap.
        if (lines > 2) {
            val measureText = (maxWidth - tvVideoSubject.paint.measureText(
                ViewUtil.calculateTextPreScreen(
                    tvVideoSubject.text.toString(),
                    tvVideoSubject.paint,
                    maxWidth
                )
            )).toInt()
            (tvSubjectMore.layoutParams as RelativeLayout.LayoutParams).rightMargin = measureText
            val moreWidth = tvSubjectMore.paint.measureText("..." + tvSubjectMore.text)
            val replaceText = String.format(
                Locale.CHINA,
                "%s...",
                ViewUtil.calculateTextPreScreen(
                    subject,
                    tvVideoSubject.paint,
                    (maxWidth * 2 - moreWidth - measureText - mContext.resources.getDimensionPixelSize(R.dimen.x_20_00)).toInt()
                )
            )
            tvVideoSubject.text = replaceText
            tvVideoSubject.maxLines = 2
            tvSubjectMore.visibility = VISIBLE

        } else {
            tvVideoSubject.maxLines = Integer.MAX_VALUE
            tvSubjectMore.visibility = GONE
        }
        // The view count row shows only for positive counts.
        tvPostTime.text = mTopic?.postTime
        val viewCount = mTopic?.viewCount ?: 0

        if (viewCount > 0) {
            tvViewCount.visibility = VISIBLE
            ivViewCount.visibility = VISIBLE
            tvViewCount.text = NumberUtil.getViewCount(viewCount)
        } else {
            tvViewCount.visibility = GONE
            ivViewCount.visibility = GONE
        }

        // A new adapter is built on every fill and bound to the spot list, which may be null; the
        // row is hidden whenever ListUtil.exist rejects that list.
        recy.adapter =
            NewVideoItemFragmentSetBottomInfoAdapterClosure(this, mContext, R.layout.item_new_video_spot, mTopic?.videoSpotBean?.list)
        recy.setHasFixedSize(true)
        recy.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        if (ListUtil.exist(mTopic?.videoSpotBean?.list)) {
            recy.visibility = VISIBLE
            (recy.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                mContext.resources.getDimensionPixelSize(R.dimen.x_10_00)
        } else {
            recy.visibility = GONE
            (recy.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                mContext.resources.getDimensionPixelSize(R.dimen.x_0_33)
        }
    }

    /**
     * Sizes and places the player from the first attachment. Landscape video gets the height
     * getHeight returns for the screen width, is centered vertically and is then raised by a fixed
     * offset. Portrait video fills the screen height plus the status height, starting from the
     * top.
     */
    private fun setVideoInfo() {
        tvShowFull.paint.isFakeBoldText = true
        tvShowFull.setOnClickListener {
            mTopic?.let {
                clickFull()
            }
        }

        val firstAttach: VideoAttach? = mTopic?.videoAttachList?.get(0)

        // The full-screen button appears only for landscape video.
        tvShowFull.visibility =
            if (firstAttach != null && firstAttach.isLandscape) VISIBLE else GONE

        var height = ScreenSize.height + ScreenSize.getStatusHeight()

        if (firstAttach != null && firstAttach.isLandscape) {
            // 横屏视频
            height = firstAttach.getHeight(ScreenSize.width)
        }

        (videoView.layoutParams as RelativeLayout.LayoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT
        (videoView.layoutParams as RelativeLayout.LayoutParams).height = height

        // For a screen height of 2000 and a landscape video 600 high, topMargin is 700 minus the
        // offset. The time label is centered the same way using its own fixed height, with a
        // different offset for portrait video.
        if (firstAttach != null && firstAttach.isLandscape) {
            (videoView.layoutParams as RelativeLayout.LayoutParams).topMargin =
                (ScreenSize.height - height) / 2 - mContext.resources.getDimensionPixelSize(R.dimen.x_55_00)
            (tvPlaytime.layoutParams as RelativeLayout.LayoutParams).topMargin =
                (ScreenSize.height - mContext.resources.getDimensionPixelSize(R.dimen.x_32_33)) / 2 - mContext.resources.getDimensionPixelSize(
                    R.dimen.x_55_00
                )
        } else {
            (videoView.layoutParams as RelativeLayout.LayoutParams).topMargin = 0
            (tvPlaytime.layoutParams as RelativeLayout.LayoutParams).topMargin =
                (ScreenSize.height - mContext.resources.getDimensionPixelSize(R.dimen.x_32_33)) / 2 - mContext.resources.getDimensionPixelSize(
                    R.dimen.x_40_00
                )
        }
        // setVideoData has already checked the list, so the first attachment exists here; the
        // blurred backdrop is drawn from that attachment's img.
        videoView.setVideoAttach(firstAttach!!)
        aivBlurVideo.setBlurImageUrl(firstAttach.img, 80, null)
    }

    /**
     * Opens the spot list panel for the topic and, when a spot was tapped, seeks to it.
     * videoFullHeight is the height the video shrinks to: the landscape height for the screen
     * width, or a fixed dimension for portrait video.
     */
    fun clickVideoSpot(t: ReviewSplitBean.ReviewSplitItemBean?, topic: Topic) {
        if (!ListUtil.exist(topic.videoAttachList)) return
        val attach = topic.videoAttachList[0]
        val videoFullHeight = if (attach.isLandscape) {
            // 横屏视频
            attach.getHeight(ScreenSize.width)
        } else {
            // 竖屏视频
            mContext.resources.getDimensionPixelSize(R.dimen.x_203_00)
        }
        val spotData = topic.videoSpotBean

        val fragment = NewVideoSpotFragment.newInstance(
            spotData,
            mContext.resources.getDimensionPixelSize(R.dimen.x_200_00)
        )

        // end equals the portrait player height set in setVideoInfo, so last is the scale that
        // brings the player down to videoFullHeight.
        val end = ScreenSize.height + ScreenSize.getStatusHeight()
        val start = videoFullHeight.toFloat()
        val last = start / end
        fragment.setVideoInOutAniListener(object : NewVideoSpotFragment.VideoSpotInOutAniListener {
            override fun onInAniStart() {
                clTop.visibility = View.INVISIBLE
                // Landscape video keeps its size and slides up by its top margin, ending flush
                // with the top.
                if (attach.isLandscape) {
                    val animator =
                        ValueAnimator.ofFloat(
                            0f,
                            (videoView.layoutParams as RelativeLayout.LayoutParams).topMargin.toFloat()
                        ).setDuration(150)
                    animator.removeAllUpdateListeners()
                    animator.addUpdateListener { animation ->
                        ViewHelper.setTranslationY(
                            videoView,
                            -(animation.animatedValue as Float)
                        )
                    }
                    animator.start()
                } else {
                    // Portrait video scales from 1 to last around its center while moving up by
                    // half the height it loses, which keeps its top edge at 0. With end 2000 and
                    // start 600, last is 0.3 and the final shift is -2000 * 0.7 * 0.5 = -700, the
                    // same distance the scaling moved the top edge down.
                    val animator = ValueAnimator.ofFloat(1f, last).setDuration(150)
                    animator.removeAllUpdateListeners()
                    animator.addUpdateListener { animation ->
                        ViewHelper.setTranslationY(
                            videoView,
                            -end * (1 - (animation.animatedValue as Float)) * 0.5f
                        )
                        ViewHelper.setScaleY(videoView, animation.animatedValue as Float)
                        ViewHelper.setScaleX(videoView, animation.animatedValue as Float)
                    }
                    animator.start()
                }
            }

            // Reverses the in animation over the same 150 ms and shows the top bar again.
            override fun onOutAniStart() {
                clTop.visibility = View.VISIBLE
                if (attach.isLandscape) {
                    val animator =
                        ValueAnimator.ofFloat(
                            (videoView.layoutParams as RelativeLayout.LayoutParams).topMargin.toFloat(),
                            0f
                        ).setDuration(150)
                    animator.removeAllUpdateListeners()
                    animator.addUpdateListener { animation ->
                        ViewHelper.setTranslationY(
                            videoView,
                            -(animation.animatedValue as Float)
                        )
                    }
                    animator.start()
                } else {
                    val animator = ValueAnimator.ofFloat(last, 1f).setDuration(150)
                    animator.removeAllUpdateListeners()
                    animator.addUpdateListener { animation ->
                        ViewHelper.setTranslationY(
                            videoView,
                            -end * (1 - (animation.animatedValue as Float)) * 0.5f
                        )
                        ViewHelper.setScaleY(videoView, animation.animatedValue as Float)
                        ViewHelper.setScaleX(videoView, animation.animatedValue as Float)
                    }
                    animator.start()
                }
            }

        })
        fragment.showAllowingStateLoss(
            parentFragmentManager,
            "NewVideoSpotFragment"
        )
        // t为点击事件值
        if (t != null) {
            // startPoint is parsed as a double. The seek receives its whole part, while the toast
            // formats the value times 1000, so "12.5" seeks with 12 and shows the time for 12500.
            MediaManager.sharedInstance().seek(NumberUtil.stringToDouble(t.startPoint).toLong())
            ToastUtil.showToast(
                mContext,
                String.format(
                    Locale.CHINA,
                    "已定位至%s",
                    TimeUtils.parsePlayTimeWithOutDecimal((NumberUtil.stringToDouble(t.startPoint) * 1000).toLong())
                )
            )
        }
    }

    /**
     * Only the first attachment is passed to the full-screen route, and the result is pushed only
     * when the router returns a Fragment; any other result is ignored.
     */
    private fun clickFull() {
        if (!ListUtil.exist(mTopic?.videoAttachList)) return
        val list = arrayListOf(mTopic!!.videoAttachList[0])
        val any = ARouter.getInstance()
            .build("/app/toVideoFull")
            .withSerializable("videoList", list)
            .navigation()
        if (any is Fragment) {
            pushFragment(any)
        }
    }

    fun clickClose() {
        popFragment()
    }

    /**
     * Opens the brand home for brand_id and pushes the result only when it is a Fragment.
     */
    private fun clickEnterBrand(topic: Topic) {
        val any = ARouter.getInstance().build("/brand/ParentBrandHomeFragment")
            .withString("brandId", topic.brand_id)
            .navigation()
        if (any is Fragment) {
            pushFragment(any)
        }
    }

    /**
     * Follow is keyed by brand_id converted to a number, not by the program id.
     */
    private fun clickFavoriteProgram(topic: Topic) {
        val id = com.belnoro.android.support.frame.utils.NumberUtil.stol(topic.brand_id)
        vm?.favoriteAction(id)
    }

    /**
     * Takes the reply count from the comment fragment opened by onClickComment, shows it and
     * writes it to the play list item. It then hides topView, brings back the action column, tells
     * the host, and removes the fragment with its exit animation.
     */
    fun closeCommentView() {
        mTopic?.replyCount = videoCommentFragment?.replyCount!!
        tvComment.text = NumberUtil.getViewCountW(mTopic!!.replyCount)
        updatePlayItem(mTopic)?.setReplyCount(videoCommentFragment?.replyCount?.toString())

        topView.visibility = GONE
        llRight.visibility = View.VISIBLE
        videoItemListener?.commentViewDismiss()

        childFragmentManager.beginTransaction().setCustomAnimations(
            0, R.anim.spot_dialog_out
        ).remove(videoCommentFragment!!).commit()

    }

    /**
     * Opens a new comment panel on every call. topView appears at once to catch outside taps, the
     * action column hides after 200 ms, and the fragment is added to fragment_container on the
     * back stack with enter and exit animations.
     */
    fun onClickComment(topic: Topic) {
        topView.visibility = View.VISIBLE
        videoItemListener?.onClickComment()
        videoCommentFragment = NewVideoCommentFragment.newInstance(
            topic.topicId.toString(),
            topic.phId.toString(),
            vm
        )
        videoCommentFragment?.videoCommentListener = (object :
            NewVideoCommentFragment.VideoCommentListener {
            // A jump from inside the comments pops this page.
            override fun onJumpCallBack() {
                popFragment()
            }

            override fun onClickClose() {
                mTopic?.replyCount = videoCommentFragment?.replyCount!!
                tvComment.text = NumberUtil.getViewCountW(mTopic!!.replyCount)
                closeCommentView()
            }

        })

        mView.postDelayed({
            llRight.visibility = GONE
        }, 200L)

        childFragmentManager.beginTransaction().apply {
            setReorderingAllowed(true)
            setCustomAnimations(
                R.anim.spot_dialog_enter,
                R.anim.spot_dialog_out,
            )
            add(R.id.fragment_container, videoCommentFragment!!)
            addToBackStack(null)
        }.commit()
    }

    /**
     * Sends the opposite of the current like state: isLike 1 sends 0, and any other value sends 1.
     */
    private fun onClickFavorite(topic: Topic) {
        val isFavorite: Int = if (topic.isLike == 1) {
            0
        } else {
            1
        }
        vm?.likeTopic(topic.topicId, isFavorite)
    }


    /**
     * Sends 0 to uncollect a favored topic and 1 otherwise, along with phId, topicId and topicType
     * as text.
     */
    fun onClickCollect(topic: Topic) {
        var isFavorite: Int = 1
        if (topic.isFavorite) {
            isFavorite = 0
        }
        vm?.clickCollectTopic(mContext,isFavorite, topic.phId.toString(), topic.topicId.toString(), topic.topicType.toString())

    }

    /**
     * Passes the video's current frame and its top position to the share action.
     */
    fun onClickShare(topic: Topic) {
        vm?.doShowMore(context, topic, videoView.getBitmap(), videoView.top)
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
    }

    /**
     * Updates the seek bar only for the video this page shows, never during a drag, and not while
     * the duration is 0 or less. progress is per mille: a time of 30 in a duration of 120 gives
     * 250.
     */
    override fun didProgressChanged(mediaContext: MediaContext) {
        super.didProgressChanged(mediaContext)
        if (!ListUtil.exist(mTopic?.videoAttachList))
            return
        val currAttach = VideoAgent.isSame(mTopic!!.videoAttachList[0])
        if (!currAttach) {
            return
        }
        if (mIsTrackingProgress) {
            return
        }
        if (mediaContext.mediaStatus.duration <= 0)
            return
        val progress =
            (mediaContext.mediaStatus.time * 1000 / mediaContext.mediaStatus.duration).toInt()

        sbProgress.progress = (progress)
        sbProgress.progress = progress
        onProgressChanged(sbProgress, progress, false)
    }

    /**
     * The bar also calls this for user drags. While the bar has no width yet, the update is
     * reposted until layout has run, because the thumb offset depends on that width.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (MediaManager.sharedInstance().mediaContext == null)
            return
        if (sbProgress.width == 0) {
            sbProgress.post {
                onProgressChanged(seekBar, progress, fromUser)
            }
            return
        }
        // The thumb moves by progress over 1000 of the track width inside the paddings, clamped to
        // that track. A width of 600 with paddings of 20 and 20 gives a 560 track, so progress 250
        // puts the thumb at 140.
        var dotX =
            (progress / 1000.0 * (sbProgress.width - sbProgress.paddingLeft - sbProgress.paddingRight)).toInt()
        if (dotX < 0)
            dotX = 0
        else if (dotX > sbProgress.width - sbProgress.paddingLeft - sbProgress.paddingRight)
            dotX = sbProgress.width - sbProgress.paddingLeft - sbProgress.paddingRight
        llThumb.setPadding(dotX, 0, 0, 0)
        // Both times are formatted from the duration times 1000, and the current position is that
        // value times progress over 1000; a duration of 120 with progress 250 gives 30000 and
        // 120000.
        val curPos =
            CommonUtil.stringForTimeVideo((1000 * MediaManager.sharedInstance().mediaContext.mediaStatus.duration * progress / 1000.0f).toInt())
        val duration =
            CommonUtil.stringForTimeVideo((1000 * MediaManager.sharedInstance().mediaContext.mediaStatus.duration).toInt())
        // Text up to the current time's length is white and larger; the separator and the total
        // from there on are dimmer and smaller.
        val timeTemp = String.format(Locale.CHINA, "%s /%s", curPos, duration)
        val spannableString = SpannableString(timeTemp)
        spannableString.setSpan(
            ForegroundColorSpan(mContext.resources.getColor(R.color.white)),
            0,
            curPos.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(
                mContext.resources.getDimensionPixelSize(R.dimen.x_18_00),
                false
            ),
            0,
            curPos.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(mContext.resources.getColor(R.color.deep_trans_white2)),
            curPos.length,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(
                mContext.resources.getDimensionPixelSize(R.dimen.x_13_33),
                false
            ),
            curPos.length,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvPlaytime.text = spannableString
    }

    /**
     * Enlarges the bar and thumb, stops player progress from moving the bar, and shows the time
     * label for the drag.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        ViewHelper.setScaleY(seekBar, 2f)
        ViewHelper.setScaleY(ivThumb, 1.5f)
        ViewHelper.setScaleX(ivThumb, 1.5f)
        mIsTrackingProgress = true
        tvPlaytime.visibility = View.VISIBLE
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        seekBarToNormal(seekBar)
    }

    /**
     * Undoes the drag styling and seeks to progress over 1000 of the duration, so 250 of a 120
     * duration seeks to 30; with no media context the seek is skipped.
     */
    private fun seekBarToNormal(seekBar: SeekBar) {
        ViewHelper.setScaleY(seekBar, 1f)
        ViewHelper.setScaleY(ivThumb, 1f)
        ViewHelper.setScaleX(ivThumb, 1f)
        mIsTrackingProgress = false
        tvPlaytime.visibility = View.INVISIBLE
        if (MediaManager.sharedInstance().mediaContext != null)
            MediaManager.sharedInstance()
                .seek((seekBar.progress / 1000.0f * MediaManager.sharedInstance().mediaContext.mediaStatus.duration).toLong())
    }

    override fun isMediaFiltered(): Boolean {
        return true
    }

    /**
     * Forwards the play click with this page's topic and position.
     */
    override fun didOnClickPlay(videoAttach: VideoAttach?) {
        super.didOnClickPlay(videoAttach)
        videoItemListener?.didOnClickPlay(mTopic, position)
    }

    /**
     * progress is a fraction of the duration, so 0.5 of 120 seeks to 60; nothing happens without a
     * play helper or media context.
     */
    override fun didOnSeekTo(videoAttach: VideoAttach?, progress: Float) {
        super.didOnSeekTo(videoAttach, progress)
        playHelper?.mediaContext?.run {
            playHelper?.seekTo((progress * this.mediaStatus.duration).toLong())
        }
    }

    /**
     * Forwards player setup to the host with this page's topic and position.
     */
    override fun initPlay(videoAttach: VideoAttach?) {
        super.initPlay(videoAttach)
        videoItemListener?.initPlay(mTopic, position)
    }
}
