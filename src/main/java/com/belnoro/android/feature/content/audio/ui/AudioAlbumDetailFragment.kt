/*
 * Shows the detail page of an audio album. It reads ids from its arguments, creates an
 * AudioViewModel and hands it to a header fragment and to the album-list tab, with a comments tab
 * beside it, then refreshes. Results arrive through the view model's live data, and the observers
 * store the latest AudioDetail in audioDetail. Like, collect, share tracking, the brand bar and
 * comment seeking all read that field, so they do nothing, or pass nulls, until the first detail
 * arrives. Comments that carry a time point start or seek this audio through MediaManager, and
 * page tracking is started and ended with QtDetailTrackHelper as visibility changes.
 */
package com.belnoro.android.feature.content.audio.ui

import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.view.View
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.extension.imageBuilder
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
import com.belnoro.android.feature.content.audio.model.ConvertHelper
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.viewmodel.AudioViewModel
import com.belnoro.android.feature.content.base.ui.BaseContentFragment2
import com.belnoro.android.feature.content.comment.ui.CommentFragment
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager

class AudioAlbumDetailFragment : BaseContentFragment2<AudioViewModel>(), IPageInfo {
    @JvmField
    var phId: String? = null
    @JvmField
    var topicId: String? = null
    @JvmField
    var topicType: String? = null
    @JvmField
    var actionName: String? = null
    /**
     * Passed on to the view model and to ConvertHelper when a play item is built, so playback
     * keeps a link to the album the user came from.
     */
    @JvmField
    var originAlbumPhId: String? = null // 进入该页面上一级的 phId
    /**
     * Null until ldDetailSuccess or refreshDetailSuccess delivers a value; every observer below
     * replaces or mutates this single instance.
     */
    var audioDetail: AudioDetail? = null

    override fun init() {
        // 加载vm
        initData()
        // initData must run first so that vm exists and the child fragments are registered before
        // the refresh results are observed.
        refresh()
    }

    override fun initData() {
        // Keys must match those written by newInstance. actionName is not read from the bundle; it
        // is only non-null if the field is assigned directly before init.
        arguments?.let {
            phId = it.getString("phId")
            topicId = it.getString("topicId")
            topicType = it.getString("topicType")
            originAlbumPhId = it.getString("originAlbumPhId")
        }
        // Scoped to this fragment; the header and album-list fragments receive this same instance,
        // so they share its data with this page.
        vm = ViewModelProvider(this)[AudioViewModel::class.java]
        vm?.originAlbumPhId = originAlbumPhId
        setHeaderFragment(AudioAlbumDetailHeaderFragment.newInstance(vm, topicId, topicType, phId))
        commentaryModuleListFragment = CommentFragment.newInstance(NumberUtil.stol(topicId), true)
        commentaryModuleListFragment?.setHideCount(true)
        commentaryModuleListFragment?.setHideOrder(true)
        commentaryModuleListFragment?.scrollListener = scrollListener
        albumListFragment = AudioAlbumListFragment.newInstance(vm, topicId, phId)
        albumListFragment?.scrollListener = scrollListener
        setBottomFragmentsAndTitles(
            listOf(albumListFragment!! as BaseFragment2, commentaryModuleListFragment!!),
            listOf("专辑列表", "评论")
        )
        // This runs inside initData, before refresh, so audioDetail is still null when the comment
        // action fires.
        if (StringUtils.getStringData(actionName) == "comment") {
            didClickComment()
        }
    }

    /**
     * Returns true only when not in multi-window mode, VoiceAgent.isSame matches this phId, the
     * current media item is a PlayListItem with the same phId, and the type check below passes.
     */
    private fun getIsCommentTimePoint(): Boolean {
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return false
        val mediaInfo = mediaContext.currentMediaInfo
        val isInMultiWindowMode = ScreenSize.isInMultiWindowMode
        if (mediaInfo is PlayListItem) {
            val isSame = VoiceAgent.isSame(audioDetail?.phId)
            // 如果是分屏模式，不处理
            if (isInMultiWindowMode || !isSame || !StringUtils.equals("${(mediaInfo as PlayListItem).getPhId()}", audioDetail?.phId)) {
                return false
            }
            // && binds tighter than ||, so topicType "7" passes on its own, while "8" needs
            // subType "0". For example, "8" with subType "1" gives false.
            if (StringUtils.equals(audioDetail?.topicType, "7")
                || StringUtils.equals(audioDetail?.topicType, "8")
                && StringUtils.equals(audioDetail?.subType, "0")
            ) {
                return true
            }
        }
        return false
    }


    /**
     * Reuses the player when this audio is already loaded. If it is playing, it only seeks; if it
     * is paused, it seeks and then resumes 300 ms later. Any other state falls through to
     * playAudio.
     */
    private fun tryPlayAudio(position: Int) {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        val mediaInfo = mediaContext?.currentMediaInfo
        if (mediaContext != null && mediaInfo is PlayListItem) {
            if (StringUtils.equals("${(mediaInfo as PlayListItem).getPhId()}", audioDetail?.phId)) {
                if (mediaContext.mediaStatus.isPlay) {
                    MediaManager.sharedInstance().seek(position.toLong())
                } else {
                    MediaManager.sharedInstance().seek(position.toLong())
                    mView!!.postDelayed({ MediaManager.sharedInstance().resume() }, 300)
                }
            } else {
                playAudio(position)
            }
        } else {
            playAudio(position)
        }
    }

    /**
     * Builds a one-item play list from the current detail, with commentTime set to the requested
     * position, and hands it to MediaManager.toggle.
     */
    private fun playAudio(position: Int) {
        val list: MutableList<PlayListItem> = ArrayList()
        val audioDetail = audioDetail
        val item = ConvertHelper.convertToItem(audioDetail, originAlbumPhId)
        item.author_id = audioDetail?.author_info?.user_id
        item.author_name = audioDetail?.author_info?.nick
        item.commentTime = position
        list.add(item)
        val agent = VoiceAgent()
        agent.playList = list
        agent.playPosition = 0
        // 上报qt
        QtPlayPage.applyArticleDetails(agent)
        MediaManager.sharedInstance().toggle(agent)
        // The seek is posted 1000 ms after toggle has been given the new agent, rather than
        // applied straight away.
        mView!!.postDelayed({ MediaManager.sharedInstance().seek(position.toLong()) }, 1000)
    }

    override fun initObserver() {
        super.initObserver()
        // Stores the follow state on brand_info and redraws the brand bar, which hides the follow
        // button unless the value is 0.
        vm?.ldFavoriteUser?.observe(this) { integer: Int ->
            audioDetail?.brand_info?.isFavoriteProgram = integer
            audioDetail?.let { setBrandInfo(it) }
        }
        // Full detail load: updates the comment tab's programId, time-point flag and VIP flag,
        // then runs onRefreshSuccess, which also reports the page as loaded.
        vm?.ldDetailSuccess?.observe(this) {
            this.audioDetail = vm?.ldDetailSuccess?.value as AudioDetail
            commentaryModuleListFragment?.programId = NumberUtil.stol(audioDetail?.programId)
            commentaryModuleListFragment?.isCommentTimePoint = getIsCommentTimePoint()
            commentaryModuleListFragment?.isVipMedia = audioDetail?.isVipAudio() == true
            onRefreshSuccess()
        }
        // Dynamic refresh: unlike the full load, it leaves isVipMedia unchanged and only runs
        // onRefreshDynamicSuccess.
        vm?.refreshDetailSuccess?.observe(this) {
            this.audioDetail = vm?.refreshDetailSuccess?.value as AudioDetail
            commentaryModuleListFragment?.programId = NumberUtil.stol(audioDetail?.programId)
            commentaryModuleListFragment?.isCommentTimePoint = getIsCommentTimePoint()
            onRefreshDynamicSuccess()
        }
        // The map carries "isLike" and "likeCount". The count is only overwritten when the detail
        // already had a non-null likeCount; a missing "likeCount" key then sets it to null.
        vm?.ldLikeTopic?.observe(this) { map ->
            topicInputView.updateLikeStatus(map["isLike"] as Int? == 1)
            audioDetail?.isLike = map["isLike"] as Int?
            if (audioDetail?.likeCount != null) {
                audioDetail?.likeCount = map["likeCount"] as Int?
                topicInputView.updateCount(audioDetail!!)
            }
            // 上报qt：内容互动-点赞结果
            trackLike(map["isLike"] as Int? == 1)
            audioDetail?.let { QtDetailTrackHelper.likeResult(it.qtArticleFromAudio(), map["isLike"] as Int? == 1) }
        }
        // The collect count is adjusted locally rather than read back. For example, a count of 10
        // becomes 11 when isFavorited is 1, and 9 otherwise.
        vm?.ldFavoriteTopic?.observe(this) { integer: Int? ->
            audioDetail?.isFavorited = integer
            topicInputView.updateCollectStatus(audioDetail?.isFavorited == 1)
            if (audioDetail?.collectCount != null) {
                if (audioDetail?.isFavorited == 1) {
                    audioDetail!!.collectCount = audioDetail!!.collectCount!! + 1
                } else {
                    audioDetail!!.collectCount = audioDetail!!.collectCount!! - 1
                }
                topicInputView.updateCount(audioDetail!!)
            }
        }
        // String templates turn missing keys into the text "null" before tracking.
        vm?.shareCompleteLiveData?.observe(this) { map ->
            // 上报分享埋点
            if (map != null) {
                trackShare("${map["shareChannel"]}", "${map["shareStyle"]}")
            }
        }
        // 分享结果监听
        vm?.sharePlatformResultLiveData?.observe(this) { result ->
            if (result != null) {
                audioDetail?.let {
                    QtDetailTrackHelper.shareResult(
                        it.qtArticleFromAudio(),
                        result["shareChannel"]?.toString(),
                        result["shareSuccess"] == true
                    )
                }
            }
        }
        // 分享渠道点击时机监听
        vm?.shareChannelClickLiveData?.observe(this) { channel: String? ->
            if (!channel.isNullOrBlank()) {
                audioDetail?.let {
                    QtDetailTrackHelper.shareClick(it.qtArticleFromAudio())
                }
            }
        }
        // 收藏观察者
        vm?.collectTopicLiveData?.observe(this) { integer: Int ->
            audioDetail?.isFavorited = integer
            topicInputView.updateCollectStatus(audioDetail?.isFavorited == 1)
            // 上报qt：收藏按钮点击埋点
            trackCollect(integer)
        }
    }

    /**
     * 点赞
     */
    override fun like() {
        // Toggles the like: isLike 1 sends 0, and any other value, including null, sends 1. The
        // click is only tracked for logged-in users.
        audioDetail?.let {
            var likeStatus = 1
            if (it.isLike == 1) {
                likeStatus = 0
            }
            // 上报qt：内容互动-点赞点击埋点（用户登录状态）
            if (UserCenter.getInstance().isLogin) {
                QtDetailTrackHelper.likeClick(it.qtArticleFromAudio())
            }
            vm?.likeAudio("${it.phId}", likeStatus, "${it.topicType}")
        }

    }

    /**
     * Repaints the input bar and brand bar from audioDetail. The header background is imgPath
     * resized to 300 and blurred 50/50; a null imgPath passes null to load.
     */
    override fun onRefreshDynamicSuccess() {
        super.onRefreshDynamicSuccess()
        audioDetail?.let {
            topicInputView.updateLikeStatus(it.isLike == 1)
            topicInputView.updateCollectStatus(it.isFavorited == 1)
            topicInputView.updateCount(it)
            aivHeadBack.imageBuilder()
                .load(
                    it.imgPath
                        ?.ossBuilder()
                        ?.resize(300)
                        ?.blur(50, 50)
                        ?.url
                )
            setBrandInfo(it)
        }
    }

    /**
     * Order: the dynamic repaint, then pageLoaded, then the tracking page property built from the
     * fresh detail.
     */
    override fun onRefreshSuccess() {
        super.onRefreshSuccess()
        onRefreshDynamicSuccess()
        pageLoaded()
        audioDetail?.let {
            QtDetailTrackHelper.setPageProperty(it.qtArticleFromAudio())
        }
    }

    /**
     * 点击更多
     */
    override fun showMore() {
        super.showMore()
        vm?.doShowMore(context, audioDetail)
    }

    /**
     * pageStart and pageEnd are paired with visibility. The property is set again on each show,
     * because a detail may have arrived while the page was hidden.
     */
    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        if (isVisible) {
            QtDetailTrackHelper.pageStart()
            audioDetail?.let {
                QtDetailTrackHelper.setPageProperty(it.qtArticleFromAudio())
            }
        } else {
            QtDetailTrackHelper.pageEnd()
        }
    }

    override fun onDestroyView() {
        // Also ends tracking on view destruction, so pageEnd can run both here and from
        // onSupportVisible(false).
        QtDetailTrackHelper.pageEnd()
        super.onDestroyView()
    }

    /**
     * QT需要的信息
     */
    private fun AudioDetail.qtArticleFromAudio(): QtArticleContext {
        return QtTopicMapper.create(
            topicId.orEmpty(),
            subject.orEmpty(),
            author_name ?: author_info?.nick ?: producer.orEmpty(),
            getAnalysisContentType().takeIf { !it.isNullOrBlank() } ?: "album",
            postTime,
            isNews
        )
    }

    // 设置品牌信息
    private fun setBrandInfo(audioDetail: AudioDetail) {
        // The brand bar is shown only when the stol value of brand_info.user_id is above 0;
        // otherwise the title, avatar, follow button and sort row are hidden and album sorting is
        // turned off.
        val stol = NumberUtil.stol(audioDetail.brand_info?.user_id)
        if (stol > 0) {
            tvTitle.text = audioDetail.brand_info?.nick
            aivBarImage.showSmallImage(audioDetail.brand_info?.uimgPath)
            // Visible only when isFavoriteProgram is exactly 0, so a null value hides the follow
            // button.
            tvFavorite.visibility = if (audioDetail.brand_info?.isFavoriteProgram == 0) View.VISIBLE else View.GONE
            tvFavorite.setOnClickListener { v ->
                vm?.favoriteUser(mContext, audioDetail.brand_info?.user_id)
            }
            llTitle.setOnClickListener { v: View? ->
                SchemaPath.schemaResponse(
                    context,
                    audioDetail.brand_info?.schema
                )
            }
            isShowAlbumSort = true
        } else {
            isShowAlbumSort = false
            if (llSort.visibility == View.VISIBLE) {
                llSort.visibility = View.GONE
            }
            tvTitle.visibility = View.GONE
            aivBarImage.visibility = View.GONE
            tvFavorite.visibility = View.GONE
        }
    }

    /**
     * Blocked in teenager mode. Otherwise the comment tab opens input for this topic and program,
     * with 0L as the last argument.
     */
    override fun didClickInput() {
        if (AppConfig.get().isTeenager) {
            ToastUtil.showToast(mContext, "青少年模式下不可用")
            return
        }
        commentaryModuleListFragment?.onInputClick(view, NumberUtil.stol(topicId), NumberUtil.stol(audioDetail?.programId), 0L)
    }

    /**
     * Sends the opposite of the current state: isFavorited 1 sends 0, and anything else, including
     * a missing detail, sends 1.
     */
    override fun didClickCollect() {
        val isLike = audioDetail?.isFavorited == 1
        vm?.clickCollectTopic(mContext, if (isLike) 0 else 1, audioDetail?.phId, audioDetail?.topicId, audioDetail?.topicType)
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        // The time-point flag depends on what MediaManager is currently playing, so it is
        // recomputed on every playback status change.
        commentaryModuleListFragment?.isCommentTimePoint = getIsCommentTimePoint()
    }

    /**
     * Replies and comments carry a commentTimePoint; tapping one plays or seeks this audio to that
     * point.
     */
    override fun audioDetailCommentTimePoint(reply: Reply?) {
        reply?.let { tryPlayAudio(it.commentTimePoint) }
    }

    override fun audioDetailReplyCommentPoint(comment: Comment?) {
        comment?.let {
            tryPlayAudio(it.commentTimePoint)
        }
    }

    override fun getPageInfo(): HashMap<String, Any> {
        return getPageInfo2()
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(phId: String?, topicId: String?, topicType: String?, originAlbumPhId: String? = ""): AudioAlbumDetailFragment {
            return AudioAlbumDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("phId", phId)
                    putString("topicId", topicId)
                    putString("topicType", topicType)
                    putString("originAlbumPhId", originAlbumPhId)
                }
            }
        }
    }
}
