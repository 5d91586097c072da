/*
 * Shows the detail page for one audio item. init reads the routing arguments, creates an
 * AudioViewModel, installs a header fragment and two bottom tabs (recommendations and comments),
 * then refreshes. The view model's LiveData observers store audioDetail, pass the program id and
 * the timestamp-jump flag to the comment fragment, and update the like and collect state. Clicking
 * a timestamped comment or reply goes through tryPlayAudio. It seeks within the current track when
 * that track's phId matches audioDetail, and otherwise starts a new one-item playlist.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.feature.content.audio.model.ConvertHelper
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.viewmodel.AudioViewModel
import com.belnoro.android.feature.content.base.ui.BaseContentFragment
import com.belnoro.android.feature.content.comment.ui.CommentFragment
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.belnoro.media.MediaInfo
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil

/**
 * 音频详情
 */
class AudioDetailFragment : BaseContentFragment<AudioViewModel>(), IPageInfo {

    /**
     * The fields are plain Java fields so the routing injector can assign them. initData
     * overwrites the first four from arguments whenever a Bundle is present.
     */
    @JvmField
    var phId: String? = null

    @JvmField
    var topicId: String? = null

    @JvmField
    var topicType: String? = null

    @JvmField
    var originAlbumPhId: String? = null

    /**
     * Only the injector sets this; newInstance never writes it. A value of "comment" makes
     * initData open the comment flow right away.
     */
    @JvmField
    var actionName: String? = null

    /**
     * Stays null until ldDetailSuccess or refreshDetailSuccess emits, so earlier handlers pass
     * null ids onward.
     */
    var audioDetail: AudioDetail? = null

    /**
     * 推荐列表
     */
    var recommendListFragment: AudioDetailRecommendFragment? = null

    override fun init() {
        // initData has to create vm before refresh, because loading and the observers go through
        // it.
        initData()
        refresh()
    }

    override fun initData() {
        // A missing key gives null, which replaces any value the injector assigned.
        arguments?.let {
            phId = it.getString("phId")
            topicId = it.getString("topicId")
            topicType = it.getString("topicType")
            originAlbumPhId = it.getString("originAlbumPhId")
        }

        vm = ViewModelProvider(this).get(AudioViewModel::class.java)
        // The view model gets the album id before any fragment receives it.
        vm?.originAlbumPhId = originAlbumPhId

        setHeaderFragment(AudioDetailHeaderFragment
            .newInstance(vm, topicId, topicType, phId) as BaseFragment2)

        // NumberUtil.stol turns the String topicId into the Long id the comment fragment takes.
        commentaryModuleListFragment = CommentFragment
            .newInstance(NumberUtil.stol(topicId), false)
            .apply { setHideCount(true) }


        recommendListFragment = AudioDetailRecommendFragment.newInstance(vm, topicId, phId)
        // The two lists pair by index, so "推荐" labels the recommend fragment and "评论" the comment
        // fragment.
        setBottomFragmentsAndTitles(
            listOf<BaseFragment2>(
                recommendListFragment!!,
                commentaryModuleListFragment!!
            ), listOf("推荐", "评论")
        )
        if (StringUtils.getStringData(actionName) == "comment") {
            didClickComment()
        }
    }

    /**
     * Returns true only when all of these hold: the app is not in multi-window mode, VoiceAgent
     * reports the same phId, the current item's phId equals audioDetail's, and topicType is "7",
     * or "8" with subType "0".
     */
    private fun getIsCommentTimePoint(): Boolean {
        val mediaContext = MediaManager.sharedInstance().mediaContext

        val mediaInfo = mediaContext.currentMediaInfo
        val inMultiWindowMode = ScreenSize.isInMultiWindowMode
        if (mediaInfo != null) {
            // This requires the current media to be a PlayListItem, because the cast throws for
            // any other MediaInfo type.
            val item = mediaInfo as PlayListItem
            val isSame = VoiceAgent.isSame(audioDetail?.phId)
            // 音频可以时间戳跳转
            if (!inMultiWindowMode && isSame) {
                if (StringUtils.equals(item.phId.toString(), audioDetail?.phId)) { // 且是同一个音频
                    return StringUtils.equals(audioDetail?.topicType, "7")
                            || (StringUtils.equals(audioDetail?.topicType, "8")
                            && StringUtils.equals(audioDetail?.subType, "0"))
                }
            }
        }

        return false
    }

    /**
     * Seeks when the current track has this phId, and otherwise builds a new playlist. For
     * example, timePoint 95 on the playing track calls seek(95L).
     */
    private fun tryPlayAudio(timePoint: Int) {

        val mediaContext: MediaContext = MediaManager.sharedInstance().mediaContext

        val mediaInfo: MediaInfo? = mediaContext.currentMediaInfo

        if (mediaInfo != null) {
            val item = mediaInfo as PlayListItem
            //判断当前音频是否相同
            if (StringUtils.equals(item.phId.toString(), audioDetail?.phId)) {
                if (mediaContext.mediaStatus.isPlay) {
                    MediaManager.sharedInstance().seek(timePoint.toLong())
                } else {
                    MediaManager.sharedInstance().seek(timePoint.toLong())
                    // When paused, the player seeks at once and resumes 300 ms later.
                    mView.postDelayed({ MediaManager.sharedInstance().resume() }, 300)
                }
            } else {
                playAudio(timePoint)
            }
        } else {
            playAudio(timePoint)
        }
    }

    /**
     * Builds a one-item playlist from audioDetail, starts it through toggle, and seeks 1000 ms
     * later to timePoint.
     */
    private fun playAudio(timePoint: Int) {

        val listDatas = ArrayList<MediaInfo>()
        val item = ConvertHelper.convertToItem(audioDetail, originAlbumPhId)
        item.author_id = audioDetail?.author_info?.user_id
        item.author_name = audioDetail?.author_info?.nick
        // commentTime carries the requested point on the item itself as well.
        item.commentTime = timePoint
        listDatas.add(item)

        val agent = VoiceAgent()
        agent.setPlayList(listDatas)
        agent.setPlayPosition(0)
        MediaManager.sharedInstance().toggle(agent)
        mView.postDelayed({ MediaManager.sharedInstance().seek(timePoint.toLong()) }, 1000)
    }

    override fun initObserver() {
        super.initObserver()

        // This observer and the next differ only in the refresh callback they end with: the full
        // or the dynamic one.
        vm?.ldDetailSuccess?.observe(this) {
            // The emitted value must be an AudioDetail, or this cast throws.
            audioDetail = vm?.ldDetailSuccess?.value as AudioDetail
            commentaryModuleListFragment?.programId = NumberUtil.stol(audioDetail?.programId)
            commentaryModuleListFragment?.isCommentTimePoint = getIsCommentTimePoint()
            onRefreshSuccess()
        }

        vm?.refreshDetailSuccess?.observe(this) {
            audioDetail = vm?.refreshDetailSuccess?.value as AudioDetail
            commentaryModuleListFragment?.programId = NumberUtil.stol(audioDetail?.programId)
            commentaryModuleListFragment?.isCommentTimePoint = getIsCommentTimePoint()
            onRefreshDynamicSuccess()
        }

        vm?.ldLikeTopic?.observe(this) {
            // The like state is true only when the map's "isLike" entry equals 1.
            topicInputView.updateLikeStatus(it["isLike"] == 1)
            trackLike(it["isLike"] == 1)
        }

        vm?.ldFavoriteTopic?.observe(this) {
            // The new value is stored so that the next didClickCollect toggles from it.
            audioDetail?.isFavorited = it
            topicInputView.updateCollectStatus(audioDetail?.isFavorited == 1)
        }
        vm?.shareCompleteLiveData?.observe(this) {
            if (it != null) {
                trackShare(it["shareChannel"].toString(),
                    it["shareStyle"].toString()

                )
            }

        }
        vm?.collectTopicLiveData?.observe(this) {
            trackCollect(it)
        }
    }

    override fun onRefreshSuccess() {
        super.onRefreshSuccess()
        // A full refresh also applies the dynamic updates. pageLoaded is reported only once a
        // detail exists.
        onRefreshDynamicSuccess()
        audioDetail?.let {
            pageLoaded()
        }
    }

    override fun onRefreshDynamicSuccess() {
        super.onRefreshDynamicSuccess()

        audioDetail?.let {


            topicInputView.updateLikeStatus(it.isLike == 1)
            topicInputView.updateCollectStatus(it.isFavorited == 1)

            // The recommend tab receives the same detail instance.
            recommendListFragment?.audioDetail = it
        }
    }



    override fun showMore() {
        super.showMore()
        vm?.doShowMore(context, audioDetail)
    }


    override fun didClickInput() {
        // In teenager mode the input is blocked with a toast.
        if (AppConfig.get().isTeenager) {
            ToastUtil.showToast(mContext, "青少年模式下不可用")
            return
        }
        commentaryModuleListFragment?.onInputClick(
            view, NumberUtil.stol(topicId),
            NumberUtil.stol(audioDetail?.programId), 0
        )
    }

    /**
     * 点击收藏
     */
    override fun didClickCollect() {
        // The request asks for the opposite state: a current value of 1 sends 0, and anything
        // else, including null, sends 1.
        val isCollected = audioDetail?.isFavorited == 1
        vm?.clickCollectTopic(
            mContext, if (isCollected) 0 else 1, audioDetail?.phId,
            audioDetail?.topicId, audioDetail?.topicType
        )

    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        // The flag is recomputed whenever the player state changes, so it follows the current
        // track.
        commentaryModuleListFragment?.isCommentTimePoint = getIsCommentTimePoint()
    }

    override fun audioDetailCommentTimePoint(reply: Reply) {
        // Jumps playback to the time point stored on the clicked reply.
        reply?.let {
            //点击某个评论
            tryPlayAudio(it.commentTimePoint)
        }

    }

    override fun audioDetailReplyCommentPoint(comment: Comment) {
        // Jumps playback to the time point stored on the clicked comment.
        comment?.let {
            //点击回复列表某个回复
            tryPlayAudio(it.commentTimePoint)
        }

    }

    override fun getPageInfo(): HashMap<String, Any> {
        return getPageInfo2()
    }

    companion object {
        /**
         * @param phId 节目id
         * @param topicId 话题id
         * @param topicType 话题类型
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            phId: String?,
            topicId: String?,
            topicType: String?,
            originAlbumPhId: String? = ""
        ): AudioDetailFragment {
            // These Bundle keys match the ones read by initData and the injector. originAlbumPhId
            // defaults to "".
            val fragment = AudioDetailFragment()
            val bundle = Bundle()
            bundle.putString("phId", phId)
            bundle.putString("topicId", topicId)
            bundle.putString("topicType", topicType)
            bundle.putString("originAlbumPhId", originAlbumPhId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
