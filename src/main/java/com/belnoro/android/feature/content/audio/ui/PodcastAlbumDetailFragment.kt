/*
 * Shows a podcast album detail screen: a header fragment, then three tabs (episode list, program
 * detail, comments) that share one AudioViewModel scoped to this fragment. init reads the
 * arguments, builds the view model and child fragments, then calls refresh. The view model's
 * LiveData observers store the result in audioDetail and call onRefreshSuccess or
 * onRefreshDynamicSuccess, which redraw the bottom bar, cover sizes, blurred header, sticky title,
 * sort controls and program text. Tapping a comment's time point either seeks the audio already
 * playing or starts a one-item playlist. The two helper classes below deliver the blurred header
 * bitmap, guarded by headBlurToken, and shape the tab row's shadow.
 */
package com.belnoro.android.feature.content.audio.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.stat.quicktracking.QtArticleContext
import com.belnoro.android.base.stat.quicktracking.QtDetailTrackHelper
import com.belnoro.android.base.stat.quicktracking.QtPlayPage
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.ConvertHelper
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.viewmodel.AudioViewModel
import com.belnoro.android.feature.content.base.ui.BaseContentFragment2
import com.belnoro.android.feature.content.comment.ui.CommentFragment
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import android.graphics.Bitmap
import android.widget.ImageView
import com.belnoro.android.base.extension.copyForDisplay
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.thirdparty.fresco.internal.FastBlur
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.view.ViewOutlineProvider

/**
 * 音频detail
 */
class PodcastAlbumDetailFragment : BaseContentFragment2<AudioViewModel>(), IPageInfo {
    @JvmField
    var topicId: String? = null
    @JvmField
    var topicType: String? = null
    /**
     * Holds the album phId from the arguments. The loaded AudioDetail also carries a phId, and the
     * playback checks compare against that one.
     */
    @JvmField
    var phId: String? = null // 当前音频
    /**
     * Null until the first detail load succeeds. Every UI update and tracking call below does
     * nothing, or passes nulls, while it is null.
     */
    var audioDetail: AudioDetail? = null
    @JvmField
    var originAlbumPhId: String? = null //原始专辑id （最初播放的专辑id）
    @JvmField
    var actionName: String? = null
    /**
     * Raised once per loadHeadBlur call. A blur callback whose captured token no longer equals
     * this value came from an earlier request and is dropped. It is internal so that the closure
     * class can read it.
     */
    internal var headBlurToken = 0
    private var programDetailFragment: PodcastProgramDetailFragment? = null
    /**
     * Becomes true only once a non-blank sticky title has been set. Until then the offset listener
     * keeps the title hidden however far the header scrolls.
     */
    private var stickyTitleReady = false

    /**
     * initData must run before refresh. It creates vm, and the view model observers and the
     * refresh both depend on it.
     */
    override fun init() {
        initData()
        refresh()
    }

    override fun initData() {
        arguments?.run {
            phId = getString("phId")
            topicId = getString("topicId")
            topicType = getString("topicType")
            originAlbumPhId = getString("originAlbumPhId")
        }
        // The view model is scoped to this fragment, and the same instance is handed to the header
        // and the album list. All three therefore see the same detail and share the same LiveData.
        vm = ViewModelProvider(this)[AudioViewModel::class.java]
        vm?.originAlbumPhId = originAlbumPhId
        setHeaderFragment(PodcastAlbumDetailHeaderFragment.newInstance(vm, topicId, topicType, phId))
        commentaryModuleListFragment = CommentFragment.newInstance(NumberUtil.stol(topicId), true)
        commentaryModuleListFragment?.setHideCount(true)
        commentaryModuleListFragment?.setHideOrder(true)
        commentaryModuleListFragment?.scrollListener = scrollListener
        albumListFragment =
            AudioAlbumListFragment.newInstance(vm, topicId, phId, true)
        albumListFragment?.scrollListener = scrollListener
        programDetailFragment = PodcastProgramDetailFragment.newInstance()
        // Tab indexes come from this order: 0 is the episode list, 1 is program detail and 2 is
        // comments. selectProgramDetailTab, scrollToCommentTop and didClickComment hard-code 1 and
        // 2, and updateTabRightActions treats the last index as the comment tab.
        setBottomFragmentsAndTitles(
            listOf(
                albumListFragment!! as BaseFragment2,
                programDetailFragment!!,
                commentaryModuleListFragment!!,
            ),
            listOf("单集", "节目详情", "评论"),
        )
        // When actionName is "comment", the comment tab is opened as soon as the tabs exist.
        if (StringUtils.getStringData(actionName) == "comment") {
            didClickComment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        aivBarImage.visibility = View.GONE
        tvFavorite.visibility = View.GONE
        tvTitle.visibility = View.GONE
        tvTitle.setTextColor(Color.parseColor("#111111"))
        // Sorting stays hidden until applyAlbumSortByBrand finds a brand user_id greater than 0.
        isShowAlbumSort = false
        llSort.visibility = View.GONE
        llCommentSort.visibility = View.GONE

        // 单集/评论 Tab 行高
        (tabLayout.layoutParams as? RelativeLayout.LayoutParams)?.let { params ->
            params.height = resources.getDimensionPixelOffset(R.dimen.x_40_00)
            tabLayout.layoutParams = params
        }

        // 悬停吸顶：头部滚过一半后显示节目标题
        setupPodcastSectionShadow()
        // Shows the sticky title once the app bar has moved up at least half the header's height.
        // For example, a 600 px header shows it at a verticalOffset of -300 or beyond. A header
        // height of 0, or a title not yet ready, keeps it hidden.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val headerHeight = baseContentHeaderFragment?.view?.height ?: 0
            val showTitle = stickyTitleReady &&
                    headerHeight > 0 &&
                    abs(verticalOffset) >= headerHeight / 2
            tvTitle.visibility = if (showTitle) View.VISIBLE else View.GONE
        })
        return view
    }

    private fun setupPodcastSectionShadow() {
        // Removes any child tagged podcast_section_top_shadow from rlTab before the row is
        // restyled.
        rlTab.findViewWithTag<View>("podcast_section_top_shadow")?.let { rlTab.removeView(it) }

        // 圆角与阴影尺寸
        val cornerRadius = resources.getDimension(R.dimen.x_14_00)
        val shadowRadius = resources.getDimension(R.dimen.x_10_00)
        val shadowDy = resources.getDimension(R.dimen.x_4_00)

        rlTab.setBackgroundResource(R.drawable.bg_podcast_album_section)
        viewPager.setBackgroundColor(Color.WHITE)
        // Clipping is turned off on the tab row, its parent and the app bar so that the elevation
        // shadow drawn around the row is not cut off at their bounds.
        rlTab.clipChildren = false
        rlTab.clipToPadding = false
        (rlTab.parent as? ViewGroup)?.apply {
            clipChildren = false
            clipToPadding = false
        }
        appBarLayout.clipChildren = false
        appBarLayout.clipToPadding = false
        // The outline covers only a short band at the top of the row (see the provider below), so
        // the shadow falls there and not along the whole row.
        rlTab.outlineProvider = PodcastAlbumDetailFragmentSectionShadowOutlineProvider(
            cornerRadius,
            shadowDy,
        )
        // clipToOutline stays false because the outline is only the top band; clipping to it would
        // hide the rest of the row's content.
        rlTab.clipToOutline = false
        rlTab.elevation = shadowRadius
        // The outline shadow colour setters exist only from API 28, so older devices keep the
        // default shadow colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            rlTab.outlineAmbientShadowColor = 0x1A000000
            rlTab.outlineSpotShadowColor = 0x1A000000
        }
    }

    /**
     * Returns true only when all of these hold: a media context exists, the current item is a
     * PlayListItem, the app is not in multi-window mode, VoiceAgent reports the same phId, and the
     * item's phId equals audioDetail.phId.
     */
    private fun getIsCommentTimePoint(): Boolean {
        if (MediaManager.sharedInstance().mediaContext == null) {
            return false
        }
        val curMediaInfo = MediaManager.sharedInstance().mediaContext?.currentMediaInfo
        val isMultiWindowMode = ScreenSize.isInMultiWindowMode
        if (curMediaInfo is PlayListItem) {
            val isSame = VoiceAgent.isSame(audioDetail?.phId)
            if (!isMultiWindowMode && isSame) {
                val curPhId = curMediaInfo.phId.toString()
                if (StringUtils.equals(curPhId, audioDetail?.phId)) {
                    // && binds tighter than ||. The check passes when topicType is "7", or when
                    // topicType is "8" and subType is "0".
                    if (StringUtils.equals(audioDetail?.topicType, "7")
                        || StringUtils.equals(audioDetail?.topicType, "8")
                        && StringUtils.equals(audioDetail?.subType, "0")
                    ) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * If this album's item is current and playing, it just seeks. If it is current but paused, it
     * seeks and resumes 300 ms later. In every other case it starts a new playlist through
     * playAudio.
     */
    private fun tryPlayAudio(time: Int) {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        val mediaInfo = mediaContext?.currentMediaInfo
        if (mediaInfo is PlayListItem) {
            val curPhId = mediaInfo.phId.toString()
            if (StringUtils.equals(curPhId, audioDetail?.phId)) {
                if (mediaContext.mediaStatus.isPlay) {
                    MediaManager.sharedInstance().seek(time.toLong())
                } else {
                    MediaManager.sharedInstance().seek(time.toLong())
                    mView.postDelayed({
                        MediaManager.sharedInstance().resume()
                    }, 300)
                }
            } else {
                playAudio(time)
            }
        } else {
            playAudio(time)
        }
    }

    /**
     * Builds a single-item playlist from audioDetail and originAlbumPhId, with the author and the
     * comment time copied onto the item. It then toggles playback with that agent.
     */
    private fun playAudio(time: Int) {
        val audios = ArrayList<MediaInfo>()
        val audio = ConvertHelper.convertToItem(audioDetail, originAlbumPhId).apply {
            author_id = audioDetail?.author_info?.user_id
            author_name = audioDetail?.author_info?.nick
            commentTime = time
        }
        audios.add(audio)
        val agent = VoiceAgent().apply {
            playList = audios
            playPosition = 0
        }
        QtPlayPage.applyArticleDetails(agent)
        MediaManager.sharedInstance().toggle(agent)
        // The seek to the comment time is posted 1000 ms after toggle, not issued straight away
        // with the new playlist.
        mView.postDelayed({
            MediaManager.sharedInstance().seek(time.toLong())
        }, 1000)
    }

    override fun initObserver() {
        super.initObserver()
        // The full-load observer sets the comment fragment's programId, time-point flag and VIP
        // flag, then runs the full success path. The refresh observer below skips the VIP flag and
        // runs only the dynamic part.
        vm?.ldDetailSuccess?.observe(this) {
            audioDetail = vm?.ldDetailSuccess?.value as AudioDetail
            commentaryModuleListFragment?.programId = NumberUtil.stol(audioDetail?.programId)
            commentaryModuleListFragment?.isCommentTimePoint = getIsCommentTimePoint()
            commentaryModuleListFragment?.isVipMedia = audioDetail?.isVipAudio() == true
            onRefreshSuccess()
        }
        vm?.refreshDetailSuccess?.observe(this) {
            audioDetail = vm?.refreshDetailSuccess?.value as AudioDetail
            commentaryModuleListFragment?.programId = NumberUtil.stol(audioDetail?.programId)
            commentaryModuleListFragment?.isCommentTimePoint = getIsCommentTimePoint()
            onRefreshDynamicSuccess()
        }
        // The map carries isLike (1 means liked) and likeCount. likeCount is copied only when the
        // detail already had a count, and the like is then tracked both locally and through
        // QtDetailTrackHelper.
        vm?.ldLikeTopic?.observe(this) {
            topicInputView.updateLikeStatus(it["isLike"] as Int? == 1)
            audioDetail?.isLike = it["isLike"] as Int?
            if (audioDetail?.likeCount != null) {
                audioDetail?.likeCount = it["likeCount"] as Int?
                topicInputView.updateCount(audioDetail!!)
            }
            trackLike(it["isLike"] as Int? == 1)
            audioDetail?.let { audioDetail ->
                val ctx = qtArticleFromAudio(audioDetail)
                QtDetailTrackHelper.likeResult(ctx, it["isLike"] as Int? == 1)
            }
        }
        vm?.ldFavoriteTopic?.observe(this) {
            audioDetail?.isFavorited = it
            topicInputView.updateCollectStatus(audioDetail?.isFavorited == 1)
            // Adjusts the count locally rather than reading it from the server. A new favourite
            // state of 1 adds one, anything else subtracts one; for example, 10 becomes 11 on
            // collect and 9 on uncollect.
            if (audioDetail?.collectCount != null) {
                audioDetail!!.collectCount =
                    if (audioDetail?.isFavorited == 1) audioDetail!!.collectCount!! + 1 else audioDetail!!.collectCount!! - 1
                topicInputView.updateCount(audioDetail!!)
            }
        }
        // 分享统计
        vm?.shareCompleteLiveData?.observe(this) { it ->
            it?.let {
                trackShare(it["shareChannel"].toString(),
                    it["shareStyle"].toString()
                )
            }
        }
        // Reports the share result only once a detail is loaded. shareSuccess counts as a success
        // only when it is exactly true.
        vm?.sharePlatformResultLiveData?.observe(this) { map ->
            map?.let {
                audioDetail?.let { audioDetail ->
                    QtDetailTrackHelper.shareResult(
                        qtArticleFromAudio(audioDetail),
                        map["shareChannel"]?.toString(),
                        map["shareSuccess"] == true,
                    )
                }
            }
        }
        vm?.shareChannelClickLiveData?.observe(this) { channel ->
            if (!channel.isNullOrBlank()) {
                audioDetail?.let { audioDetail ->
                    QtDetailTrackHelper.shareClick(qtArticleFromAudio(audioDetail))
                }
            }
        }
        // Unlike ldFavoriteTopic, this path updates the collect state and tracks it, but leaves
        // collectCount unchanged.
        vm?.collectTopicLiveData?.observe(this) {
            audioDetail?.isFavorited = it
            topicInputView.updateCollectStatus(audioDetail?.isFavorited == 1)
            trackCollect(it)
        }
    }

    override fun like() {
        audioDetail?.let {
            // Requests the opposite of the current state: 0 when isLike is 1, otherwise 1. A null
            // isLike therefore sends a like.
            val did = if (it.isLike != null && it.isLike == 1) {
                0
            } else {
                1
            }
            // The click is tracked only for logged-in users, but the like request is sent either
            // way.
            if (UserCenter.instance.isLogin) {
                QtDetailTrackHelper.likeClick(qtArticleFromAudio(it))
            }
            vm?.likeAudio(it.phId.toString(), did, it.topicType.toString())
        }
    }

    override fun onRefreshDynamicSuccess() {
        super.onRefreshDynamicSuccess()
        val audioDetail = audioDetail ?: return
        topicInputView.updateLikeStatus(audioDetail.isLike != null && audioDetail.isLike == 1)
        topicInputView.updateCollectStatus(audioDetail.isFavorited != null && audioDetail.isFavorited == 1)
        topicInputView.updateCount(audioDetail)

        // 背景图与内容图共用同一高度：屏宽的 1.2 倍
        val coverHeightPx = (ScreenSize.width * 1.2f).toInt()
        aivHeadBack.updateLayoutParams {
            height = coverHeightPx
        }
        coverBgImg.updateLayoutParams {
            height = coverHeightPx
        }

        loadHeadBlur(audioDetail.imgPath)

        aivBarImage.visibility = View.GONE
        tvFavorite.visibility = View.GONE
        applyAlbumSortByBrand(audioDetail)

        // Prefers the brand nickname when it is not blank, then producer, then an empty string.
        // With an empty title, stickyTitleReady stays false and the sticky title never appears.
        val title = audioDetail.brand_info?.nick?.takeIf { it.isNotBlank() }
            ?: audioDetail.producer
            ?: ""
        tvTitle.text = title
        stickyTitleReady = title.isNotBlank()
        // The title row opens the brand's schema only when the brand user_id parses to more than
        // 0. Otherwise any earlier click listener is removed.
        if (NumberUtil.stol(audioDetail.brand_info?.user_id) > 0) {
            llTitle.setOnClickListener {
                SchemaPath.schemaResponse(context, audioDetail.brand_info?.schema)
            }
        } else {
            llTitle.setOnClickListener(null)
        }

        programDetailFragment?.bindContent(
            audioDetail.content,
            audioDetail.contentBaseUrl,
        )
    }

    /**
     * Requests a small, server-side blurred copy of the image. For example, a 1080 px screen asks
     * for width 180, and a 300 px screen gets the floor of 60. The closure then blurs it further
     * on the device.
     */
    private fun loadHeadBlur(imgPath: String?) {
        if (imgPath.isNullOrBlank()) {
            return
        }
        // 令牌用于丢弃过期的模糊图回调
        val token = ++headBlurToken
        val blurWidth = (ScreenSize.width / 6).coerceAtLeast(60)
        val blurUrl = imgPath.ossBuilder()
            .resize(blurWidth)
            .blur(50, 50)
            .url
        ImageUtils.downloadImageUI(
            blurUrl,
            PodcastAlbumDetailFragmentLoadHeadBlurClosure(token, this),
        )
    }

    /** 仅主播/厂牌（user_id>0）展示排序 */
    private fun applyAlbumSortByBrand(detail: AudioDetail) {
        // Shows sorting only for details whose brand user_id is greater than 0, then re-applies
        // visibility for the tab currently shown.
        isShowAlbumSort = NumberUtil.stol(detail.brand_info?.user_id) > 0
        updateTabRightActions(viewPager.currentItem)
    }

    private fun updateTabRightActions(position: Int) {
        // Uses the title count, then the fragment count, then 1. With the three tabs set up in
        // initData, the last index is 2.
        val tabCount = bottomTitles?.size ?: bottomFragments?.size ?: 1
        val commentTabIndex = tabCount - 1
        // Position 0 shows the episode sort when allowed, the last tab shows comment sort, and
        // anything else, such as program detail at 1, hides both.
        when (position) {
            0 -> {
                llSort.visibility = if (isShowAlbumSort) View.VISIBLE else View.GONE
                llCommentSort.visibility = View.GONE
            }

            commentTabIndex -> {
                llSort.visibility = View.GONE
                llCommentSort.visibility = View.VISIBLE
            }

            else -> {
                llSort.visibility = View.GONE
                llCommentSort.visibility = View.GONE
            }
        }
    }

    /**
     * A full load also runs the dynamic update, then marks the page loaded and sets the tracking
     * properties for the loaded detail.
     */
    override fun onRefreshSuccess() {
        super.onRefreshSuccess()
        onRefreshDynamicSuccess()
        pageLoaded()
        audioDetail?.let {
            QtDetailTrackHelper.setPageProperty(qtArticleFromAudio(it))
        }
    }

    /** 切到节目详情 Tab */
    fun selectProgramDetailTab() {
        viewPager.currentItem = 1
    }

    /**
     * Acts only when the comment tab (index 2) is current. It scrolls the comment list to the top
     * and sets mBehavior's offset to minus the header view's height.
     */
    override fun scrollToCommentTop() {
        if (viewPager.currentItem == 2) {
            commentaryModuleListFragment?.scrollToFirst()
            baseContentHeaderFragment?.view?.run {
                mBehavior.topAndBottomOffset = -height
            }
        }
    }

    /**
     * Teenager mode blocks this with a toast. Otherwise it switches to the comment tab (index 2)
     * and scrolls the same way scrollToCommentTop does.
     */
    override fun didClickComment() {
        if (AppConfig.get().isTeenager) {
            ToastUtil.showToast(mContext, "青少年模式下不可用")
            return
        }
        viewPager.currentItem = 2
        commentaryModuleListFragment?.scrollToFirst()
        baseContentHeaderFragment?.view?.run {
            mBehavior.topAndBottomOffset = -height
        }
    }

    override fun showMore() {
        vm?.doShowMore(context, audioDetail, 12)
    }

    /**
     * Tracking follows visibility: pageStart with page properties when shown, pageEnd when hidden.
     * onDestroyView calls pageEnd as well.
     */
    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        if (isVisible) {
            QtDetailTrackHelper.pageStart()
            audioDetail?.let {
                QtDetailTrackHelper.setPageProperty(qtArticleFromAudio(it))
            }
        } else {
            QtDetailTrackHelper.pageEnd()
        }
    }

    override fun onDestroyView() {
        QtDetailTrackHelper.pageEnd()
        super.onDestroyView()
    }

    /**
     * Blank or missing fields fall back in order: author_name, then author_info.nick, then
     * producer, then "". A blank analysis type is reported as "album".
     */
    private fun qtArticleFromAudio(audioDetail: AudioDetail): QtArticleContext =
        QtTopicMapper.create(
            articleId = audioDetail.topicId ?: "",
            articleName = audioDetail.subject ?: "",
            articleAuthor = audioDetail.author_name
                ?: audioDetail.author_info?.nick
                ?: audioDetail.producer
                ?: "",
            articleType = audioDetail.getAnalysisContentType().ifBlank { "album" },
            postTime = audioDetail.postTime,
            isNews = audioDetail.isNews,
        )

    override fun didClickInput() {
        if (AppConfig.get().isTeenager) {
            ToastUtil.showToast(mContext, "青少年模式下不可用")
            return
        }
        // Opens comment input for the topic and program with 0 as the last argument. Teenager mode
        // is checked first, as in didClickComment.
        commentaryModuleListFragment?.onInputClick(
            view,
            NumberUtil.stol(topicId),
            NumberUtil.stol(audioDetail?.programId),
            0,
        )
    }

    override fun didClickCollect() {
        // Requests the opposite collect state: 0 when already favourited (1), otherwise 1.
        val collectStatus = if (audioDetail?.isFavorited == 1) 0 else 1
        vm?.clickCollectTopic(
            mContext,
            collectStatus,
            audioDetail?.phId,
            audioDetail?.topicId,
            audioDetail?.topicType,
        )
    }

    /**
     * Recomputes the comment time-point flag on every playback status change, because it depends
     * on what is currently playing.
     */
    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        commentaryModuleListFragment?.isCommentTimePoint = getIsCommentTimePoint()
    }

    /**
     * Both a reply and a comment route their commentTimePoint to tryPlayAudio. A null argument
     * does nothing.
     */
    override fun audioDetailCommentTimePoint(reply: Reply?) {
        reply?.let {
            tryPlayAudio(it.commentTimePoint)
        }
    }

    override fun audioDetailReplyCommentPoint(comment: Comment?) {
        comment?.let {
            tryPlayAudio(it.commentTimePoint)
        }
    }

    override fun getPageInfo(): HashMap<String, Any> = getPageInfo2()

    /**
     * The argument keys must match those read in initData.
     */
    companion object {
        @JvmStatic
        fun newInstance(
            topicId: String?,
            topicType: String?,
            phId: String?,
            originAlbumPhId: String?,
        ) = PodcastAlbumDetailFragment().apply {
            arguments = Bundle().apply {
                putString("topicId", topicId)
                putString("topicType", topicType)
                putString("phId", phId)
                putString("originAlbumPhId", originAlbumPhId)
            }
        }
    }
}

/**
 * Receives the downloaded header image for one loadHeadBlur request. The token is the value
 * headBlurToken had when that request was made.
 */
class PodcastAlbumDetailFragmentLoadHeadBlurClosure internal constructor(
    private val token: Int,
    private val fragment: PodcastAlbumDetailFragment) : OnResponse<Bitmap>() {
    override fun onSuccess(data: Bitmap?) {
        // Ignore results of outdated requests or after the view is gone
        if (token != fragment.headBlurToken || fragment.view == null) return
        // A null bitmap, or one that copyForDisplay cannot copy, leaves the header image
        // unchanged.
        val bitmap = data?.copyForDisplay() ?: return
        // The unblurred copy is shown instead when FastBlur returns null or a recycled bitmap.
        val blurred = FastBlur.blur(bitmap, 25, true)
        fragment.aivHeadBack.scaleType = ImageView.ScaleType.CENTER_CROP
        fragment.aivHeadBack.setImageBitmap(if (blurred != null && !blurred.isRecycled) blurred else bitmap)
    }
}

/**
 * Gives the tab row an outline only over its top band, with rounded top corners, so the elevation
 * shadow is cast along the top edge.
 */
class PodcastAlbumDetailFragmentSectionShadowOutlineProvider internal constructor(private val radius: Float, private val bandExtra: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val w = view.width
        val h = view.height
        // A view that is not laid out yet (zero width or height) gets no outline update.
        if (w <= 0 || h <= 0) return
        // The band is the corner radius plus the extra depth, capped at the view height. For
        // example, radius 14 and extra 4 give 18, but a 10 px tall view gives 10.
        val shadowH = minOf(h.toFloat(), radius + bandExtra)
        // Outline.setPath is available only from API 30. Older versions use setRoundRect, which
        // rounds all four corners of the band.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only the top corners are rounded
            val path = Path()
            path.addRoundRect(
                RectF(0f, 0f, w.toFloat(), shadowH),
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),
                Path.Direction.CW)
            outline.setPath(path)
        } else {
            // The height is kept at least 1 px so that the rectangle is never empty after the
            // float-to-int truncation.
            outline.setRoundRect(0, 0, w, shadowH.toInt().coerceAtLeast(1), radius)
        }
    }
}
